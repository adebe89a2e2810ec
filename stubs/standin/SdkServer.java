// Stand-in for the SDK's account/log server: an in-memory HTTP server on 127.0.0.1 for the example and the tests; not the real service.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class SdkServer {
    private static final Type MAP = new TypeToken<Map<String, Object>>() {}.getType();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String ALNUM = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Map<String, String> USER_TYPES =
            Map.of("member", "3", "guest", "1", "facebook", "2", "google", "5");

    private final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // by loginAccount
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, Account> thirds = new HashMap<>(); // by "type:thirdId"
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final List<Map<String, Object>> logs = new ArrayList<>();
    private final List<Map<String, Object>> activations = new ArrayList<>();
    private final List<Map<String, Object>> roles = new ArrayList<>();
    private final List<String> mails = new ArrayList<>();
    private final Map<String, String> products = new LinkedHashMap<>();
    private String payChannel = "1";
    private String facebookId = "100000000000001";
    private byte[] updateJar;
    private String updateClass;
    private boolean refuseInit;
    private int uidSeq;
    private int devSeq;
    private int orderSeq;
    private volatile HttpServer server;
    private volatile ExecutorService executor;

    private static final class Account {
        String uid, loginAccount, password, type, email, sessionId, createTime;
        final Map<String, String> thirdIds = new HashMap<>();
    }

    private static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public SdkServer() {
        products.put("gem_099", "0.99");
        products.put("gem_499", "4.99");
    }

    public SdkServer start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "sdk-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        return this;
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- records ----
    public synchronized List<Map<String, Object>> logs() { return new ArrayList<>(logs); }
    public synchronized List<Map<String, Object>> activations() { return new ArrayList<>(activations); }
    public synchronized List<Map<String, Object>> roles() { return new ArrayList<>(roles); }
    public synchronized List<String> mails() { return new ArrayList<>(mails); }

    public synchronized Map<String, Object> order(String orderId) {
        Map<String, Object> o = orders.get(orderId);
        return o == null ? null : new LinkedHashMap<>(o);
    }

    public synchronized boolean checkPassword(String userName, String password) {
        Account a = accounts.get(userName);
        return a != null && a.password != null && a.password.equals(password);
    }

    public synchronized String emailOf(String userName) {
        Account a = accounts.get(userName);
        return a == null ? null : a.email;
    }

    public synchronized String accountOfThird(String type, String thirdId) {
        Account a = thirds.get(type + ":" + thirdId);
        return a == null ? null : a.loginAccount;
    }

    // ---- settings ----
    public synchronized void setProducts(Map<String, String> skuToPrice) {
        products.clear();
        products.putAll(skuToPrice);
    }

    public synchronized void setPayChannel(String channel) { payChannel = channel; }
    public synchronized void setFacebookId(String id) { facebookId = id; }

    public synchronized void setUpdate(byte[] jar, String className) {
        updateJar = jar;
        updateClass = className;
    }

    public synchronized void setRefuseInit(boolean refuse) { refuseInit = refuse; }

    public synchronized String createMember(String userName, String password) {
        return newMember(userName, password).uid;
    }

    // ---- HTTP ----
    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.equals("/pay/page")) {
                payPage(ex);
            } else if (method.equals("GET") && path.equals("/update/package.jar")) {
                sendUpdate(ex);
            } else {
                Map<String, Object> reply = method.equals("POST")
                        ? call(path, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        : reply(404, "Unknown path", null);
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private void payPage(HttpExchange ex) throws IOException {
        String id = query(ex, "orderId");
        Map<String, Object> o = order(id);
        String html = o == null
                ? "<html><body><h1>Unknown order</h1></body></html>"
                : "<html><head><title>Pay " + id + "</title></head><body><h1>Order " + id + "</h1><p>Product "
                        + o.get("productId") + ", price " + o.get("price") + ", status " + o.get("status")
                        + "</p></body></html>";
        send(ex, o == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void sendUpdate(HttpExchange ex) throws IOException {
        byte[] jar;
        synchronized (this) {
            jar = updateJar;
        }
        if (jar == null) {
            send(ex, 404, "text/plain; charset=utf-8", "No update".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.contains("gzip")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
                zip.write(jar);
            }
            jar = bytes.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        send(ex, 200, "application/java-archive", jar);
    }

    private static String query(HttpExchange ex, String name) {
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return null;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized Map<String, Object> call(String path, String body) {
        JsonObject in;
        try {
            JsonElement e = JsonParser.parseString(body);
            if (!e.isJsonObject()) return reply(400, "Malformed JSON", null);
            in = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return reply(400, "Malformed JSON", null);
        }
        try {
            return route(path, in);
        } catch (Refusal r) {
            return reply(r.code, r.getMessage(), null);
        }
    }

    private Map<String, Object> route(String path, JsonObject in) {
        switch (path) {
            case "/api/logs/init": logs.add(gson.fromJson(in, MAP)); return ok(null);
            case "/api/device/activate": return activate(in);
            case "/api/sdk/init": return init();
            case "/api/user/register": return ok(login(newMember(req(in, "userName"), req(in, "password")), true));
            case "/api/user/login": return ok(login(check(req(in, "userName"), req(in, "password")), true));
            case "/api/user/guest": return guest();
            case "/api/user/third-login": return thirdLogin(in);
            case "/api/user/bind-third": return bindThird(in);
            case "/api/user/bind-member": return bindMember(in);
            case "/api/user/password": return password(in);
            case "/api/user/email/bind": return bindEmail(in);
            case "/api/user/email/reset": return resetEmail(in);
            case "/api/pay/order": return createOrder(in);
            case "/api/pay/verify": return verify(in);
            case "/api/facebook/share": return share(in);
            case "/api/update/check": return checkUpdate();
            case "/api/role/update": roles.add(gson.fromJson(in, MAP)); return ok(null);
            default: return reply(404, "Unknown path", null);
        }
    }

    // ---- handlers ----
    private Map<String, Object> activate(JsonObject in) {
        activations.add(gson.fromJson(in, MAP));
        String key = opt(in, "androidId") + "|" + opt(in, "serialNumber");
        String id = devices.computeIfAbsent(key, k -> "DEV" + (++devSeq));
        return ok(Map.of("deviceId", id));
    }

    private Map<String, Object> init() {
        if (refuseInit) return reply(500, "init refused", null);
        List<Map<String, Object>> payCodes = new ArrayList<>();
        products.forEach((sku, price) -> payCodes.add(Map.of("productId", sku, "price", price)));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("payCodes", payCodes);
        d.put("facebookId", facebookId);
        d.put("payChannel", payChannel);
        return ok(d);
    }

    private Map<String, Object> guest() {
        String user;
        do {
            user = "guest" + random(8);
        } while (accounts.containsKey(user));
        String password = random(8);
        Map<String, Object> d = login(create(user, password, "guest"), true);
        d.put("userName", user);
        d.put("password", password);
        return ok(d);
    }

    private Map<String, Object> thirdLogin(JsonObject in) {
        String type = thirdType(in), thirdId = req(in, "thirdId");
        token(in);
        Account bound = thirds.get(type + ":" + thirdId);
        String guestName = opt(in, "guestUserName");
        Account guest = guestName == null ? null : accounts.get(guestName);
        if (guest != null && guest.type.equals("guest") && guest.password.equals(opt(in, "guestPassword"))) {
            if (bound != null && bound != guest) throw new Refusal(1003, "Already bound to another account");
            bind(guest, type, thirdId);
            return ok(login(guest, true));
        }
        if (bound == null) {
            bound = create(type + "_" + thirdId, null, type);
            bind(bound, type, thirdId);
        }
        return ok(login(bound, true));
    }

    private Map<String, Object> bindThird(JsonObject in) {
        Account a = session(req(in, "sessionId"));
        String type = thirdType(in), thirdId = req(in, "thirdId");
        token(in);
        Account bound = thirds.get(type + ":" + thirdId);
        if (bound != null && bound != a) throw new Refusal(1003, "Already bound to another account");
        bind(a, type, thirdId);
        return ok(login(a, false));
    }

    private Map<String, Object> bindMember(JsonObject in) {
        Account g = check(req(in, "guestUserName"), req(in, "guestPassword"));
        if (!g.type.equals("guest")) throw new Refusal(1001, "Not a guest account");
        String user = req(in, "userName"), password = req(in, "password");
        if (blank(user) || blank(password)) throw new Refusal(1001, "User name and password must not be blank");
        if (accounts.containsKey(user)) throw new Refusal(1003, "Account already exists");
        accounts.remove(g.loginAccount);
        g.loginAccount = user;
        g.password = password;
        g.type = "member";
        accounts.put(user, g);
        return ok(login(g, true));
    }

    private Map<String, Object> password(JsonObject in) {
        Account a = check(req(in, "userName"), req(in, "oldPassword"));
        String password = req(in, "newPassword");
        if (blank(password)) throw new Refusal(1001, "New password must not be blank");
        a.password = password;
        return ok(null);
    }

    private Map<String, Object> bindEmail(JsonObject in) {
        Account a = check(req(in, "userName"), req(in, "password"));
        String email = req(in, "email");
        if (!email.contains("@")) throw new Refusal(1001, "Invalid e-mail");
        a.email = email;
        mails.add("bind:" + email + ":" + a.loginAccount);
        return ok(null);
    }

    private Map<String, Object> resetEmail(JsonObject in) {
        Account a = accounts.get(req(in, "userName"));
        if (a == null) throw new Refusal(1004, "Unknown account");
        if (a.email == null) throw new Refusal(1001, "No e-mail is bound to this account");
        mails.add("reset:" + a.email + ":" + a.loginAccount);
        int at = a.email.indexOf('@');
        String masked = a.email.substring(0, Math.min(1, at)) + "***" + a.email.substring(at);
        return reply(0, "A reset mail was sent to " + masked, null);
    }

    private Map<String, Object> createOrder(JsonObject in) {
        Account a = session(req(in, "sessionId"));
        String product = req(in, "productId");
        if (!products.containsKey(product)) throw new Refusal(1004, "Unknown product");
        String id = "O" + (++orderSeq) + "_" + random(6);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("orderId", id);
        o.put("productId", product);
        o.put("price", products.get(product));
        for (String f : new String[] {"amount", "currency", "cpOrderId", "channel", "roleId", "roleName", "serverId"}) {
            o.put(f, opt(in, f));
        }
        o.put("uid", a.uid);
        o.put("loginAccount", a.loginAccount);
        o.put("status", "created");
        orders.put(id, o);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderId", id);
        d.put("productId", product);
        d.put("payUrl", baseUrl() + "/pay/page?orderId=" + id);
        return ok(d);
    }

    private Map<String, Object> verify(JsonObject in) {
        String id = req(in, "orderId"), data = req(in, "purchaseData");
        Map<String, Object> o = orders.get(id);
        if (o == null) throw new Refusal(1004, "Unknown order");
        if (o.get("status").equals("paid")) throw new Refusal(1005, "Order already verified");
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(1001, "Invalid purchase data");
        }
        if (!id.equals(opt(purchase, "developerPayload")) || !o.get("productId").equals(opt(purchase, "productId"))) {
            throw new Refusal(1001, "Purchase does not match the order");
        }
        o.put("status", "paid");
        o.put("purchaseToken", opt(purchase, "purchaseToken"));
        return ok(null);
    }

    private Map<String, Object> share(JsonObject in) {
        String type = req(in, "type"), pkg = req(in, "packageId");
        if (!type.equals("share") && !type.equals("invite")) throw new Refusal(1001, "Unknown type");
        boolean invite = type.equals("invite");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("title", invite ? "Join me in " + pkg : "Play " + pkg);
        d.put("description", invite ? "Your friend invites you to play " + pkg + "." : "I am playing " + pkg + ".");
        d.put("link", "https://www.facebook.com/games/" + pkg + "?ref=" + type);
        d.put("imageUrl", "https://www.facebook.com/games/" + pkg + "/" + type + ".png");
        return ok(d);
    }

    private Map<String, Object> checkUpdate() {
        Map<String, Object> d = new LinkedHashMap<>();
        if (updateJar != null) {
            d.put("url", baseUrl() + "/update/package.jar");
            d.put("className", updateClass);
        }
        return ok(d);
    }

    // ---- helpers ----
    private Account newMember(String userName, String password) {
        if (blank(userName) || blank(password)) throw new Refusal(1001, "User name and password must not be blank");
        if (accounts.containsKey(userName)) throw new Refusal(1003, "Account already exists");
        return create(userName, password, "member");
    }

    private Account create(String loginAccount, String password, String type) {
        Account a = new Account();
        a.uid = "U" + (++uidSeq);
        a.loginAccount = loginAccount;
        a.password = password;
        a.type = type;
        a.createTime = LocalDateTime.now().format(TIME);
        accounts.put(loginAccount, a);
        return a;
    }

    private Account check(String userName, String password) {
        Account a = accounts.get(userName);
        if (a == null || a.password == null || !a.password.equals(password)) {
            throw new Refusal(1002, "Wrong account or password");
        }
        return a;
    }

    private Account session(String sessionId) {
        Account a = sessions.get(sessionId);
        if (a == null) throw new Refusal(1004, "Unknown session");
        return a;
    }

    private void bind(Account a, String type, String thirdId) {
        String old = a.thirdIds.put(type, thirdId);
        if (old != null) thirds.remove(type + ":" + old);
        thirds.put(type + ":" + thirdId, a);
    }

    private static String thirdType(JsonObject in) {
        String type = req(in, "type");
        if (!type.equals("facebook") && !type.equals("google")) throw new Refusal(1001, "Unknown type");
        return type;
    }

    private static void token(JsonObject in) {
        if (blank(opt(in, "token"))) throw new Refusal(1001, "Invalid token");
    }

    private Map<String, Object> login(Account a, boolean newSession) {
        if (newSession) {
            sessions.remove(a.sessionId);
            a.sessionId = UUID.randomUUID().toString();
            sessions.put(a.sessionId, a);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("uid", a.uid);
        d.put("loginAccount", a.loginAccount);
        d.put("sessionId", a.sessionId);
        d.put("userType", USER_TYPES.get(a.type));
        d.put("createTime", a.createTime);
        return d;
    }

    private String random(int length) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        return s.toString();
    }

    private static String opt(JsonObject in, String field) {
        JsonElement e = in.get(field);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String req(JsonObject in, String field) {
        String v = opt(in, field);
        if (v == null) throw new Refusal(400, field + " is required");
        return v;
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }
    private static Map<String, Object> ok(Object data) { return reply(0, "OK", data); }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        if (data != null) r.put("data", data);
        return r;
    }
}
