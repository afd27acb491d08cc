// Backend stand-in for tests and local runs of the app (not the real server): orders of paid items.
package stubs.backend;

import com.google.gson.*;
import stubs.backend.Router.*;

/**
 * Order/gettoken/{type}/{id}, Order/inquery, Order/GetItem/{type}/{id}[?episodeId=] for movies (3), series (8;
 * the app also sends 3 for a series) and books (11). The payment SDK talks to a bank, not to this server, so an
 * inquiry counts as paid only when it carries the SDK's payment data (payData); the SDK stand-in sends none.
 * The orders are content orders (type 6) of the shared Orders store, carrying the item's type and id, so the
 * transactions list shows them.
 */
final class OrderApi {
    private final BackendServer server;
    private final Store store;
    private final Catalogue cat;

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
        Orders.Order o = store.orders.create(store, rq.user(), Orders.CONTENT, price, server.now());
        o.serviceId = String.valueOf(o.id);
        o.title = Json.str(it, "title", "");
        Json.put(o.info, "key", key(it));
        Json.put(o.info, "itemType", String.valueOf(Json.integer(it, "type", 0)));
        Json.put(o.info, "itemId", Json.str(it, "id"));
        return Reply.ok(Json.of("token", o.token, "orderId", o.id, "expireDate",
                Json.time(o.expires).toLocalDateTime().toString(), "status", 0, "message", ""));
    }

    /** 0 {rrn} and the item is bought; 1 unknown order or another user's, or expired unpaid; 2 not paid. */
    private Reply inquery(Req rq) {
        Orders.Order o = store.orders.find(rq.user(), rq.str("token"), Orders.CONTENT);
        if (o == null) return Reply.fail(1, "unknown order");
        store.orders.settle(store, o, rq.body(), server.now());
        if (!o.paid()) return o.settledAt > o.expires ? Reply.fail(1, "unknown order") : Reply.fail(2, "not paid");
        rq.user().state.purchases.add(Json.str(o.info, "key"));
        return Reply.ok(Json.of("rrn", String.valueOf(o.rrn)));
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
