/*
 * Success callback for the bill-history request. It dismisses the loading dialog whatever the
 * response says. For a successful response it hands the list to the adapter and hides the
 * empty-history text when the list has items. A non-success response leaves both the list and the
 * empty-history text unchanged, and shows no message.
 */
package iran.tikapp.tik.fragments;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import iran.tikapp.tik.ViewIds;
import iran.tikapp.tik.models.billModels.BillsVmResponse;
import iran.tikapp.tik.ui.adapters.BillHistoryAdapter;

import java.util.ArrayList;
import java.util.Collection;

final class BillResultHandler extends Lambda implements Function1 {

    final Dialog dialog;
    final BillHistoryAdapter adapter;
    final View view;

    BillResultHandler(Dialog dialog, BillHistoryAdapter billHistoryAdapter, View view) {
        super(1);
        this.dialog = dialog;
        this.adapter = billHistoryAdapter;
        this.view = view;
    }

    @Override
    public Object invoke(Object obj) {
        handleResult((BillsVmResponse) obj);
        return Unit.INSTANCE;
    }

    public final void handleResult(BillsVmResponse billsVmResponse) {
        Intrinsics.checkParameterIsNotNull(billsVmResponse, "result");
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (billsVmResponse.isSuccess()) {
            Object data = billsVmResponse.getData();
            // A success response with null data throws NullPointerException, after the dialog has
            // already been dismissed.
            if (data == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The data must be an ArrayList at runtime, or this cast throws ClassCastException; an
            // empty list leaves tv_no_history as the layout set it.
            this.adapter.setItems((ArrayList) data);
            if (!((Collection) billsVmResponse.getData()).isEmpty()) {
                TextView textView = (TextView) this.view.findViewById(ViewIds.tv_no_history);
                Intrinsics.checkExpressionValueIsNotNull(textView, "view.tv_no_history");
                textView.setVisibility(View.GONE);
            }
        }
    }
}
