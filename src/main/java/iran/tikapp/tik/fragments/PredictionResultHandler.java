package iran.tikapp.tik.fragments;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import iran.tikapp.tik.models.BaseResponse;
import iran.tikapp.tik.models.itemModels.items.FootballItem;
import iran.tikapp.tik.models.itemModels.items.FootballScoreItem;

/**
 * Handles the server reply to a submitted prediction. A failed result changes nothing, so the
 * game keeps the prediction it had.
 */
final class PredictionResultHandler extends Lambda implements Function1 {
    final PredictionSelectListener predictionSelectListener;
    final FootballItem.Prediction.UserPrediction prediction;

    PredictionResultHandler(PredictionSelectListener predictionSelectListener, FootballItem.Prediction.UserPrediction prediction) {
        super(1);
        this.predictionSelectListener = predictionSelectListener;
        this.prediction = prediction;
    }

    @Override
    public Object invoke(Object response) {
        this.invoke((BaseResponse) response);
        return Unit.INSTANCE;
    }

    public final void invoke(BaseResponse it) {
        Intrinsics.checkParameterIsNotNull(it, "result");
        if (it.isSuccess()) {
            PredictClickListener predictClickListener = predictionSelectListener.predictClickListener;
            predictClickListener.game.setUserPredication(prediction);
            // Re-binding refreshes the predict text from the stored prediction, unless the row was
            // recycled for another game meanwhile. After that, the adapter's listener, if set,
            // receives the game.
            GameListAdapter.GameViewHolder holder = predictClickListener.holder;
            if (holder.getAdapterPosition() == holder.adapter.games.indexOf(predictClickListener.game)) {
                holder.bind(predictClickListener.game);
            }
            Function1<FootballScoreItem.GameOfDate.Game, Unit> listener = predictClickListener.holder.adapter.getItemClickListener();
            if (listener != null) {
                Unit unit = listener.invoke(predictClickListener.game);
            }
        }
    }
}
