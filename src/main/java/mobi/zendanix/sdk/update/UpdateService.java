package mobi.zendanix.sdk.update;

import android.app.Activity;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.helper.JsonParser;
import mobi.zendanix.integrate.httputil.HttpClient;
import mobi.zendanix.sdk.android.lang.DynamicClassLoader;
import mobi.zendanix.sdk.android.log.Logger;
import mobi.zendanix.sdk.android.net.FileDownloadListener;
import mobi.zendanix.sdk.android.net.FileDownloader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for an update package; when it names one, downloads it and loads its class.
 */
public class UpdateService {

    public static void start(final Activity activity) {
        JSONObject body = new JSONObject();
        try {
            body.put("packageId", Constants.ZENDANIX_PACKET_ID);
        } catch (JSONException e) {
            Logger.e(e);
        }
        HttpClient.postJson(HttpClient.DEFAULT_SERVER + "/api/update/check", body.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(e);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) throws IOException {
                Map<String, Object> reply = new JsonParser().fromJson(response.body().string(), Map.class);
                Object data = reply == null ? null : reply.get("data");
                if (!(data instanceof Map) || ((Map<String, Object>) data).get("url") == null) {
                    Logger.d("no update");
                    return;
                }
                final String className = String.valueOf(((Map<String, Object>) data).get("className"));
                File file = new File(activity.getCacheDir(), "update.jar");
                new FileDownloader(String.valueOf(((Map<String, Object>) data).get("url")), file, new FileDownloadListener() {
                    @Override
                    public void onDownloadFinished(File file) {
                        Object loaded = new DynamicClassLoader().loadObjectFromFile(activity, file, className);
                        Logger.d("update loaded: " + loaded);
                    }

                    @Override
                    public void onDownloadFail(int code, String message) {
                        Logger.e("update download failed: " + code + " " + message);
                    }
                }).asyncDownload();
            }
        });
    }
}
