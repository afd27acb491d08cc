// Backend stand-in for tests and local runs of the app (not the real server): football predictions.
package stubs.backend;

import com.google.gson.JsonObject;
import stubs.backend.Router.*;

/**
 * item/{type}/{id}/prediction (type Game): stores the user's score for a game until kick-off; the
 * statistics item/2/{id} returns are computed from these (CatalogueApi.game).
 * Codes: 1 the game has kicked off (predicting closed); 2 no such game; 3 goals missing or out of 0..99.
 */
final class FootballApi {
    private final BackendServer server;

    FootballApi(BackendServer server) {
        this.server = server;
    }

    void register(Router r) {
        r.post("item/{type}/{id}/prediction", Auth.USER, this::predict);
    }

    private Reply predict(Req rq) {
        JsonObject g = Catalogue.parseType(rq.param("type")) == 2 ? server.catalogue.item(2, rq.param("id")) : null;
        if (g == null) return Reply.fail(2, "game not found");
        if (server.now() >= server.catalogue.kickoff(g)) return Reply.fail(1, "پیش بینی این بازی بسته شده است");
        int home = Json.integer(rq.body(), "homegoals", -1), away = Json.integer(rq.body(), "awaygoals", -1);
        if (home < 0 || away < 0 || home > 99 || away > 99) return Reply.fail(3, "invalid score");
        rq.user().state.predictions.put(Catalogue.key(2, rq.param("id")), new int[]{home, away});
        return Reply.ok(null);
    }
}
