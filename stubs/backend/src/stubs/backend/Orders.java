// Backend stand-in for tests and local runs of the app (not the real server): the order store of all payment flows.
package stubs.backend;

import com.google.gson.JsonObject;
import java.util.*;

/**
 * One store for every payment flow (bills, charge, internet, card to card, purchases, upgrade, airplane…):
 * a "gettoken"-type call creates an order, the app hands its token to the bank SDK, and the "inquery"-type
 * call settles it. No bank exists here, so an order counts as paid only on the evidence the app forwards
 * from the SDK: Done == true where the call carries "Done", else a non-empty PayData. The SDK stand-in
 * never gives that evidence; only test code does. Callers hold the server lock (Store).
 */
final class Orders {
    static final long LIFETIME_MS = 15 * 60_000L;

    enum State { PENDING, PAID, FAILED }

    /** Transaction types as the app's TransactionItemModel.type reads them. */
    static final int AIRPLANE = 1, BILL = 2, CHARGE = 4, INTERNET = 5, CONTENT = 6, CARD_TO_CARD = 7, UPGRADE = 8;

    static final class Order {
        String token, userId, title = "", serviceId;
        int id, type;
        long amount, created, expires, settledAt, rrn;
        State state = State.PENDING;
        /** flow-specific data (phone, operator, bill ids, package…) */
        final JsonObject info = new JsonObject();

        boolean paid() {
            return state == State.PAID;
        }
    }

    private final Map<String, Order> byToken = new LinkedHashMap<>();
    private int nextId = 1000;

    Order create(Store store, Store.User user, int type, long amount, long now) {
        Order o = new Order();
        o.token = store.newToken();
        o.id = nextId++;
        o.userId = user.id;
        o.type = type;
        o.amount = amount;
        o.created = now;
        o.expires = now + LIFETIME_MS;
        byToken.put(o.token, o);
        return o;
    }

    /** The caller's order of a token, or null (unknown, another user's, other flow). */
    Order find(Store.User user, String token, int type) {
        Order o = token == null ? null : byToken.get(token);
        return o == null || !o.userId.equals(user.id) || o.type != type ? null : o;
    }

    /**
     * Settles a pending order once: paid iff unexpired and the request shows payment evidence.
     * A settled order keeps its first outcome.
     */
    Order settle(Store store, Order o, JsonObject lowerBody, long now) {
        if (o.state != State.PENDING) return o;
        boolean evidence = lowerBody.has("done") ? Json.bool(lowerBody, "done")
                : !Json.str(lowerBody, "paydata", "").isEmpty();
        o.state = evidence && now <= o.expires ? State.PAID : State.FAILED;
        o.settledAt = now;
        if (o.paid()) o.rrn = 100_000_000_000L + (long) (store.random.nextDouble() * 899_999_999_999L);
        return o;
    }

    /** The user's orders, newest first. */
    List<Order> of(Store.User user) {
        List<Order> out = new ArrayList<>();
        for (Order o : byToken.values()) if (o.userId.equals(user.id)) out.add(0, o);
        return out;
    }
}
