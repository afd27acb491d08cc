package iran.tikapp.tik.ui.activities;

import android.content.DialogInterface;

// Cancels the pending request when the loading dialog is cancelled.
final class CancelListener implements DialogInterface.OnCancelListener {
    final l.b_2 $call;

    CancelListener(l.b_2 call) {
        this.$call = call;
    }

    @Override
    public final void onCancel(final DialogInterface it) {
        // Only the call is cancelled here, and the owning activity is not finished.
        this.$call.cancel();
    }
}
