package mobi.zendanix.integrate.httputil;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts JSON to the SDK server. Callers name the address the code was written for; the part
 * before the path is replaced by the configured server (setting ZENDANIX_SERVER_URL).
 */
public class HttpClient {

    public static final String DEFAULT_SERVER = "https://api.example";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private static String server = DEFAULT_SERVER;

    public static void setServer(String url) {
        server = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String url(String url) {
        return url.startsWith(DEFAULT_SERVER) ? server + url.substring(DEFAULT_SERVER.length()) : url;
    }

    public static void postJson(String url, String json, Callback callback) {
        Request request = new Request.Builder().url(url(url)).post(RequestBody.create(JSON, json)).build();
        CLIENT.newCall(request).enqueue(callback);
    }
}
