// Backend stand-in for tests and local runs of the app (not the real server): route table, request and reply.
package stubs.backend;

import com.google.gson.*;
import java.util.*;

/**
 * Routes relative to /api/mobile/v1/, e.g. "item/{type}/{id}": literal segments match case-insensitively,
 * {name} segments capture. The first matching route wins, so add literal routes before templates that
 * could shadow them.
 */
final class Router {
    /** NONE: no user needed; OPTIONAL: user used when the token is valid; USER: 403 without a valid token. */
    enum Auth { NONE, OPTIONAL, USER }

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    record Route(String method, String[] parts, Auth auth, Handler handler) {
        boolean matches(String[] segs, Map<String, String> out) {
            if (segs.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) out.put(parts[i].substring(1, parts[i].length() - 1), segs[i]);
                else if (!parts[i].equalsIgnoreCase(segs[i])) return false;
            }
            return true;
        }
    }

    /** One call. body = JSON body with keys lower-cased; user/token are set only when the token is valid. */
    record Req(String method, String path, Map<String, String> params, Map<String, String> query, JsonObject body,
               String host, Store.User user, String token) {
        String param(String name) {
            return params.get(name);
        }

        /** Body value by key, case-insensitive. */
        String str(String key) {
            return Json.str(body, key.toLowerCase(Locale.ROOT));
        }

        JsonObject obj(String key) {
            return Json.obj(body, key.toLowerCase(Locale.ROOT));
        }

        /** Absolute URL of the API root as the caller reached it (emulator: 10.0.2.2). */
        String base() {
            return "http://" + host + BackendServer.MOUNT;
        }
    }

    /** An envelope answer (HTTP 200 + business status) or a raw body (files). */
    static final class Reply {
        int status, httpCode = 200;
        String message = "", contentType;
        Integer totalItems;
        JsonElement data;
        byte[] raw;

        static Reply ok(JsonElement data) {
            Reply r = new Reply();
            r.data = data;
            return r;
        }

        static Reply fail(int status, String message) {
            Reply r = new Reply();
            r.status = status;
            r.message = message;
            return r;
        }

        static Reply http(int code, String message) {
            Reply r = fail(code, message);
            r.httpCode = code;
            return r;
        }

        static Reply raw(byte[] bytes, String contentType) {
            Reply r = new Reply();
            r.raw = bytes;
            r.contentType = contentType;
            return r;
        }

        Reply total(int n) {
            totalItems = n;
            return this;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    Router get(String template, Auth auth, Handler h) {
        routes.add(new Route("GET", template.split("/"), auth, h));
        return this;
    }

    Router post(String template, Auth auth, Handler h) {
        routes.add(new Route("POST", template.split("/"), auth, h));
        return this;
    }

    /** The matching route (params filled in), or null; wrongMethod[0] tells a path that exists for another method. */
    Route find(String method, String path, Map<String, String> params, boolean[] wrongMethod) {
        String[] segs = path.split("/");
        for (Route r : routes) {
            Map<String, String> p = new HashMap<>();
            if (!r.matches(segs, p)) continue;
            if (r.method.equalsIgnoreCase(method)) {
                params.putAll(p);
                return r;
            }
            wrongMethod[0] = true;
        }
        return null;
    }
}
