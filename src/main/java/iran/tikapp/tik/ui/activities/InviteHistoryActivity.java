/*
 * Loads the user's invite history from AccountService.getInvite and lists it in a RecyclerView.
 * onCreate sets the toolbar title, attaches an InviteHistoryAdapter, shows a loading dialog and
 * starts the call through RequestExecutor with a success and an error callback. Both callbacks
 * dismiss the dialog first. On success with data, the adapter is filled and the empty-state text
 * is hidden; with no data, that text is shown. A non-success response or a request error shows an
 * error toast and closes the screen. Cancelling the loading dialog cancels the call.
 */
package iran.tikapp.tik.ui.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.accountModels.InviteResponse;
import iran.tikapp.tik.services.api.AccountService;
import iran.tikapp.tik.ui.adapters.InviteHistoryAdapter;
import iran.tikapp.tik.util.AppExtensionsKt;
import app.config.auth.NetworkClient;
import app.ui.FontExtensionsKt;
import app.network.RequestError;
import app.network.RequestExecutor;

import java.util.HashMap;

import retrofit2.Call;

public final class InviteHistoryActivity extends BaseActivity {
    private HashMap viewCache;
    /**
     * Memoizes findViewById per id in a lazily created map. A null result is stored but looked up
     * again on the next call.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_invite_history);
        setSupportActionBar((Toolbar) findCachedViewById(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("تاریخچه دعوت از دوستان");
        }
        // Final so the success callback can hand it the loaded items.
        final InviteHistoryAdapter inviteHistoryAdapter = new InviteHistoryAdapter();
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.rv_invite_history);
        recyclerView.setAdapter(inviteHistoryAdapter);
        // Final so both callbacks and the cancel listener can reach it. Each use checks for null
        // before touching it.
        final Dialog loadingDialog = AppExtensionsKt.showLoadingDialog(this, null, true);
        Function1<InviteResponse, Unit> onSuccess = new Function1<InviteResponse, Unit>() {
            @Override
            public Unit invoke(InviteResponse inviteResponse) {
                Dialog dialog = loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A response that arrives but is not marked successful is treated like a network
                // error: toast, then finish.
                if (!inviteResponse.isSuccess()) {
                    AppExtensionsKt.errorToast(InviteHistoryActivity.this, "خطا در ارتباط با سرور");
                    InviteHistoryActivity.this.finish();
                    return Unit.INSTANCE;
                }
                boolean hasItems = true;
                // A null data array and an empty one both count as no items and lead to the
                // empty-state text.
                if (inviteResponse.getData() == null || inviteResponse.getData().length == 0) {
                    hasItems = false;
                }
                if (hasItems) {
                    TextView textView = (TextView) InviteHistoryActivity.this.findCachedViewById(ViewIds.invite_history_text);
                    // The empty-state text is hidden only when there is something to list;
                    // otherwise it is made visible below.
                    textView.setVisibility(View.GONE);
                    inviteHistoryAdapter.setItems(inviteResponse.getData());
                    return Unit.INSTANCE;
                }
                TextView textView2 = (TextView) InviteHistoryActivity.this.findCachedViewById(ViewIds.invite_history_text);
                textView2.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            }
        };
        // Final so the error callback can ask whether it was cancelled and the cancel listener can
        // cancel it.
        final Call<InviteResponse> invite = NetworkClient.getRetrofit(this, null).create(AccountService.class).getInvite();
        RequestExecutor.execute(invite, onSuccess, new Function1<RequestError, Unit>() {
            @Override
            public Unit invoke(RequestError requestError) {
                Dialog dialog = loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The toast is skipped when invite.isCanceled() is true. The screen closes in both cases.
                if (!invite.isCanceled()) {
                    // The message is the same text as the success callback's failure toast.
                    AppExtensionsKt.errorToast(InviteHistoryActivity.this, "خطا در ارتباط با سرور");
                }
                InviteHistoryActivity.this.finish();
                return Unit.INSTANCE;
            }
        }, null);
        // Cancelling the loading dialog, for example with back, cancels the call.
        // invite.isCanceled() then reports true, which the error callback checks to skip its
        // toast.
        if (loadingDialog != null) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialogInterface) {
                    invite.cancel();
                }
            });
        }
        LinearLayout linearLayout = (LinearLayout) findCachedViewById(ViewIds.root_view);
        // Runs after everything else in onCreate, once the layout and toolbar are in place.
        FontExtensionsKt.changeFont(linearLayout);
    }
}
