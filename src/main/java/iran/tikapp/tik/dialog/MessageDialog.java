/*
 * Builds and shows a message dialog from the settings collected by the nested builder: an optional
 * icon, title, message and close button, plus a row of text buttons. The builder's show creates
 * the dialog only when its context is an Activity that is not finishing. The private constructor
 * then inflates the layout and fills every part from the builder in one pass. The listeners for
 * button clicks, the close button and dismissal are kept in fields and read only when those events
 * fire, so they can be set after show returns. Button height and text color are computed lazily on
 * first use and then reused for every button.
 */
package iran.tikapp.tik.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Iterator;

import iran.tikapp.tik.R;
import iran.tikapp.tik.util.AppExtensionsKt;

public final class MessageDialog {

    /**
     * Read in full during construction. After that it is used only to get the context for the lazy
     * values, the dividers and the buttons.
     */
    private final MessageDialog.MessageDialogBuilder config;

    private Dialog dialog;

    private Function0<Unit> onClose;

    private Function0<Unit> onDismiss;

    /**
     * Receives the id and text of the clicked button, exactly as they were passed to addButton.
     */
    private Function2<? super Integer, ? super String, Unit> onButtonClick;

    /**
     * Button height in pixels. It is computed from 45dp on the first call to getButtonsHeight.
     */
    private final Lazy buttonsHeight$delegate;

    private final Lazy buttonsTextColor$delegate;

    /**
     * These static accessors let the anonymous listeners and local classes read the private fields
     * of the enclosing instance.
     */
    public static final MessageDialog.MessageDialogBuilder getConfig(MessageDialog dialog) {
        return dialog.config;
    }

    public static final Function2 getOnButtonClick(MessageDialog dialog) {
        return dialog.onButtonClick;
    }

    public static final Function0 getOnClose(MessageDialog dialog) {
        return dialog.onClose;
    }

    public static final Function0 getOnDismiss(MessageDialog dialog) {
        return dialog.onDismiss;
    }

    /**
     * Entry 0 of delegates is fetched, but the result comes only from the Lazy's value.
     */
    private final int getButtonsHeight() {
        Lazy lazy = this.buttonsHeight$delegate;
        KProperty property = delegates[0];
        return ((Number) lazy.getValue()).intValue();
    }

    private final int getButtonsTextColor() {
        Lazy lazy = this.buttonsTextColor$delegate;
        KProperty property = delegates[1];
        return ((Number) lazy.getValue()).intValue();
    }

    /**
     * Looks up a view inside the dialog's content. Returns null when there is no dialog or no view
     * with that id. The type is taken from the caller's assignment.
     */
    public final <T extends View> T findViewById(@IdRes int id) {
        Dialog currentDialog = this.dialog;
        return currentDialog != null ? currentDialog.findViewById(id) : null;
    }

    public final void dismiss() {
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }

    }

    /**
     * Thin separator between buttons. Its width is 0.8dp converted to pixels, and its height fills
     * the row.
     */
    private final View createDivider() {
        View divider = new View(this.config.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppExtensionsKt.dpToPx(this.config.getContext(), 0.8F), -1);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(-3355444);
        return divider;
    }

    /**
     * Each button has zero width and weight 1, so the buttons split evenly the row width left over
     * after the fixed-width dividers. For example, three buttons each get one third of that
     * remainder.
     */
    private final View createButton(final Pair<Integer, String> button) {
        TextView btn = new TextView(this.config.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, this.getButtonsHeight(), 1.0F);
        btn.setLayoutParams(params);
        btn.setTag("font:iyb");
        btn.setTextSize(2, 14.0F);
        btn.setText((CharSequence)button.getSecond());
        btn.setGravity(17);
        TypedValue outValue = new TypedValue();
        Context context = btn.getContext();
        Resources.Theme theme = context.getTheme();
        // Resolves a theme attribute to a drawable resource id and uses it as the button
        // background, so the look follows the context's theme.
        theme.resolveAttribute(16843534, outValue, true);
        btn.setBackgroundResource(outValue.resourceId);
        btn.setTextColor(this.getButtonsTextColor());
        // A click first dismisses the dialog, then passes this button's id and text to
        // onButtonClick if one is set.
        btn.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                MessageDialog.this.dismiss();
                Function2 listener = MessageDialog.getOnButtonClick(MessageDialog.this);
                if (listener != null) {
                    Unit result = (Unit)listener.invoke(button.getFirst(), button.getSecond());
                }

            }
        }));
        return (View) btn;
    }

    public final void setOnClose(Function0<Unit> listener) {
        this.onClose = listener;
    }

    public final void setOnDismiss(Function0<Unit> listener) {
        this.onDismiss = listener;
    }

    public final void setOnButtonClick(Function2<? super Integer, ? super String, Unit> listener) {
        this.onButtonClick = listener;
    }

    /**
     * Returns this so it can be chained. The builder's show calls it once, right after
     * construction.
     */
    public final MessageDialog show() {
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.show();
        }

        return this;
    }

    /**
     * All view setup happens here, so each builder setting is read once. Changing the builder
     * later does not affect a dialog that already exists.
     */
    private MessageDialog(MessageDialog.MessageDialogBuilder config) {
        this.config = config;

        // Function object for the lazy height. The lazy calls invoke, which returns compute's
        // pixel value for 45dp, boxed.
        final class ButtonsHeight extends Lambda implements Function0 {
            ButtonsHeight() {
                super(0);
            }

            public final int compute() {
                return AppExtensionsKt.dpToPx(45, MessageDialog.getConfig(MessageDialog.this).getContext());
            }

            @Override
            public Object invoke() {
                return compute();
            }
        }
        // LazyKt.lazy defers compute until getButtonsHeight first runs, then caches the value.
        this.buttonsHeight$delegate = LazyKt.lazy(new ButtonsHeight());

        final class ButtonsTextColor extends Lambda implements Function0 {
            ButtonsTextColor() {
                super(0);
            }

            public final int compute() {
                return ContextCompat.getColor(MessageDialog.getConfig(MessageDialog.this).getContext(), R.color.md_grey_800);
            }

            @Override
            public Object invoke() {
                return compute();
            }
        }
        this.buttonsTextColor$delegate = LazyKt.lazy(new ButtonsTextColor());

        Context context = this.config.getContext();
        // Created with the app's dialog style and then given the layout, so the findViewById calls
        // below can reach its views.
        this.dialog = new Dialog(context, R.style.AppTheme_Dialog);
        Dialog currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.setContentView(R.layout.layout_tdialog);
        }

        currentDialog = this.dialog;
        if (currentDialog != null) {
            // One builder flag controls both cancelling with Back and cancelling by touching
            // outside the dialog.
            currentDialog.setCancelable(this.config.isCancelable());
        }

        currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.setCanceledOnTouchOutside(this.config.isCancelable());
        }

        currentDialog = this.dialog;
        if (currentDialog != null) {
            // Dismissal from a button, the close icon, Back or an outside touch all pass through
            // this listener, so onDismiss is the one place to react to the dialog closing.
            currentDialog.setOnDismissListener((DialogInterface.OnDismissListener) (new DialogInterface.OnDismissListener() {
                public final void onDismiss(DialogInterface it) {
                    Function0 listener = MessageDialog.getOnDismiss(MessageDialog.this);
                    if (listener != null) {
                        Unit result = (Unit) listener.invoke();
                    }

                }
            }));
        }

        // Buttons are added in the same order addButton was called.
        LinearLayout buttonsContainer = (LinearLayout) this.findViewById(R.id.tdialog_buttons_container);
        Iterator<Pair<Integer, String>> iterator = this.config.getButtons().iterator();

        while (iterator.hasNext()) {
            Pair<Integer, String> button = iterator.next();
            int childCount;
            // The count includes earlier dividers, but it is only checked against zero. With
            // buttons A, B and C, the container ends up as A, divider, B, divider, C.
            if (buttonsContainer != null) {
                childCount = buttonsContainer.getChildCount();
            } else {
                childCount = 0;
            }

            // buttons after the first one are separated by a divider
            if (childCount > 0 && buttonsContainer != null) {
                buttonsContainer.addView(this.createDivider());
            }

            if (buttonsContainer != null) {
                View buttonView = this.createButton(button);
                buttonsContainer.addView(buttonView);
            }
        }

        // When the close button is off, the icon is hidden. When it is on, a click calls onClose
        // and then dismisses, and the dismissal in turn triggers onDismiss.
        if (!this.config.isShowCloseButton()) {
            ImageView closeButton = (ImageView) this.findViewById(R.id.tdialog_close_btn);
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }
        } else {
            ImageView closeButton = (ImageView) this.findViewById(R.id.tdialog_close_btn);
            if (closeButton != null) {
                closeButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                    public final void onClick(View it) {
                        Function0 listener = MessageDialog.getOnClose(MessageDialog.this);
                        if (listener != null) {
                            Unit result = (Unit) listener.invoke();
                        }

                        MessageDialog.this.dismiss();
                    }
                }));
            }
        }

        TextView titleView = (TextView) this.findViewById(R.id.tdialog_title);
        if (titleView != null) {
            // A null title is passed straight to setText.
            titleView.setText((CharSequence) this.config.getTitle());
        }

        AppCompatImageView icon;
        // -1 is the builder's default and means no icon.
        if (this.config.getIcon() != -1) {
            currentDialog = this.dialog;
            if (currentDialog != null) {
                icon = (AppCompatImageView) currentDialog.findViewById(R.id.tdialog_icon);
            } else {
                icon = null;
            }

            AppCompatImageView iconView = icon;
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }

            if (iconView != null) {
                iconView.setImageResource(this.config.getIcon());
            }
        }

        TextView msgView = (TextView) this.findViewById(R.id.tdialog_message);
        if (msgView != null) {
            msgView.setText((CharSequence) this.config.getMessage());
        }

        if (this.config.getTitle() == null && this.config.isShowCloseButton() && this.config.getIcon() == -1) {
            LinearLayout titleContainer = (LinearLayout) this.findViewById(R.id.tdialog_title_container);
            if (titleContainer != null) {
                titleContainer.setVisibility(View.GONE);
            }
        }

        // Runs last so the font change also reaches the buttons and dividers added above.
        LinearLayout rootD = (LinearLayout) this.findViewById(R.id.tdialog_root);
        if (rootD != null) {
            app.ui.FontExtensionsKt.changeFont(rootD);
        }

    }


    /**
     * Entry point used by the builder's show. The marker argument is ignored.
     */
    public MessageDialog(MessageDialog.MessageDialogBuilder config, DefaultConstructorMarker marker) {
        this(config);
    }

    // property references of the lazily computed buttonsHeight and buttonsTextColor
    static final KProperty[] delegates;

    static {
        // Order matters: getButtonsHeight reads entry 0 and getButtonsTextColor reads entry 1.
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl heightReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MessageDialog.class), "buttonsHeight", "getButtonsHeight()I");
        Reflection.property1(heightReference);
        properties[0] = heightReference;
        PropertyReference1Impl colorReference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MessageDialog.class), "buttonsTextColor", "getButtonsTextColor()I");
        Reflection.property1(colorReference);
        properties[1] = colorReference;
        delegates = properties;
    }


    /**
     * Collects the settings through chained setters. The defaults are cancelable, close button
     * shown, icon -1 and an empty button list.
     */
    public static final class MessageDialogBuilder {

        private final Context context;

        @DrawableRes
        private int iconRes;

        private String title;

        private String message;

        private boolean cancelable;

        private boolean showCloseButton;

        private final ArrayList<Pair<Integer, String>> buttons;

        public final Context getContext() {
            return this.context;
        }

        public final int getIcon() {
            return this.iconRes;
        }

        public final MessageDialog.MessageDialogBuilder setIcon(@DrawableRes int icon) {
            this.iconRes = icon;
            return this;
        }

        public final String getMessage() {
            return this.message;
        }

        public final String getTitle() {
            return this.title;
        }

        /**
         * Returns null and shows nothing when the context is not an Activity or the Activity is
         * finishing. Callers must handle a null result.
         */
        public final MessageDialog show() {
            Context ownerContext = this.context;
            if (ownerContext instanceof Activity && !((Activity) ownerContext).isFinishing()) {
                MessageDialog messageDialog = new MessageDialog(this, (DefaultConstructorMarker) null);
                messageDialog.show();
                return messageDialog;
            } else {
                return null;
            }
        }

        /**
         * Duplicate ids are accepted. Each call adds another button, and the id is only handed
         * back through onButtonClick.
         */
        public final MessageDialog.MessageDialogBuilder addButton(int id, String text) {
            this.buttons.add(TuplesKt.to(id, text));
            return this;
        }

        public final MessageDialog.MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public final boolean isCancelable() {
            return this.cancelable;
        }

        public final MessageDialog.MessageDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Returns the builder's own list. The dialog iterates it once, during construction.
         */
        public final ArrayList<Pair<Integer, String>> getButtons() {
            return this.buttons;
        }

        public final MessageDialog.MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public final boolean isShowCloseButton() {
            return this.showCloseButton;
        }

        public final MessageDialog.MessageDialogBuilder setShowCloseButton(boolean show) {
            this.showCloseButton = show;
            return this;
        }

        public MessageDialogBuilder(Context context) {
            this.context = context;
            this.cancelable = true;
            this.showCloseButton = true;
            this.iconRes = -1;
            this.buttons = new ArrayList<>();
        }
    }
}
