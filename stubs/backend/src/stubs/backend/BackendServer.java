// Backend stand-in for tests and local runs of the app (not the real server): HTTP server and dispatch.
package stubs.backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

/**
 * Local replacement of the app's backend (http://backend.example/api/mobile/v1/): JDK HttpServer on
 * 127.0.0.1, everything under /api/mobile/v1/, in-memory state seeded from seed.json. Every API answer is
 * HTTP 200 + {"status","statusMessage","error","totalItems","data"} (status 0 = success); 403 when a call
 * needs a user and has no valid "Authorization: bearer <token>"; 404 for unknown paths.
 * Seed strings starting with "files/" are sent as absolute URLs on the host the caller used.
 */
public final class BackendServer {
    public static final String MOUNT = "/api/mobile/v1/";

    final Store store = new Store();
    final Catalogue catalogue;
    private final Router router = new Router();
    private final HttpServer http;
    private final ExecutorService pool;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final boolean quiet = Boolean.getBoolean("stubs.backend.quiet"); // -Dstubs.backend.quiet=true: no log
    private volatile long clockOffset;

    private BackendServer(int port) throws IOException {
        catalogue = Catalogue.load(System.currentTimeMillis());
        for (JsonElement p : Json.arr(catalogue.seed, "blockedPhones")) store.blockedPhones.add(p.getAsString());
        new AccountApi(this).register(router);
        new CatalogueApi(this).register(router);
        new ContentApi(this).register(router);
        new PaymentsApi(this).register(router);
        new ProfileApi(this).register(router);
        new OrderApi(this).register(router);
        new BookApi(this).register(router);
        new FootballApi(this).register(router);
        new MediaApi().register(router);
        new KhalafiApi(this).register(router);
        new AirplaneApi(this).register(router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with fresh state from the seed. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:<port>/api/mobile/v1/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + MOUNT;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last OTP code issued for a phone (any accepted spelling: 09.., +989..), or null. */
    public String lastOtp(String phone) {
        synchronized (store) {
            Store.Otp otp = store.otps.get(AccountApi.normalizePhone(phone));
            return otp == null ? null : otp.code;
        }
    }

    /** The code of the captcha issued last (Khalafi/step1, AirplaneTicket/step1), as a person reads its image; or null. */
    public String lastCaptchaCode() {
        synchronized (store) {
            return store.captchas.lastCode();
        }
    }

    /** Moves the server's clock forward (tests of OTP expiry, match kick-off). */
    public void advanceClock(Duration d) {
        clockOffset += d.toMillis();
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    void log(String line) {
        if (!quiet) System.out.println("[backend] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), rawPath = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + port();
        Router.Reply reply;
        try {
            reply = dispatch(ex, method, rawPath, host);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Router.Reply.http(500, String.valueOf(e));
        }
        try {
            send(ex, reply, "http://" + host + MOUNT);
            log(method + " " + rawPath + " -> " + reply.httpCode + (reply.raw == null ? " status " + reply.status : ""));
        } finally {
            ex.close();
        }
    }

    private Router.Reply dispatch(HttpExchange ex, String method, String rawPath, String host) throws Exception {
        if (!rawPath.regionMatches(true, 0, MOUNT, 0, MOUNT.length())) return Router.Reply.http(404, "not found");
        StringBuilder path = new StringBuilder();
        for (String seg : rawPath.substring(MOUNT.length()).split("/")) {
            if (path.length() > 0) path.append('/');
            path.append(URLDecoder.decode(seg.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        Map<String, String> params = new HashMap<>();
        boolean[] wrongMethod = {false};
        Router.Route route = router.find(method, path.toString(), params, wrongMethod);
        if (route == null) return wrongMethod[0] ? Router.Reply.http(405, "method not allowed") : Router.Reply.http(404, "not found");
        JsonObject body = readBody(ex);
        if (body == null) return Router.Reply.http(400, "body is not a JSON object");
        synchronized (store) {
            String token = Store.bareToken(ex.getRequestHeaders().getFirst("Authorization"));
            Store.User user = store.userByToken(token);
            if (route.auth() == Router.Auth.USER && user == null) return Router.Reply.http(403, "login required");
            return route.handler().handle(new Router.Req(method, path.toString(), params,
                    query(ex.getRequestURI().getRawQuery()), body, host, user, user == null ? null : token));
        }
    }

    /** The body with keys lower-cased; {} when empty, null when it is no JSON object. */
    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        try {
            JsonElement e = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            return e.isJsonObject() ? Json.lowerKeys(e).getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            String[] p = URLDecoder.decode(kv, StandardCharsets.UTF_8).split("=", 2);
            q.put(p[0].toLowerCase(), p.length > 1 ? p[1] : "");
        }
        return q;
    }

    /** Turns "files/..." strings into absolute URLs under base. */
    private static JsonElement absolutize(JsonElement e, String base) {
        if (e == null) return null;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("files/"))
            return new JsonPrimitive(base + e.getAsString());
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, absolutize(a.get(i), base));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(absolutize(en.getValue(), base));
        }
        return e;
    }

    private void send(HttpExchange ex, Router.Reply r, String base) throws IOException {
        byte[] bytes;
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (r.raw != null) {
            bytes = r.raw;
            ex.getResponseHeaders().set("Content-Type", r.contentType);
        } else {
            JsonObject env = new JsonObject();
            env.addProperty("status", r.status);
            env.addProperty("statusMessage", r.message == null ? "" : r.message);
            env.addProperty("error", r.status == 0 || r.message == null ? "" : r.message);
            env.addProperty("totalItems", r.totalItems);
            env.add("data", absolutize(r.data, base));
            bytes = gson.toJson(env).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(r.httpCode, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs on 127.0.0.1:args[0] (default 8080) until killed. Emulator: http://10.0.2.2:<port>/api/mobile/v1/ */
    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening at " + s.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
