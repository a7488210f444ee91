package com.ralvevex.app13283.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.ralvevex.app13283.R;

/**
 * A CardView that draws a placeholder image, centred, beneath its children, so the card shows it
 * until the image inside has loaded. The placeholder comes from the cardPlaceholder attribute
 * (image_placeholder by default).
 */
public class PlaceholderCardView extends CardView {

    private Drawable mPlaceholder;

    public PlaceholderCardView(Context context) {
        super(context);
        init(context, null);
    }

    public PlaceholderCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PlaceholderCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.PlaceholderCardView);
        mPlaceholder = attrArray.getDrawable(R.styleable.PlaceholderCardView_cardPlaceholder);
        attrArray.recycle();
        if (mPlaceholder == null) {
            mPlaceholder = ContextCompat.getDrawable(context, R.drawable.image_placeholder);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mPlaceholder != null) {
            // Intrinsic size, shrunk to fit the card; a drawable without one fills the card.
            int width = mPlaceholder.getIntrinsicWidth() > 0 ? Math.min(mPlaceholder.getIntrinsicWidth(), getWidth()) : getWidth();
            int height = mPlaceholder.getIntrinsicHeight() > 0 ? Math.min(mPlaceholder.getIntrinsicHeight(), getHeight()) : getHeight();
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            mPlaceholder.setBounds(left, top, left + width, top + height);
            mPlaceholder.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }
}
