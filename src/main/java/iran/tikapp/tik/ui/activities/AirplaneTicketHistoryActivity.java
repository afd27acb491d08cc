/*
 * Shows the user's past airplane tickets. On creation it loads them through AirplaneTicketService
 * behind a cancellable loading dialog and hands them to an AirplaneHistoryAdapter attached to the
 * result list. An empty list shows the no_content message, while a failed reply or a network error
 * shows an error toast and closes the screen. Tapping an entry opens
 * AirplaneTicketHistoryItemActivity for that entry's id.
 */
package iran.tikapp.tik.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.airplanTicketModels.History;
import iran.tikapp.tik.models.airplanTicketModels.HistoryResponse;
import iran.tikapp.tik.services.api.AirplaneTicketService;
import iran.tikapp.tik.ui.adapters.AirplaneHistoryAdapter;
import iran.tikapp.tik.util.AppExtensionsKt;

import app.config.auth.NetworkClient;
import app.network.RequestError;
import app.network.RequestExecutor;

import retrofit2.Call;

import java.util.HashMap;

public final class AirplaneTicketHistoryActivity extends BaseActivity {
    private HashMap $_findViewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_airplane_ticket_history);
        final AirplaneHistoryAdapter adapter = new AirplaneHistoryAdapter();
        RecyclerView rv_result = (RecyclerView)this._$_findCachedViewById(ViewIds.rv_result);
        rv_result.setAdapter((RecyclerView.Adapter)adapter);
        // The click handler is set once the adapter is attached, before any items have arrived.
        adapter.setOnClick((Function3)(new HistoryItemClickCallback()));
        final Dialog loadingDialog = AppExtensionsKt.showLoadingDialog(this, null, true);
        AirplaneTicketService service = NetworkClient.getRetrofit(this, null).create(AirplaneTicketService.class);
        final Call<HistoryResponse> call = service.getHistory();
        Function1 successCallback = (Function1) (new Function1() {
            @Override
            public Object invoke(Object response) {
                this.handleHistory((HistoryResponse)response);
                return Unit.INSTANCE;
            }

            public final void handleHistory(HistoryResponse result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // Dismissing first means the dialog is gone before any toast or finish on either
                // branch.
                if (result.isSuccess()) {
                    adapter.setItems(result.getData());
                    // The data is treated as an array here: length 0 shows no_content and any
                    // other length hides it, so a reload always leaves the message matching the
                    // list.
                    if (((Object[])result.getData()).length == 0) {
                        TextView no_content = (TextView)AirplaneTicketHistoryActivity.this._$_findCachedViewById(ViewIds.no_content);
                        no_content.setVisibility(View.VISIBLE);
                    } else {
                        TextView no_content = (TextView)AirplaneTicketHistoryActivity.this._$_findCachedViewById(ViewIds.no_content);
                        no_content.setVisibility(View.GONE);
                    }
                } else {
                    // An unsuccessful reply clears the list, shows no_content, shows an error
                    // toast and closes the screen.
                    adapter.clearItems();
                    TextView no_content = (TextView)AirplaneTicketHistoryActivity.this._$_findCachedViewById(ViewIds.no_content);
                    no_content.setVisibility(View.VISIBLE);
                    AppExtensionsKt.errorToast((Context)AirplaneTicketHistoryActivity.this, "خطا در ارتباط با سرور");
                    finish();
                }

            }
        });
        Function1 errorCallback = (Function1) (new Function1() {
            @Override
            public Object invoke(Object error) {
                this.invoke((RequestError)error);
                return Unit.INSTANCE;
            }

            public final void invoke(RequestError it) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                // The toast is skipped when call.isCanceled() is true, but the screen finishes in both
                // cases.
                if (!call.isCanceled()) {
                    AppExtensionsKt.errorToast((Context)AirplaneTicketHistoryActivity.this, "خطا در ارتباط با سرور");
                }

                finish();
            }
        });

        RequestExecutor.execute(call, successCallback, errorCallback, null);
        if (loadingDialog != null) {
            // Unlike the ticket search screen, cancelling the dialog here only cancels the call;
            // this listener does not call finish itself.
            loadingDialog.setOnCancelListener((DialogInterface.OnCancelListener) new CancelListener(call));
        }

    }

    /**
     * Returns the view for id and calls findViewById only on the first request for it. Ids that
     * resolve to null are stored as null, so they are looked up again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this.$_findViewCache == null) {
            this.$_findViewCache = new HashMap();
        }

        View view = (View)this.$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Adapter click handler that takes a view, a position and an item. Only the item's id is used,
     * to build the intent for the detail screen.
     */
    final class HistoryItemClickCallback extends Lambda implements Function3 {
        HistoryItemClickCallback() {
            super(3);
        }

        @Override
        public Object invoke(Object view, Object position, Object item) {
            this.onItemClick((View)view, ((Number)position).intValue(), (History)item);
            return Unit.INSTANCE;
        }

        public final void onItemClick(View view, int position, History item) {
            Intent intent = AirplaneTicketHistoryItemActivity.Companion.createIntent((Context)AirplaneTicketHistoryActivity.this, item.getId());
            AirplaneTicketHistoryActivity.this.startActivity(intent);
        }
    }
}
