/*
 * Shows the user's club scores. A profile request fills the total score, and a club request fills
 * the invite score and a list of other scores. The invite button opens InviteActivity. Both
 * requests are sent at once with no ordering between them. Only the profile request has a loading
 * dialog and can be cancelled through it. The font change is applied to the root view at the end
 * of onCreate.
 */
package iran.tikapp.tik.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import app.ui.FontExtensionsKt;

import app.network.RequestExecutor;
import app.config.auth.NetworkClient;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.accountModels.LoginResponse;
import iran.tikapp.tik.services.api.AccountService;
import iran.tikapp.tik.ui.adapters.ScoreAdapter;
import iran.tikapp.tik.ui.widgets.FButtonCompat;
import iran.tikapp.tik.util.AppExtensionsKt;

import retrofit2.Call;

public class ClubActivity extends BaseActivity {
    /**
     * Created with the activity so the RecyclerView can be given it in onCreate before data
     * arrives; the club callback later fills it through setItems.
     */
    private final ScoreAdapter scoreAdapter = new ScoreAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club);

        final Dialog loadingDialog = AppExtensionsKt.showLoadingDialog(this, null, true);
        Call<LoginResponse> profileRequest = NetworkClient.getRetrofit(this, null).create(AccountService.class).getProfile();
        RequestExecutor
                .execute(
                        profileRequest,
                        result -> {
                            if (loadingDialog != null) loadingDialog.dismiss();
                            // The total is shown through String.valueOf, so when data is null the
                            // ternary passes null and the text becomes "null".
                            if (result.isSuccess()) {
                                ((TextView) findViewById(ViewIds.tv_totalScore)).setText(String.valueOf(result.getData() != null ? result.getData().getTotalScores() : null));
                            } else {
                                AppExtensionsKt.errorToast(this, "خطا در ارتباط با سرور");
                            }
                            return Unit.INSTANCE;
                        },
                        it -> {
                            if (loadingDialog != null) loadingDialog.dismiss();
                            // The toast is skipped when the failure came from the user cancelling
                            // the loading dialog.
                            if (!profileRequest.isCanceled()) AppExtensionsKt.errorToast(this, "خطا در ارتباط با سرور");
                            return Unit.INSTANCE;
                        },
                        // no completion callback
                        null
                );

        if (loadingDialog != null)
            loadingDialog.setOnCancelListener(dialog -> {
                // Only the profile call stops here; the activity stays open and the club request
                // keeps running.
                profileRequest.cancel();
            });

        ((FButtonCompat) findViewById(ViewIds.btn_invite)).setOnClickListener(v -> {
            startActivity(new Intent(this, InviteActivity.class));
        });

        ((RecyclerView) findViewById(ViewIds.rv_other_scores)).setAdapter(scoreAdapter);

        // An independent second request with no loading dialog or cancel hook; its result may
        // arrive before or after the profile result.
        RequestExecutor
                .execute(
                        NetworkClient.getRetrofit(this, null).create(AccountService.class).getClub(),
                        result -> {
                            if (result.isSuccess()) {
                                ((TextView) findViewById(ViewIds.tv_inviteScore)).setText(String.valueOf(result.getData().getInviteScore()));
                                scoreAdapter.setItems(result.getData().getOtherScores());
                            } else {
                                AppExtensionsKt.errorToast(this, "خطا در سرور");
                            }
                            return Unit.INSTANCE;
                        },
                        it -> {
                            AppExtensionsKt.errorToast(this, "خطا در ارتباط با سرور");
                            return Unit.INSTANCE;
                        },
                        null
                );

        FontExtensionsKt.changeFont((RelativeLayout) findViewById(ViewIds.root_view));
    }
}
