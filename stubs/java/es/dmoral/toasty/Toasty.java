/*
 * Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves.
 * Only the members the app calls: coloured toasts and the global Config.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {
    private static boolean tintIcon = true;
    private static Typeface typeface;
    private static int textSize = 16;

    private Toasty() {
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, Color.parseColor("#D50000"));
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, Color.parseColor("#3F51B5"));
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, Color.parseColor("#388E3C"));
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, Color.parseColor("#FFA900"));
    }

    /**
     * Builds a plain TextView toast with a solid background and no icon, while the library
     * inflates its own layout with an icon and a tinted frame; tintIcon is stored but changes
     * nothing in this stub.
     */
    private static Toast custom(Context context, CharSequence message, int duration, int color) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(textSize);
        if (typeface != null) {
            text.setTypeface(typeface);
        }
        text.setBackgroundColor(color);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(text);
        return toast;
    }

    public static final class Config {
        private boolean tintIcon = Toasty.tintIcon;
        private Typeface typeface = Toasty.typeface;
        private int textSize = Toasty.textSize;

        private Config() {
        }

        public static Config getInstance() {
            return new Config();
        }

        public Config tintIcon(boolean tint) {
            this.tintIcon = tint;
            return this;
        }

        public Config setToastTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Config setTextSize(int sizeInSp) {
            this.textSize = sizeInSp;
            return this;
        }

        public void apply() {
            Toasty.tintIcon = tintIcon;
            Toasty.typeface = typeface;
            Toasty.textSize = textSize;
        }
    }
}
