/*
 * FrameLayout that forces its measured size to a fixed width:height ratio. The ratio comes from
 * styled attributes, defaulting to 4:3, or from setAspectRatio. onMeasure picks the largest box of
 * that ratio that fits the incoming width and height, then measures children against it exactly.
 */
package com.ralvevex.app13283.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ralvevex.app13283.R;

public class FixedAspectRatioFrameLayout extends FrameLayout {

    private int mAspectRatioWidth;
    private int mAspectRatioHeight;

    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
        init(context, null);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioFrameLayout);
        // styleable indices: 1 - aspect ratio width, 0 - aspect ratio height
        mAspectRatioWidth = attrArray.getInt(1, 4);
        mAspectRatioHeight = attrArray.getInt(0, 3);
        attrArray.recycle();
    }

    /**
     * Both parts must be non-zero, since onMeasure divides by each. requestLayout makes the new
     * ratio take effect on the next measure pass.
     */
    public void setAspectRatio(int width, int height) {
        mAspectRatioWidth = width;
        mAspectRatioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Integer arithmetic, width first. Example at 4:3: 400x600 gives height 300, which fits.
        // 400x200 gives 300 > 200, so the width becomes 200 * 4 / 3 = 266 and the height 200.
        int calculatedHeight = originalWidth * mAspectRatioHeight / mAspectRatioWidth;
        int finalWidth = originalWidth;
        int finalHeight = calculatedHeight;
        if (calculatedHeight > originalHeight) {
            finalWidth = originalHeight * mAspectRatioWidth / mAspectRatioHeight;
            finalHeight = originalHeight;
        }
        // EXACTLY specs make this view and its children use the fitted box regardless of the
        // parent's measure mode.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(finalWidth,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(finalHeight, View.MeasureSpec.EXACTLY));
    }
}
