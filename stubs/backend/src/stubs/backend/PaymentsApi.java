// Backend stand-in for tests and local runs of the app (not the real server): bills, charge, internet packages, card to card.
package stubs.backend;

import com.google.gson.*;
import java.util.*;
import stubs.backend.Router.*;

/**
 * bill/payment, bill/inquery, bill/readlist/{type}, bill/read/{id}; Charge/read, charge/gettoken, charge/inquery;
 * InternetPackage/read|gettoken|inquery; CardToCard/gettoken, cardtocard/inquery. Every payment goes through the
 * shared order store (Orders). Catalogue: seed.json "payments" ("charge" per operator, "internet" per operator).
 */
final class PaymentsApi {
    /** Bill kinds by the digit before the bill id's check digit. */
    static final String[] BILL_KINDS = {null, "آب", "برق", "گاز", "تلفن ثابت", "تلفن همراه", "عوارض شهرداری", null,
            "مالیات", "جریمه رانندگی"};
    static final String[] BILL_LOGOS = {null, "water", "power", "gas", "phone", "mobile", "city", null, "tax", "fine"};

    private final BackendServer server;
    private final Store store;
    private final JsonObject seed;
    /** InternetPackage/read sessions: requestId -> {user id, phone, operator} */
    private final Map<String, String[]> packageRequests = new HashMap<>();

    PaymentsApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        this.seed = Json.obj(server.catalogue.seed, "payments");
    }

    void register(Router r) {
        r.post("bill/payment", Auth.USER, this::billPayment)
                .post("bill/inquery", Auth.USER, this::billInquery)
                .get("bill/readlist/{type}", Auth.USER, this::billList)
                .get("bill/read/{id}", Auth.USER, this::billRead)
                .get("Charge/read", Auth.OPTIONAL, rq -> Reply.ok(chargeCatalogue(false)))
                .post("charge/gettoken", Auth.USER, this::chargeToken)
                .post("charge/inquery", Auth.USER, this::chargeInquery)
                .post("InternetPackage/read", Auth.USER, this::packagesRead)
                .post("InternetPackage/gettoken", Auth.USER, this::packageToken)
                .post("InternetPackage/inquery", Auth.USER, this::packageInquery)
                .get("CardToCard/gettoken", Auth.USER, this::cardToken)
                .post("cardtocard/inquery", Auth.USER, this::cardInquery);
    }

    // ---- shared ----

    /** Check digit of Iranian bill and payment ids: weights 2..7 from the right, mod 11. */
    static int checkDigit(String digits) {
        int sum = 0;
        for (int i = digits.length() - 1, w = 2; i >= 0; i--, w = w == 7 ? 2 : w + 1) sum += (digits.charAt(i) - '0') * w;
        int r = sum % 11;
        return r < 2 ? 0 : 11 - r;
    }

    /** A payment id for an amount (rials, multiple of 1000) of a bill id: amount/1000, year digit, period, 2 check digits. */
    static String paymentIdFor(String billId, long amount, String yearAndPeriod) {
        String p = (amount / 1000) + yearAndPeriod;
        p += checkDigit(p);
        return p + checkDigit(billId + p);
    }

    /** Operator 1..4 of a mobile number by its prefix (the app's ChooseOperatorFragment lists), -1 if none. */
    static int operatorOf(String phone) {
        if (phone == null || !phone.matches("09\\d{9}")) return -1;
        String p = phone.substring(0, 4);
        if (p.matches("091\\d|0990")) return 1;
        if (p.matches("0930|0933|093[5-9]|090[1-3]")) return 2;
        if (p.matches("0920|0921|0931")) return 3;
        if (p.matches("0932|0934")) return 4;
        return -1;
    }

    private static JsonObject tokenModel(Orders.Order o) {
        return Json.of("token", o.token, "orderId", o.id, "expireDate", Json.jalaliText(o.expires) + " " + Json.hhmm(o.expires),
                "status", 0, "message", "");
    }

    private Orders.Order order(Req rq, int type) {
        return store.orders.find(rq.user(), rq.str("token"), type);
    }

    // ---- bills ----

    private Reply billPayment(Req rq) {
        String billId = Json.str(rq.body(), "billid", ""), payId = Json.str(rq.body(), "payid", "");
        if (!billId.matches("\\d{6,13}") || !payId.matches("\\d{6,13}")) return Reply.fail(2, "شناسه قبض یا پرداخت نامعتبر است");
        int kind = billId.charAt(billId.length() - 2) - '0';
        long amount = Long.parseLong(payId.substring(0, payId.length() - 5)) * 1000;
        String body = billId.substring(0, billId.length() - 1), payBody = payId.substring(0, payId.length() - 2);
        if (checkDigit(body) != billId.charAt(billId.length() - 1) - '0'
                || checkDigit(payBody) != payId.charAt(payId.length() - 2) - '0'
                || checkDigit(billId + payId.substring(0, payId.length() - 1)) != payId.charAt(payId.length() - 1) - '0'
                || BILL_KINDS[kind] == null || amount <= 0)
            return Reply.fail(2, "شناسه قبض یا پرداخت نامعتبر است");
        for (Store.User u : store.usersById.values())
            for (Orders.Order o : store.orders.of(u))
                if (o.type == Orders.BILL && o.paid() && billId.equals(Json.str(o.info, "billId")) && payId.equals(Json.str(o.info, "payId")))
                    return Reply.fail(1, "قبض قبلا پرداخت شده است");
        Orders.Order o = store.orders.create(store, rq.user(), Orders.BILL, amount, server.now());
        o.serviceId = String.valueOf(o.id);
        o.title = "قبض " + BILL_KINDS[kind];
        Json.put(o.info, "billId", billId);
        Json.put(o.info, "payId", payId);
        Json.put(o.info, "kind", kind);
        return Reply.ok(tokenModel(o));
    }

    /** BillVm of a bill order: status 3 Done when paid, 1 FailedToPay when settled unpaid, 0 PendingToPay. */
    private static JsonObject billVm(Orders.Order o) {
        int kind = Json.integer(o.info, "kind", 0);
        return Json.of("billId", Json.str(o.info, "billId"), "payId", Json.str(o.info, "payId"), "type", BILL_KINDS[kind],
                "price", o.amount, "logo", "files/img/bill-" + BILL_LOGOS[kind] + ".png",
                "status", o.paid() ? 3 : o.state == Orders.State.FAILED ? 1 : 0, "rrn", o.paid() ? String.valueOf(o.rrn) : null,
                "time", Json.jalaliText(o.settledAt > 0 ? o.settledAt : o.created) + " " + Json.hhmm(o.settledAt > 0 ? o.settledAt : o.created));
    }

    private Reply billInquery(Req rq) {
        Orders.Order o = order(rq, Orders.BILL);
        if (o == null) return Reply.fail(2, "تراکنش یافت نشد");
        store.orders.settle(store, o, rq.body(), server.now());
        Reply r = o.paid() ? Reply.ok(null) : Reply.fail(1, "پرداخت انجام نشد");
        r.data = billVm(o);
        return r;
    }

    private Reply billList(Req rq) {
        int kind = Json.toInt(rq.param("type"), -1);
        if (kind < 0) return Reply.http(400, "type must be an integer");
        JsonArray out = new JsonArray();
        for (Orders.Order o : store.orders.of(rq.user()))
            if (o.type == Orders.BILL && o.state != Orders.State.PENDING && (kind == 0 || Json.integer(o.info, "kind", 0) == kind))
                out.add(billVm(o));
        return Reply.ok(out).total(out.size());
    }

    private Reply billRead(Req rq) {
        for (Orders.Order o : store.orders.of(rq.user()))
            if (o.type == Orders.BILL && rq.param("id").equals(o.serviceId)) return Reply.ok(billVm(o));
        return Reply.fail(1, "قبض یافت نشد");
    }

    // ---- charge ----

    /** The seed's charge catalogue; card amounts stay on the server unless withAmounts. */
    private JsonArray chargeCatalogue(boolean withAmounts) {
        JsonArray out = Json.arr(seed, "charge").deepCopy();
        if (!withAmounts)
            for (JsonElement op : out)
                for (JsonElement card : Json.arr(op.getAsJsonObject(), "cards")) card.getAsJsonObject().remove("amount");
        return out;
    }

    private Reply chargeToken(Req rq) {
        String phone = AccountApi.normalizePhone(rq.str("phoneNumber"));
        int operator = Json.integer(rq.body(), "operator", -1), type = Json.integer(rq.body(), "type", -1);
        if (phone == null || operatorOf(phone) != operator) return Reply.fail(1, "شماره با اپراتور انتخاب شده همخوانی ندارد");
        JsonObject op = null;
        for (JsonElement e : chargeCatalogue(true)) if (Json.integer(e.getAsJsonObject(), "operator", -1) == operator) op = e.getAsJsonObject();
        if (op == null) return Reply.fail(2, "این اپراتور پشتیبانی نمیشود");
        long amount = -1;
        String cardName = null, cardId = rq.str("cardId");
        if (type == 1) {
            int asked = Json.integer(rq.body(), "amount", -1);
            for (JsonElement e : Json.arr(op, "charges")) {
                int a = Json.integer(e.getAsJsonObject(), "amount", 0);
                if (a == asked || a == -1 && asked >= Json.integer(op, "manualMin", 0) && asked <= Json.integer(op, "manualMax", 0)) amount = asked;
            }
        } else if (type == 2) {
            for (JsonElement e : Json.arr(op, "cards"))
                if (Json.str(e.getAsJsonObject(), "id", "").equals(cardId)) {
                    amount = Json.integer(e.getAsJsonObject(), "amount", -1);
                    cardName = Json.str(e.getAsJsonObject(), "title");
                }
        }
        if (amount <= 0) return Reply.fail(3, "مبلغ یا نوع شارژ نامعتبر است");
        Orders.Order o = store.orders.create(store, rq.user(), Orders.CHARGE, amount, server.now());
        o.title = type == 1 ? "شارژ مستقیم" : "کارت شارژ " + cardName;
        o.serviceId = phone;
        Json.put(o.info, "phoneNumber", phone);
        Json.put(o.info, "operator", operator);
        Json.put(o.info, "type", type);
        Json.put(o.info, "cardName", cardName);
        return Reply.ok(tokenModel(o));
    }

    private Reply chargeInquery(Req rq) {
        Orders.Order o = order(rq, Orders.CHARGE);
        if (o == null) return Reply.fail(4, "تراکنش یافت نشد");
        boolean first = o.state == Orders.State.PENDING;
        store.orders.settle(store, o, rq.body(), server.now());
        if (!o.paid()) return Reply.fail(2, "پرداخت انجام نشد");
        int operator = Json.integer(o.info, "operator", 0), type = Json.integer(o.info, "type", 1);
        if (first && type == 2) {
            StringBuilder pin = new StringBuilder(), serial = new StringBuilder();
            for (int i = 0; i < 16; i++) pin.append(store.random.nextInt(10));
            for (int i = 0; i < 10; i++) serial.append(store.random.nextInt(10));
            Json.put(o.info, "pin", pin.toString());
            Json.put(o.info, "serial", serial.toString());
            Json.put(o.info, "ussdCode", (operator == 2 || operator == 3 ? "*141*" : "*140*#") + pin + "#");
            Json.put(o.info, "expDate", Json.jalaliText(server.now() + 365L * 86_400_000L));
        }
        JsonObject m = Json.of("rrn", o.rrn, "amount", o.amount, "responseCode", 0);
        Json.copy(o.info, m, "phoneNumber", "operator", "type", "cardName", "pin", "serial", "ussdCode", "expDate");
        return Reply.ok(m);
    }

    // ---- internet packages ----

    private JsonArray packagesOf(int operator) {
        for (JsonElement e : Json.arr(seed, "internet"))
            if (Json.integer(e.getAsJsonObject(), "operator", -1) == operator) return Json.arr(e.getAsJsonObject(), "packages");
        return new JsonArray();
    }

    private static int withVat(int price) {
        return price + price * 9 / 100;
    }

    private Reply packagesRead(Req rq) {
        String phone = AccountApi.normalizePhone(rq.str("phoneNumber"));
        int operator = Json.integer(rq.body(), "operator", -1);
        if (phone == null || operatorOf(phone) != operator) return Reply.fail(1, "شماره با اپراتور انتخاب شده همخوانی ندارد");
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : packagesOf(operator)) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.addProperty("priceWithVat", withVat(Json.integer(p, "price", 0)));
            groups.computeIfAbsent(Json.str(p, "duration", ""), k -> new JsonArray()).add(p);
        }
        JsonArray items = new JsonArray();
        groups.forEach((d, list) -> items.add(Json.of("duration", d, "items", list)));
        String requestId = store.newToken().substring(0, 16);
        packageRequests.put(requestId, new String[]{rq.user().id, phone, String.valueOf(operator)});
        return Reply.ok(Json.of("items", items, "requestId", requestId));
    }

    private Reply packageToken(Req rq) {
        String phone = AccountApi.normalizePhone(rq.str("phoneNumber"));
        int operator = Json.integer(rq.body(), "operator", -1), id = Json.integer(rq.body(), "packageid", -1);
        if (phone == null || operatorOf(phone) != operator) return Reply.fail(1, "شماره با اپراتور انتخاب شده همخوانی ندارد");
        for (JsonElement e : packagesOf(operator)) {
            JsonObject p = e.getAsJsonObject();
            if (Json.integer(p, "id", -2) != id) continue;
            if (Json.integer(p, "price", 0) != Json.integer(rq.body(), "amount", -1)) return Reply.fail(3, "مبلغ بسته نامعتبر است");
            Orders.Order o = store.orders.create(store, rq.user(), Orders.INTERNET, withVat(Json.integer(p, "price", 0)), server.now());
            o.title = Json.str(p, "name");
            o.serviceId = phone;
            Json.put(o.info, "phoneNumber", phone);
            Json.put(o.info, "operator", operator);
            Json.put(o.info, "packageName", o.title);
            return Reply.ok(tokenModel(o));
        }
        return Reply.fail(2, "بسته یافت نشد");
    }

    private Reply packageInquery(Req rq) {
        Orders.Order o = order(rq, Orders.INTERNET);
        if (o == null) return Reply.fail(4, "تراکنش یافت نشد");
        store.orders.settle(store, o, rq.body(), server.now());
        if (!o.paid()) return Reply.fail(2, "پرداخت انجام نشد");
        String[] session = packageRequests.get(rq.str("requestId"));
        if (session == null || !session[0].equals(o.userId) || !session[1].equals(Json.str(o.info, "phoneNumber"))
                || !session[2].equals(Json.str(o.info, "operator")))
            return Reply.fail(3, "بسته فعال نشد؛ مبلغ بازگردانده می‌شود");
        JsonObject m = Json.of("rrn", o.rrn, "amount", String.valueOf(o.amount), "responseStatus", 0);
        Json.copy(o.info, m, "phoneNumber", "packageName", "operator");
        return Reply.ok(m);
    }

    // ---- card to card ----

    private Reply cardToken(Req rq) {
        Orders.Order o = store.orders.create(store, rq.user(), Orders.CARD_TO_CARD, 0, server.now());
        o.title = "کارت به کارت";
        return Reply.ok(tokenModel(o));
    }

    private Reply cardInquery(Req rq) {
        Orders.Order o = order(rq, Orders.CARD_TO_CARD);
        if (o == null) return Reply.fail(1, "تراکنش یافت نشد");
        store.orders.settle(store, o, rq.body(), server.now());
        return o.paid() ? Reply.ok(null) : Reply.fail(2, "انتقال انجام نشد");
    }
}
