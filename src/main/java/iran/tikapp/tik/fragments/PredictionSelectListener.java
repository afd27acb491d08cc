/*
 * Takes the home and away goals picked in the prediction dialog and sends them to the server as a
 * prediction for the game. The reply goes to PredictionResultHandler together with a
 * UserPrediction built from the same two numbers. The generic invoke unboxes both arguments as
 * Numbers and then calls the typed overload.
 */
package iran.tikapp.tik.fragments;

import app.config.auth.NetworkClient;
import app.network.RequestExecutor;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import iran.tikapp.tik.models.blockModels.ItemType;
import iran.tikapp.tik.models.itemModels.items.FootballItem;
import iran.tikapp.tik.models.itemModels.items.PredictionRequest;
import iran.tikapp.tik.services.api.ItemService;

final class PredictionSelectListener extends Lambda implements Function2 {
    final PredictClickListener predictClickListener;

    PredictionSelectListener(PredictClickListener predictClickListener) {
        super(2);
        this.predictClickListener = predictClickListener;
    }

    @Override
    public Object invoke(Object homeGoals, Object awayGoals) {
        this.invoke(((Number) homeGoals).intValue(), ((Number) awayGoals).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(int home, int away) {
        // The prediction is stored on the game by PredictionResultHandler, once the server has
        // accepted it.
        FootballItem.Prediction.UserPrediction prediction =
                new FootballItem.Prediction.UserPrediction(home, away, 0, 0);
        // A Retrofit client is built from the stored context on every submit and turned into an
        // ItemService.
        ItemService itemService = NetworkClient.INSTANCE
                .getRetrofit(predictClickListener.context, null).create(ItemService.class);
        // The game id is the key the prediction is sent under.
        String key = predictClickListener.game.getId();
        // Without an id, no request is made.
        if (key != null)
            RequestExecutor.execute(itemService.predict(ItemType.Game, key, new PredictionRequest(home, away)),
                    new PredictionResultHandler(this, prediction), null, null);
    }
}
