/*
 * A two-argument Kotlin function object that closes a loading dialog and ignores both the response
 * and the throwable it receives. TransactionsActivity passes it as the last callback to
 * RequestExecutor.enqueue.
 */
package iran.tikapp.tik.ui.activities;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import iran.tikapp.tik.models.accountModels.TransactionsResponse;

final class DialogDismissCallback extends Lambda implements Function2<l.r<TransactionsResponse>, Throwable, Unit> {
    final Dialog dialog;

    DialogDismissCallback(Dialog dialog) {
        // The arity 2 given to Lambda matches the two parameters of invoke.
        super(2);
        this.dialog = dialog;
    }

    @Override
    public Unit invoke(l.r<TransactionsResponse> response, Throwable throwable) {
        // A null dialog is tolerated, since TransactionsActivity passes in the result of
        // showLoadingDialog without checking it.
        if (dialog != null) {
            dialog.dismiss();
        }
        return Unit.INSTANCE;
    }
}
