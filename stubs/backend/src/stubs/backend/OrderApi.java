// Backend stand-in for tests and local runs of the app (not the real server): orders of paid items.
package stubs.backend;

import com.google.gson.*;
import java.util.*;
import stubs.backend.Router.*;

/**
 * Order/gettoken/{type}/{id}, Order/inquery, Order/GetItem/{type}/{id}[?episodeId=] for movies (3), series (8;
 * the app also sends 3 for a series) and books (11). The payment SDK talks to a bank, not to this server, so an
 * inquiry counts as paid only when it carries the SDK's payment data (payData); the SDK stand-in sends none.
 */
final class OrderApi {
    static final long TOKEN_MS = 15 * 60_000L;

    static final class Order {
        String token, userId, key;
        int orderId, amount;
        long expires;
        String rrn;
    }

    private final BackendServer server;
    private final Store store;
    private final Catalogue cat;
    private final Map<String, Order> orders = new HashMap<>();

    OrderApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        this.cat = server.catalogue;
    }

    void register(Router r) {
        r.get("Order/gettoken/{type}/{id}", Auth.USER, this::getToken)
                .post("Order/inquery", Auth.USER, this::inquery)
                .get("Order/GetItem/{type}/{id}", Auth.USER, this::getItem);
    }

    /** The seed item of a paid type; 3 and 8 are looked up alike. */
    private JsonObject item(String type, String id) {
        int t = Catalogue.parseType(type);
        if (t != 3 && t != 8 && t != 11) return null;
        JsonObject it = cat.item(t, id);
        return it == null && t != 11 ? cat.item(t == 3 ? 8 : 3, id) : it;
    }

    private static String key(JsonObject it) {
        return Catalogue.key(Json.integer(it, "type", 0), Json.str(it, "id"));
    }

    /** 0 OrderGetTokenModel; 1 not found; 2 free; 3 already bought. */
    private Reply getToken(Req rq) {
        JsonObject it = item(rq.param("type"), rq.param("id"));
        if (it == null) return Reply.fail(1, "not found");
        int price = Json.integer(it, "price", 0);
        if (price <= 0) return Reply.fail(2, "item is free");
        if (rq.user().state.purchases.contains(key(it))) return Reply.fail(3, "already bought");
        Order o = new Order();
        o.token = store.newToken();
        o.userId = rq.user().id;
        o.key = key(it);
        o.amount = price;
        o.orderId = orders.size() + 1;
        o.expires = server.now() + TOKEN_MS;
        orders.put(o.token, o);
        return Reply.ok(Json.of("token", o.token, "orderId", o.orderId, "expireDate",
                Json.time(o.expires).toLocalDateTime().toString(), "status", 0, "message", ""));
    }

    /** 0 {rrn} and the item is bought; 1 unknown/expired token of another user; 2 not paid. */
    private Reply inquery(Req rq) {
        Order o = orders.get(rq.str("token") == null ? "" : rq.str("token"));
        if (o == null || !o.userId.equals(rq.user().id) || (o.rrn == null && o.expires < server.now()))
            return Reply.fail(1, "unknown order");
        if (o.rrn == null) {
            String payData = rq.str("payData");
            if (payData == null || payData.isEmpty()) return Reply.fail(2, "not paid");
            o.rrn = String.format("%012d", Math.floorMod(store.random.nextLong(), 1_000_000_000_000L));
            rq.user().state.purchases.add(o.key);
        }
        return Reply.ok(Json.of("rrn", o.rrn));
    }

    /**
     * 0 the stream / file URL (an episode streams from files/media/<episodeId>.m3u8); 1 not bought or not pro;
     * 2 not found (also an unknown episode).
     */
    private Reply getItem(Req rq) {
        JsonObject it = item(rq.param("type"), rq.param("id"));
        if (it == null) return Reply.fail(2, "not found");
        Store.User u = rq.user();
        if (Json.integer(it, "price", 0) > 0 && !u.state.purchases.contains(key(it))) return Reply.fail(1, "not bought");
        if (Json.bool(it, "isPro") && !u.isPro(server.now())) return Reply.fail(1, "pro only");
        if (Json.integer(it, "type", 0) == 11) return Reply.ok(new JsonPrimitive(Json.str(it, "file", "")));
        String episode = rq.query().get("episodeid");
        if (episode == null || episode.isEmpty()) return Reply.ok(new JsonPrimitive(Json.str(it, "fileAddress", "")));
        for (JsonElement e : Json.arr(it, "episodes"))
            if (episode.equals(Json.str(e.getAsJsonObject(), "id")))
                return Reply.ok(new JsonPrimitive("files/media/" + episode + ".m3u8"));
        return Reply.fail(2, "episode not found");
    }
}
