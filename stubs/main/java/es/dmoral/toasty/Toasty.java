/*
 * Stand-in for es.dmoral.toasty.Toasty (the Toasty library, which no Maven registry serves):
 * only the calls utils/ToastUtils makes. custom() builds a real android.widget.Toast with a tinted,
 * rounded text view.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private static int textSize = 16;
    private static int gravity = -1;

    public static Toast custom(Context context, CharSequence message, Drawable icon, int tintColor,
                               int textColor, int duration, boolean withIcon, boolean shouldTint) {
        float density = context.getResources().getDisplayMetrics().density;
        // The toast's whole view is this one TextView, with the icon as a compound drawable. The
        // Toasty library instead inflates its own layout holding separate icon and text views.
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        int pad = (int) (12 * density);
        text.setPadding(2 * pad, pad, 2 * pad, pad);
        if (withIcon && icon != null) {
            text.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            text.setCompoundDrawablePadding(pad);
        }
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(24 * density);
        background.setColor(shouldTint ? tintColor : 0xff353a3e);
        text.setBackground(background);

        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(duration);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, gravity == Gravity.BOTTOM ? (int) (64 * density) : 0);
        }
        return toast;
    }

    /**
     * Look of the toasts made after apply().
     */
    public static class Config {
        private int textSize = Toasty.textSize;
        private int gravity = Toasty.gravity;

        private Config() {
        }

        public static Config getInstance() {
            return new Config();
        }

        public Config setTextSize(int sizeInSp) {
            textSize = sizeInSp;
            return this;
        }

        public Config setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public void apply() {
            Toasty.textSize = textSize;
            Toasty.gravity = gravity;
        }
    }
}
