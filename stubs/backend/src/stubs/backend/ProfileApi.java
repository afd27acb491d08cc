// Backend stand-in for tests and local runs of the app (not the real server): account screens of the profile tab.
package stubs.backend;

import com.google.gson.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import stubs.backend.Router.*;

/**
 * account/upgrade, account/upgradepay/{planId}, account/checkpay (pro plans through the shared order store),
 * account/club, utility/invite GET/POST, account/transcation, account/ValidateQrCode/{id} with the other
 * device's side (account/QrCode, account/QrCode/{id}), files/app/{name} (the update APK).
 * Catalogue: seed.json "account".
 */
final class ProfileApi {
    static final long DAY_MS = 24 * 3600_000L, QR_LIFETIME_MS = 2 * 60_000L;

    private final BackendServer server;
    private final Store store;
    private final JsonObject seed;
    /** QR login codes shown by another device: id -> {created, token given at validation (null while waiting)} */
    private final Map<String, Object[]> qrCodes = new HashMap<>();

    ProfileApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        this.seed = Json.obj(server.catalogue.seed, "account");
    }

    void register(Router r) {
        r.get("account/upgrade", Auth.USER, this::upgrade)
                .get("account/upgradepay/{planId}", Auth.USER, this::upgradePay)
                .post("account/checkpay", Auth.USER, this::checkPay)
                .get("account/club", Auth.USER, this::club)
                .get("utility/invite", Auth.USER, this::inviteHistory)
                .post("utility/invite", Auth.USER, this::invite)
                .get("account/transcation", Auth.USER, this::transactions)
                .get("account/ValidateQrCode/{id}", Auth.USER, this::validateQr)
                .post("account/QrCode", Auth.NONE, this::newQr)
                .get("account/QrCode/{id}", Auth.NONE, this::pollQr)
                .get("files/app/{name}", Auth.NONE, this::appFile);
    }

    // ---- scores (also the profile's totalScores and rank) ----

    static int inviteScore(Store store, JsonObject seed, Store.User u) {
        int n = 0;
        for (Store.Invite i : store.invites.getOrDefault(u.id, List.of())) if (store.usersByPhone.containsKey(i.phone)) n++;
        return n * Json.integer(seed, "invitePoints", 0);
    }

    static JsonArray otherScores(Store store, JsonObject seed, Store.User u) {
        int paid = 0;
        for (Orders.Order o : store.orders.of(u)) if (o.paid()) paid++;
        JsonArray a = new JsonArray();
        a.add(Json.of("name", "خرید", "amount", paid * Json.integer(seed, "purchasePoints", 0)));
        a.add(Json.of("name", "پیش بینی", "amount", u.state.predictions.size() * Json.integer(seed, "predictionPoints", 0)));
        return a;
    }

    /** The user's own scores plus what invites, purchases and predictions earned. */
    static int totalScore(Store store, JsonObject catalogueSeed, Store.User u) {
        JsonObject seed = Json.obj(catalogueSeed, "account");
        int t = u.scores + inviteScore(store, seed, u);
        for (JsonElement e : otherScores(store, seed, u)) t += Json.integer(e.getAsJsonObject(), "amount", 0);
        return t;
    }

    private Reply club(Req rq) {
        return Reply.ok(Json.of("totalScore", totalScore(store, server.catalogue.seed, rq.user()),
                "inviteScore", inviteScore(store, seed, rq.user()), "otherScores", otherScores(store, seed, rq.user())));
    }

    // ---- upgrade to pro ----

    private JsonObject plan(int id) {
        for (JsonElement e : Json.arr(seed, "upgradePlans")) if (Json.integer(e.getAsJsonObject(), "id", -1) == id) return e.getAsJsonObject();
        return null;
    }

    /** 0 plans + description; 1 already pro. */
    private Reply upgrade(Req rq) {
        if (rq.user().isPro(server.now())) return Reply.fail(1, "حساب شما قبلا ارتقا داده شده است");
        JsonArray plans = new JsonArray();
        for (JsonElement e : Json.arr(seed, "upgradePlans"))
            plans.add(Json.of("name", Json.str(e.getAsJsonObject(), "name"), "id", Json.integer(e.getAsJsonObject(), "id", 0)));
        return Reply.ok(Json.of("plans", plans, "description", Json.arr(seed, "upgradeDescription").deepCopy()));
    }

    /** 0 order token; 1 already pro; 2 no such plan. */
    private Reply upgradePay(Req rq) {
        if (rq.user().isPro(server.now())) return Reply.fail(1, "حساب قبلا ارتقا داده شده است");
        JsonObject p = plan(Json.toInt(rq.param("planId"), -1));
        if (p == null) return Reply.fail(2, "طرح یافت نشد");
        Orders.Order o = store.orders.create(store, rq.user(), Orders.UPGRADE, Json.integer(p, "price", 0), server.now());
        o.title = "ارتقا حساب - " + Json.str(p, "name");
        o.serviceId = String.valueOf(Json.integer(p, "id", 0));
        Json.put(o.info, "days", Json.integer(p, "days", 0));
        return Reply.ok(Json.of("token", o.token, "orderId", o.id,
                "expireDate", Json.jalaliText(o.expires) + " " + Json.hhmm(o.expires), "status", 0, "message", ""));
    }

    /** 0 paid (pro extended by the plan's days, data.code = rrn); 1 not paid; 3 unknown token. */
    private Reply checkPay(Req rq) {
        Orders.Order o = store.orders.find(rq.user(), rq.str("token"), Orders.UPGRADE);
        if (o == null) return Reply.fail(3, "تراکنش یافت نشد");
        boolean first = o.state == Orders.State.PENDING;
        store.orders.settle(store, o, rq.body(), server.now());
        if (!o.paid()) return Reply.fail(1, "پرداخت انجام نشد");
        Store.User u = rq.user();
        if (first) u.proUntil = Math.max(u.proUntil, server.now()) + Json.integer(o.info, "days", 0) * DAY_MS;
        return Reply.ok(Json.of("code", String.valueOf(o.rrn)));
    }

    // ---- invites ----

    /**
     * Numbers normalised; registered users and numbers this user invited before are skipped (counted in
     * registredUsers / invitedUsers); the rest are recorded and returned in allowUsers with the SMS text.
     */
    private Reply invite(Req rq) {
        Store.User u = rq.user();
        List<Store.Invite> mine = store.invites.computeIfAbsent(u.id, k -> new ArrayList<>());
        int registered = 0, invited = 0;
        JsonArray allow = new JsonArray();
        for (JsonElement e : Json.arr(rq.body(), "users")) {
            if (!e.isJsonObject()) continue;
            String phone = AccountApi.normalizePhone(Json.str(e.getAsJsonObject(), "phonenumber"));
            if (phone == null) continue;
            if (store.usersByPhone.containsKey(phone)) {
                registered++;
                continue;
            }
            if (mine.stream().anyMatch(i -> i.phone.equals(phone))) {
                invited++;
                continue;
            }
            Store.Invite i = new Store.Invite();
            i.name = Json.str(e.getAsJsonObject(), "name", "");
            i.phone = phone;
            i.time = server.now();
            mine.add(i);
            allow.add(phone);
        }
        if (registered + invited + allow.size() == 0) return Reply.fail(1, "شماره معتبری ارسال نشد");
        String name = u.fullName == null || u.fullName.isEmpty() ? u.phone : u.fullName;
        String message = Json.str(seed, "inviteMessage", "").replace("{name}", name)
                .replace("{link}", Json.str(server.catalogue.seed, "shareBase", "") + "app?ref=" + u.phone);
        return Reply.ok(Json.of("registredUsers", registered, "invitedUsers", invited, "message", message, "allowUsers", allow));
    }

    /** InviteVm[] newest first; status 1 once the invited number has registered. */
    private Reply inviteHistory(Req rq) {
        JsonArray out = new JsonArray();
        List<Store.Invite> mine = new ArrayList<>(store.invites.getOrDefault(rq.user().id, List.of()));
        Collections.reverse(mine);
        for (Store.Invite i : mine)
            out.add(Json.of("name", i.name, "phoneNumber", i.phone, "date", Json.jalaliText(i.time),
                    "status", store.usersByPhone.containsKey(i.phone) ? 1 : 0));
        return Reply.ok(out).total(out.size());
    }

    // ---- transactions ----

    /** Settled orders of every flow: counts, paid sum, today's and older items (TransactionItemModel). */
    private Reply transactions(Req rq) {
        long now = server.now();
        JsonArray today = new JsonArray(), recent = new JsonArray();
        int count = 0, done = 0;
        long sum = 0;
        for (Orders.Order o : store.orders.of(rq.user())) {
            if (o.state == Orders.State.PENDING) continue;
            count++;
            if (o.paid()) {
                done++;
                sum += o.amount;
            }
            JsonObject item = Json.of("amount", o.amount, "title", o.title, "type", o.type, "serviceId", o.serviceId,
                    "status", o.paid() ? 3 : 1, "rrn", o.paid() ? o.rrn : null,
                    "description", o.type == Orders.CHARGE || o.type == Orders.INTERNET ? o.serviceId : o.title,
                    "time", Json.jalaliText(o.settledAt) + " " + Json.hhmm(o.settledAt),
                    "itemType", Json.str(o.info, "itemType"), "itemId", Json.str(o.info, "itemId"));
            (Json.time(o.settledAt).toLocalDate().equals(Json.time(now).toLocalDate()) ? today : recent).add(item);
        }
        return Reply.ok(Json.of("count", count, "doneCount", done, "sum", sum, "todayItems", today, "recentItems", recent));
    }

    // ---- QR login ----

    /** The other device asks for a code to show (valid two minutes). */
    private Reply newQr(Req rq) {
        String id = store.newToken().substring(0, 16);
        qrCodes.put(id, new Object[]{server.now(), null});
        return Reply.ok(Json.of("id", id));
    }

    /** The other device polls: 0 + login once the code was validated; 2 still waiting; 1 unknown or expired. */
    private Reply pollQr(Req rq) {
        Object[] q = qrCodes.get(rq.param("id"));
        if (q == null || (q[1] == null && server.now() > (long) q[0] + QR_LIFETIME_MS)) return Reply.fail(1, "کد نامعتبر است");
        if (q[1] == null) return Reply.fail(2, "در انتظار تایید");
        return Reply.ok(Json.of("token", q[1]));
    }

    /** The app scanned a code: 0 the other device is logged in as this user; 1 unknown or expired; 2 used. */
    private Reply validateQr(Req rq) {
        Object[] q = qrCodes.get(rq.param("id"));
        if (q == null || server.now() > (long) q[0] + QR_LIFETIME_MS) return Reply.fail(1, "کد نامعتبر است");
        if (q[1] != null) return Reply.fail(2, "کد قبلا استفاده شده است");
        String token = store.newToken();
        store.sessions.put(token, rq.user());
        q[1] = token;
        return Reply.ok(null);
    }

    // ---- update file ----

    /** files/app/tik.apk: a stand-in package (zip magic + filler, 64 KiB) for the update download. */
    private Reply appFile(Req rq) {
        if (!"tik.apk".equals(rq.param("name"))) return Reply.http(404, "no such file");
        byte[] b = new byte[64 * 1024];
        byte[] head = "PK\3\4 tik update stand-in".getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(head, 0, b, 0, head.length);
        return Reply.raw(b, "application/vnd.android.package-archive");
    }
}
