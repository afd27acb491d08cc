/*
 * Runs a card-to-card transfer through the library's CardToCardInitiator screen. onCreate requests
 * a token. On success the token is stored in tokenModel and the initiator is started for a result
 * with it in the "Token" extra. On failure an error dialog offers a retry, which requests the
 * token again, or an exit. When the initiator returns, onActivityResult calls inquireCard.
 * inquireCard sends the stored token to the inquiry endpoint and closes this activity once that
 * call completes.
 */
package iran.tikapp.tik.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.top.lib.mpl.view.CardToCardInitiator;

import com.google.gson.Gson;

import app.config.auth.NetworkClient;
import app.network.RequestExecutor;

import kotlin.Unit;

import iran.tikapp.tik.R;
import iran.tikapp.tik.dialog.MessageDialog;
import iran.tikapp.tik.models.Card2CardInqueryRequest;
import iran.tikapp.tik.models.GetTokenResponse;
import iran.tikapp.tik.models.GetTokenResponseModel;
import iran.tikapp.tik.services.api.CardToCardService;
import iran.tikapp.tik.util.AppExtensionsKt;

import retrofit2.Call;

public class CardToCardActivity extends BaseActivity {

    /**
     * Set only by a successful token response; if it is still null, inquireCard sends a null
     * token.
     */
    private GetTokenResponseModel tokenModel;
    private final int requestCode = 1;

    private void inquireCard() {
        // Unlike in requestToken, no cancel listener is attached here, so the inquiry cannot be
        // cancelled through this dialog.
        final Dialog loadingDialog = AppExtensionsKt.showLoadingDialog(this, null, false);
        RequestExecutor
                .execute(
                        NetworkClient.getRetrofit(this, null)
                                .create(CardToCardService.class)
                                .inquery(new Card2CardInqueryRequest(tokenModel != null ? tokenModel.getToken() : null)),
                        it -> {
                            return Unit.INSTANCE;
                        },
                        null,
                        (r, t) -> {
                            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                            finish();
                            return Unit.INSTANCE;
                        }
                );
    }

    private void showErrorDialog() {
        MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(this);
        builder.setTitle("عملیات ناموفق");
        builder.setIcon(R.drawable.ic_error_pec);
        builder.setMessage("خطا در انجام عملیات لطفاً مجدداً تلاش کنید");
        builder.setShowCloseButton(false);
        builder.setCancelable(false);
        // Button ids 1 and 2 are the positions checked in the click handler below: 1 retries the
        // token request and 2 exits.
        builder.addButton(1, "تلاش مجدد");
        builder.addButton(2, "خروج");
        MessageDialog dialog = builder.show();
        if (dialog != null) dialog.setOnButtonClick((position, label) -> {
            if (position == 1) {
                requestToken();
            } else if (position == 2) {
                finish();
            }
            return Unit.INSTANCE;
        });
    }

    private void requestToken() {
        final Dialog loadingDialog = AppExtensionsKt.showLoadingDialog(this, null, true);
        Call<GetTokenResponse> tokenRequest = NetworkClient.getRetrofit(this, null)
                .create(CardToCardService.class)
                .getToken();
        RequestExecutor
                .execute(tokenRequest,
                        response -> {
                            Log.i("Kroid", "***here***  response");
                            // If the activity is already closing, for example after the cancel
                            // listener called finish, the response is dropped. No initiator is
                            // launched and no dialog is shown on a closing screen.
                            if (isFinishing()) return Unit.INSTANCE;
                            if (loadingDialog != null) loadingDialog.dismiss();
                            if (response.isSuccess()) {
                                tokenModel = response.getData();
                                Intent cardToCardActivity = new Intent(this, CardToCardInitiator.class);
                                cardToCardActivity.putExtra("Token", tokenModel != null ? tokenModel.getToken() : null);
                                startActivityForResult(cardToCardActivity, requestCode);
                            } else {
                                showErrorDialog();
                            }
                            return Unit.INSTANCE;
                        }, it -> {
                            Log.i("Kroid", "***here***  failed");
                            Log.i("Kroid", new Gson().toJson(it));
                            if (isFinishing()) return Unit.INSTANCE;
                            if (loadingDialog != null) loadingDialog.dismiss();
                            // A cancelled call also ends in this failure callback; the isCanceled
                            // check keeps the connection toast from showing in that case.
                            if (!tokenRequest.isCanceled()) AppExtensionsKt.errorToast(this, "خطا در ارتباط با سرور");
                            showErrorDialog();
                            return Unit.INSTANCE;
                        }
                        ,
                        null
                );

        // Cancelling the loading dialog cancels the HTTP call and closes the activity, so neither
        // callback opens anything afterwards.
        if (loadingDialog != null)
            loadingDialog.setOnCancelListener(dialog -> {
                tokenRequest.cancel();
                finish();
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for any request code and result code, including a transfer the user backed out of.
        inquireCard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_to_card);

        requestToken();
    }
}
