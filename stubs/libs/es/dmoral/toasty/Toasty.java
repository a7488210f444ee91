// Stand-in for com.github.GrenderG:Toasty (Toasty): a Toast with a rounded, type-coloured
// background, white text and, when asked, a type icon.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private static final int ERROR = 0xFFD50000, SUCCESS = 0xFF388E3C, INFO = 0xFF3F51B5, NORMAL = 0xFF353A3E;

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        // Uses platform drawables as icons, unlike Toasty, which ships its own white icons.
        return custom(context, message, withIcon ? android.R.drawable.ic_delete : 0, ERROR, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? android.R.drawable.checkbox_on_background : 0, SUCCESS, duration);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? android.R.drawable.ic_dialog_info : 0, INFO, duration);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, 0, NORMAL, duration);
    }

    @SuppressWarnings("deprecation")
    private static Toast custom(Context context, CharSequence message, int iconRes, int color, int duration) {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * dp);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * dp);
        layout.setBackground(background);
        if (iconRes != 0) {
            Drawable icon = context.getDrawable(iconRes).mutate();
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            int size = (int) (24 * dp);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMarginEnd(pad / 2);
            layout.addView(iconView, lp);
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        layout.addView(text);
        Toast toast = Toast.makeText(context, message, duration);
        toast.setView(layout);
        return toast;
    }
}
