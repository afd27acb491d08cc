/*
 * Submit callback for the prediction dialog: it receives home and away goals and sends them to the
 * server as a prediction for the game. On a successful response it stores the prediction on the
 * game and may rebind the row. It reads the holder, game and position from the
 * PredictClickListener that created it.
 */
package iran.tikapp.tik.ui.adapters;

import app.config.auth.NetworkClient;
import app.network.RequestExecutor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import iran.tikapp.tik.models.BaseResponse;
import iran.tikapp.tik.models.blockModels.ItemType;
import iran.tikapp.tik.models.itemModels.items.FootballItem;
import iran.tikapp.tik.models.itemModels.items.PredictionRequest;
import iran.tikapp.tik.services.api.ItemService;

final class PredictSubmitListener extends Lambda implements Function2 {
    final PredictClickListener listener;

    PredictSubmitListener(PredictClickListener listener) {
        super(2);
        this.listener = listener;
    }

    @Override
    public Object invoke(Object homeGoals, Object awayGoals) {
        this.invoke(((Number)homeGoals).intValue(), ((Number)awayGoals).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(int home, int away) {
        // The prediction is stored on the item only once the server has accepted it.
        final FootballItem.Prediction.UserPrediction prediction = new FootballItem.Prediction.UserPrediction(home, away, 0, 0);
        // A Retrofit service is obtained from the holder's context on every submission.
        ItemService itemService = NetworkClient.INSTANCE.getRetrofit(this.listener.holder.getContext(), null).create(ItemService.class);
        ItemType itemType = ItemType.Game;
        String id = this.listener.item.getId();
        // With a null game id no request is sent, and the submit has no effect.
        if (id != null) {
            RequestExecutor.execute(itemService.predict(itemType, id, new PredictionRequest(home, away)), new Function1() {
                @Override
                public Object invoke(Object response) {
                    this.invoke((BaseResponse)response);
                    return Unit.INSTANCE;
                }

                public final void invoke(BaseResponse it) {
                    // Only success stores the prediction and rebinds at the captured position,
                    // which shows the new prediction text, unless the row was recycled meanwhile.
                    if (it.isSuccess()) {
                        listener.item.setUserPredication(prediction);
                        GameResultAdapter.ViewHolder holder = listener.holder;
                        if (holder.getAdapterPosition() == listener.pos) holder.bindItem(listener.item, listener.pos);
                    }

                }
            }, null, null);
        }

    }
}
