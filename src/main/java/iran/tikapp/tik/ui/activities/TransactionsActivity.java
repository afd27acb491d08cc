/*
 * Fetches the user's transaction summary over Retrofit and shows it. onCreate sets the layout,
 * then loadTransactions opens a loading dialog and enqueues AccountService.getTransactions. A
 * response with status 0 goes to bindTransactions, which fills the count and sum views and builds
 * a flat list of headers and transactions for TransactionsAdapter. Cancelling the dialog cancels
 * the call and closes the activity, and the network-error toast is suppressed for that cancelled
 * call.
 */
package iran.tikapp.tik.ui.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import app.config.auth.NetworkClient;
import app.network.RequestExecutor;
import app.ui.FontExtensionsKt;

import iran.tikapp.tik.R;
import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.accountModels.TransactionGroupModel;
import iran.tikapp.tik.models.accountModels.TransactionItemModel;
import iran.tikapp.tik.models.accountModels.TransactionModel;
import iran.tikapp.tik.models.accountModels.TransactionsResponse;
import iran.tikapp.tik.services.api.AccountService;
import iran.tikapp.tik.util.AppExtensionsKt;

import java.util.ArrayList;

import retrofit2.Call;

public final class TransactionsActivity extends BaseActivity {

    private void bindTransactions(TransactionModel model) {
        // A null data payload is treated as an error even when the status is 0, and the views are
        // left untouched.
        if (model == null) {
            AppExtensionsKt.errorToast(TransactionsActivity.this, "خطایی رخ داده");
            return;
        }

        TextView allCountTv = findViewById(ViewIds.transactions_allCount_tv);
        // A null count shows as 0 rather than as the text null.
        allCountTv.setText(String.valueOf(model.getCount() != null ? model.getCount() : 0));

        TextView successCountTv = findViewById(ViewIds.transactions_successCount_tv);
        successCountTv.setText(String.valueOf(model.getDoneCount() != null ? model.getDoneCount() : 0));

        int sum = model.getSum() != null ? model.getSum() : 0;
        TextView sumTv = findViewById(ViewIds.transactions_sum_tv);
        // Only a positive sum is formatted with the currency label; a null, zero or negative sum
        // shows a bare 0.
        sumTv.setText(sum > 0 ? AppExtensionsKt.formatAmount(sum, false, false, "تومان") : "0");

        // A new adapter is created on each bind, so any earlier list is replaced, not merged.
        TransactionsAdapter adapter = new TransactionsAdapter();
        RecyclerView mainRecycler = findViewById(ViewIds.transactions_mainRecycler);
        mainRecycler.setAdapter(adapter);

        // Headers and transactions share one list. A header entry has a title and no item, and a
        // transaction entry has the reverse; the adapter uses this to pick the row type.
        ArrayList<TransactionGroupModel> items = new ArrayList<>();

        // A section header is added only when its list has entries, so an empty section leaves no
        // header behind. For example, 2 today items and 0 recent items give 3 rows: one header and
        // two transactions.
        if (model.getTodayItems() != null && !model.getTodayItems().isEmpty()) {
            items.add(new TransactionGroupModel("تراکنش های امروز", null));
            for (TransactionItemModel item : model.getTodayItems()) {
                items.add(new TransactionGroupModel(null, item));
            }
        }
        if (model.getRecentItems() != null && !model.getRecentItems().isEmpty()) {
            items.add(new TransactionGroupModel("تراکنش های قدیمی", null));
            for (TransactionItemModel item : model.getRecentItems()) {
                items.add(new TransactionGroupModel(null, item));
            }
        }

        // When both sections are empty, the list is hidden and the empty-state text is shown
        // instead.
        if (items.size() > 0) {
            adapter.setItems(items);
            mainRecycler.setVisibility(View.VISIBLE);
            TextView emptyTv = findViewById(ViewIds.transactions_emptyTv);
            emptyTv.setVisibility(View.GONE);
        } else {
            mainRecycler.setVisibility(View.GONE);
            TextView emptyTv = findViewById(ViewIds.transactions_emptyTv);
            emptyTv.setVisibility(View.VISIBLE);
        }

    }

    private void loadTransactions() {
        Dialog dialog = AppExtensionsKt.showLoadingDialog(this, null, true);

        final Call<TransactionsResponse> call = NetworkClient
                .getRetrofit(this, null)
                .create(AccountService.class)
                .getTransactions();

        RequestExecutor.enqueue(call,
                        response -> {
                            // Status is boxed, so it is null-checked before the comparison; any
                            // status other than 0, or no status at all, counts as a server error.
                            if (response.getStatus() != null && response.getStatus() == 0) {
                                bindTransactions(response.getData());
                            } else {
                                AppExtensionsKt.errorToast(TransactionsActivity.this, "خطا در سرور");
                            }
                            return Unit.INSTANCE;
                        },
                        requestError -> {
                            // A call the user cancelled also reports through this path, so the
                            // toast is skipped in that case.
                            if (!call.isCanceled()) {
                                AppExtensionsKt.errorToast(TransactionsActivity.this, "خطا در ارتباط با سرور");
                            }
                            return Unit.INSTANCE;
                        },
                        new DialogDismissCallback(dialog));

        // Cancelling the dialog stops the request and leaves the screen, since there is nothing to
        // show without data.
        if (dialog != null) {
            dialog.setOnCancelListener(dialog1 -> {
                call.cancel();
                finish();
            });
        }
    }

    @Override
    public boolean isToolbarTinted() {
        // This screen opts out of the toolbar and status-bar tinting done by the base class.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);
        loadTransactions();

        // The font change comes after setContentView because it needs the inflated root view; it
        // runs while the request may still be pending.
        FontExtensionsKt.changeFont((CoordinatorLayout) findViewById(ViewIds.root_view));
    }
}
