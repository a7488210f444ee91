/*
 * Badge that shows a count in a TextView inflated from a layout. Setters change the text color and
 * tint the TextView's background drawable.
 */
package com.ralvevex.app13283.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.ralvevex.app13283.R;
import com.ralvevex.app13283.util.extension.android.DrawableKt;

public class NotificationBadgeView extends FrameLayout {

    private TextView mNotificationBadge;

    public NotificationBadgeView(Context context) {
        super(context);
        init();
    }

    public NotificationBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.content_badge_text, this);
        mNotificationBadge = view.findViewById(R.id.notification_counter_tv);
    }

    public void setNotificationCount(int count) {
        // Any int is shown as-is, including zero and negatives; there is no cap or hiding.
        mNotificationBadge.setText(String.valueOf(count));
    }

    public void setBadgeColor(@ColorInt int color) {
        // The color goes to the TextView's background drawable, not the text or this frame.
        DrawableKt.colorizeDrawable(mNotificationBadge.getBackground(), color);
    }

    public void setTextColor(@ColorInt int color) {
        mNotificationBadge.setTextColor(color);
    }
}
