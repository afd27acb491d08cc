package iran.tikapp.tik.ui.activities;

import android.content.DialogInterface;

import retrofit2.Call;

// Cancels the pending request when the loading dialog is cancelled.
final class CancelListener implements DialogInterface.OnCancelListener {
    final Call $call;

    CancelListener(Call call) {
        this.$call = call;
    }

    @Override
    public final void onCancel(final DialogInterface it) {
        // Only the call is cancelled here, and the owning activity is not finished.
        this.$call.cancel();
    }
}
