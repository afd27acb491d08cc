/*
 * Wraps an Android Dialog that shows a message, a progress bar, a percentage label, a secondary
 * label and an optional cancel button, all set up through the nested Builder. Builder collects the
 * options, and its show() builds the dialog, whose constructor reads each option once. Changing
 * the Builder later therefore has no effect on an existing dialog, except for the cancel listener,
 * which is read when a cancel happens. setProgress2 and setSecondaryText post their view updates
 * to a main-looper Handler, and dismiss() drops any updates still queued before closing the
 * window.
 */
package iran.tikapp.tik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import iran.tikapp.tik.R;

public final class ProgressDialog {

    /**
     * Setters store one option each and return this builder so calls can be chained; show() turns
     * the current options into a visible dialog.
     */
    public static final class Builder {

        private String message;

        private boolean cancelable;

        private final Context context;

        /**
         * Runs both when the dialog is cancelled and when its cancel button is clicked; null means
         * nothing runs in either case.
         */
        private Function0<Unit> cancelListener;

        private boolean showCancelButton;

        private boolean indeterminate;

        public final Builder setOnCancelListener(Function0<Unit> listener) {
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            this.cancelListener = listener;
            return this;
        }

        public final Builder setMessage(String str) {
            this.message = str;
            return this;
        }

        public final Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public final boolean isIndeterminate() {
            return this.indeterminate;
        }

        public final boolean isShowCancelButton() {
            return this.showCancelButton;
        }

        public final Context getContext() {
            return this.context;
        }

        public final boolean isCancelable() {
            return this.cancelable;
        }

        public final Builder setShowCancelButton(boolean showCancelButton) {
            this.showCancelButton = showCancelButton;
            return this;
        }

        public final Builder setIndeterminate(boolean indeterminate) {
            this.indeterminate = indeterminate;
            return this;
        }


        /**
         * Builds the dialog from the options as they are now and shows it at once, returning it so
         * the caller can later update progress or dismiss it.
         */
        public final ProgressDialog show() {
            ProgressDialog progressDialog = new ProgressDialog(this, null);
            progressDialog.show();
            return progressDialog;
        }

        public final String getMessage() {
            return this.message;
        }

        public final Function0<Unit> getCancelListener() {
            return this.cancelListener;
        }

        /**
         * All three flags start true and the message and listener start null, so a builder with no
         * setters called gives a cancelable, indeterminate dialog with a cancel button and no
         * message set.
         */
        public Builder(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.context = context;
            this.cancelable = true;
            this.showCancelButton = true;
            this.indeterminate = true;
        }
    }

    public final Builder getBuilder() {
        return this.builder;
    }

    private final Builder builder;
    private final Dialog dialog;
    /**
     * Bound to the main looper, so runnables posted from any thread update the views on the UI
     * thread.
     */
    private Handler handler;
    private final TextView messageView;

    private TextView primaryProgressView;
    private TextView secondaryProgressView;
    private ProgressBar progressBar;

    /**
     * Builder.show() already calls this once after construction.
     */
    public final ProgressDialog show() {
        this.dialog.show();
        return this;
    }

    /**
     * Changes the bar directly instead of posting to the handler, so callers must already be on
     * the main thread.
     */
    public final void setIndeterminate(boolean value) {
        this.progressBar.setIndeterminate(value);
    }

    /**
     * Posts the change, so it may be called from a background thread; the text is captured at call
     * time and applied when the main looper runs the runnable.
     */
    public final void setSecondaryText(final String str) {
        Intrinsics.checkParameterIsNotNull(str, "text");
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                ProgressDialog.getSecondaryProgressView(ProgressDialog.this).setText(str);
            }
        });
    }

    /**
     * Removing every queued callback first stops pending progress or text updates from running
     * against a dialog that has been dismissed.
     */
    public final void dismiss() {
        this.handler.removeCallbacksAndMessages(null);
        this.dialog.dismiss();
    }

    /**
     * Posted to the main thread; it sets the bar and writes the value with a leading percent sign,
     * so 40 shows as "%40".
     */
    public final void setProgress2(final int progress) {
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                ProgressDialog.getProgressBar(ProgressDialog.this).setProgress(progress);
                ProgressDialog.getPrimaryProgressView(ProgressDialog.this).setText("%" + progress);
            }
        });
    }

    /**
     * Uses the app dialog theme and a fixed layout, which must contain the message, bar and both
     * progress-label ids or the not-null checks throw; the cancel button id is optional.
     */
    private ProgressDialog(Builder builder) {
        this.builder = builder;
        this.handler = new Handler(Looper.getMainLooper());
        this.dialog = new Dialog(builder.getContext(), R.style.AppTheme_Dialog);
        this.dialog.setContentView(R.layout.layout_fprogress);
        this.dialog.setCancelable(builder.isCancelable());
        // Even a cancelable dialog ignores touches outside it, so a cancel comes only from the
        // back key or the cancel button.
        this.dialog.setCanceledOnTouchOutside(false);
        // Reads the listener from the builder when the cancel happens, so a listener set on the
        // builder after show() still runs.
        this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
                Function0<Unit> cancelListener = ProgressDialog.this.getBuilder().getCancelListener();
                if (cancelListener != null) {
                    Unit result = cancelListener.invoke();
                }
            }
        });
        View findViewById = this.dialog.findViewById(R.id.progressDialog_message);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "dialog.findViewById(R.id.progressDialog_message)");
        this.messageView = (TextView) findViewById;
        View findViewById2 = this.dialog.findViewById(R.id.dldialog_progress);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "dialog.findViewById(R.id.dldialog_progress)");
        this.progressBar = (ProgressBar) findViewById2;
        View findViewById3 = this.dialog.findViewById(R.id.dldialog_primaryProgress);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "dialog.findViewById(R.id.dldialog_primaryProgress)");
        this.primaryProgressView = (TextView) findViewById3;
        View findViewById4 = this.dialog.findViewById(R.id.dldialog_secondaryProgress);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "dialog.findViewById(R.id\u2026dialog_secondaryProgress)");
        this.secondaryProgressView = (TextView) findViewById4;
        this.progressBar.setIndeterminate(builder.isIndeterminate());
        this.messageView.setText(builder.getMessage());
        // Looked up without a not-null check; if the layout has no such view, both branches below
        // skip it.
        TextView textView = (TextView) this.dialog.findViewById(R.id.dldialog_cancel);
        if (builder.isShowCancelButton()) {
            if (textView != null) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // dismiss() does not fire the dialog's OnCancelListener, so the listener
                        // is called here explicitly and runs once per click.
                        ProgressDialog.this.dismiss();
                        Function0<Unit> cancelListener = ProgressDialog.this.getBuilder().getCancelListener();
                        if (cancelListener != null) {
                            Unit result = cancelListener.invoke();
                        }
                    }
                });
            }
        } else if (textView != null) {
            // GONE hides the button and frees its space.
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Public entry used by Builder.show(); the marker argument is ignored and may be null.
     */
    public ProgressDialog(Builder builder, DefaultConstructorMarker marker) {
        this(builder);
    }

    /**
     * Static accessors let the posted runnables reach the outer instance's views.
     */
    public static final ProgressBar getProgressBar(ProgressDialog progressDialog) {
        return progressDialog.progressBar;
    }

    public static final TextView getPrimaryProgressView(ProgressDialog progressDialog) {
        return progressDialog.primaryProgressView;
    }

    public static final TextView getSecondaryProgressView(ProgressDialog progressDialog) {
        return progressDialog.secondaryProgressView;
    }
}
