package cn.nordalor.ui.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with an icon and a text on a coloured background (the offline hint of the tabs).
 */
public class ToastUtils {

    private static ToastUtils mInstance;

    public static ToastUtils getInstance() {
        if (mInstance == null) {
            mInstance = new ToastUtils();
        }
        return mInstance;
    }

    /**
     * The view is built in code, so the inflater is not needed; isLong picks Toast.LENGTH_LONG.
     */
    public void showToast(Context context, LayoutInflater inflater, int iconResId, String text,
            int bgColor, int textColor, boolean isLong) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(bgColor);
        // 8dp in pixels, e.g. density 2.0 gives 16px on every side.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        layout.addView(icon);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(textColor);
        // Only left padding, which forms the gap between icon and text.
        textView.setPadding(pad, 0, 0, 0);
        layout.addView(textView);
        // A new Toast on each call. Toasts shown in quick succession queue one after another
        // rather than replace each other.
        Toast toast = new Toast(context);
        toast.setView(layout);
        // Toast accepts only these two durations.
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }
}
