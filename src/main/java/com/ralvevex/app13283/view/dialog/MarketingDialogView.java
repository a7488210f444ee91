/*
 * Builds the body of a marketing dialog as a vertical column: the inflated message content first,
 * then a positive button filled with the brand color, then a negative button with a fixed fill.
 * After construction, the owner sets the message and each button's text and click listener through
 * the three setters.
 */
package com.ralvevex.app13283.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.ralvevex.app13283.R;

import timber.log.Timber;

public class MarketingDialogView extends LinearLayout {

    private static final int SIDE_PADDING_DP = 15;

    private final int mBrandColor;
    private TextView mPositiveButton;
    private TextView mNegativeButton;
    private TextView mMessageView;

    public MarketingDialogView(Context context, int brandColor) {
        super(context);
        mBrandColor = brandColor;
        init();
    }

    private void init() {
        Timber.d("init");
        setOrientation(LinearLayout.VERTICAL);

        int padding = dp2px(SIDE_PADDING_DP);
        setPadding(padding, padding, padding, padding);

        // Inflating with this view as root attaches the content to it, so the message TextView is
        // found inside it and the buttons added next sit below it.
        View dialogContentView = inflate(getContext(), R.layout.marketing_dialog_layout, this);
        mMessageView = dialogContentView.findViewById(R.id.message);

        mPositiveButton = createMarketingDialogPositiveButton(getContext(), this, mBrandColor);
        addView(mPositiveButton);

        mNegativeButton = createMarketingDialogNegativeButton(getContext(), this);
        addView(mNegativeButton);
    }

    private TextView createMarketingDialogPositiveButton(Context context, ViewGroup viewParent, int brandColor) {
        return createMarketingDialogButton(context, viewParent, brandColor, R.layout.content_marketing_dialog_positive_button);
    }
    private TextView createMarketingDialogNegativeButton(Context context, ViewGroup viewParent) {
        return createMarketingDialogButton(context, viewParent, Color.parseColor("#f6f6f6"), R.layout.content_marketing_dialog_negative_button);
    }

    private TextView createMarketingDialogButton(Context context, ViewGroup viewParent, int brandColor, @LayoutRes int layout) {
        // Passing the parent without attaching gives the button the parent's layout params, and
        // addView in init attaches it. The cast requires the layout's background to be a
        // GradientDrawable.
        TextView dialogButton = (TextView) LayoutInflater.from(context).inflate(layout, viewParent, false);
        GradientDrawable positiveButtonDrawable = (GradientDrawable) dialogButton.getBackground();
        // The fill is replaced by the given color and the stroke is set to zero width, whatever
        // the layout declared.
        positiveButtonDrawable.setColor(brandColor);
        positiveButtonDrawable.setStroke(0, 0);
        return dialogButton;
    }

    public void setMessage(@StringRes int messageId) {
        mMessageView.setText(messageId);
    }

    public void setPositiveButton(@StringRes int positiveButtonTextId, OnClickListener listener) {
        mPositiveButton.setText(positiveButtonTextId);
        mPositiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(@StringRes int negativeButtonTextId, OnClickListener listener) {
        mNegativeButton.setText(negativeButtonTextId);
        mNegativeButton.setOnClickListener(listener);
    }

    private int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 gives
        // 22.5 + 0.5 = 23 px.
        float scale = getResources().getDisplayMetrics().density;
        return (int) ((dp * scale) + 0.5f);
    }
}
