/*
 * Cancels the given Retrofit call when the dialog it is attached to is cancelled.
 */
package iran.tikapp.tik.fragments;

import android.content.DialogInterface;

import retrofit2.Call;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final Call call;

    DialogCancelListener(Call call) {
        this.call = call;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.call.cancel();
    }
}
