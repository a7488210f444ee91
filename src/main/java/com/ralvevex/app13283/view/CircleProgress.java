/*
 * Draws a green stroked arc whose sweep grows from 0 to 360 degrees over 500 ms, starting at 90
 * degrees. On an Android canvas that is the bottom, and angles run clockwise. onMeasure fits a
 * square arc box centred in the view. The animator writes each frame's value into mProgress, which
 * onDraw uses as the sweep angle. startAnimation installs a fresh update listener that redraws and
 * calls OnAnimationEndListener when the value reaches 360. stopAnimation resets the sweep to zero
 * and cancels the animator.
 */
package com.ralvevex.app13283.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    public interface OnAnimationEndListener {
        void onProgressAnimationEnd();
    }

    /**
     * Computed once, at class load, from the system display density. For example, density 3 gives
     * 6 px. It must stay declared before PADDING, which reads it during static initialisation.
     */
    private static final int ARC_WIDTH_PX = dpToPx(2);
    private static final int CIRCLE_COLOR = Color.parseColor("#5CB99E");
    /**
     * Inset on each side of the arc box, four stroke widths, e.g. 24 px at density 3.
     */
    private static final int PADDING = 4 * ARC_WIDTH_PX;
    private static final int START_ANGLE = 90;
    private static final int START_VALUE = 0;
    private static final int END_VALUE = 360;
    private static final int ANIMATION_DURATION = 500;

    private RectF mArcRect = new RectF();
    private float mProgress = 0;

    private ValueAnimator mProgressAnimator;
    private Paint mCirclePaint;
    private OnAnimationEndListener mOnAnimationEndListener;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initAnimationCircle();
        initProgressAnimator();
    }

    private void initAnimationCircle() {
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(ARC_WIDTH_PX);
        mCirclePaint.setColor(CIRCLE_COLOR);
    }

    private void initProgressAnimator() {
        mProgressAnimator = ValueAnimator.ofInt(START_VALUE, END_VALUE);
        mProgressAnimator.setDuration(ANIMATION_DURATION);
    }

    private static int dpToPx(int dp) {
        // Truncates instead of rounding: 2 dp at density 1.5 gives 3, at density 1.75 also 3.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // Only the left padding is subtracted, so the diameter shrinks by that amount whatever the
        // other paddings are.
        int d = Math.min(width, height) - getPaddingLeft();

        // Example: width 200, height 100, left padding 0 gives d = 100, x = 50, y = 0. With
        // PADDING 24, the arc box is (74, 24, 126, 76), a 52 px square centred in the view.
        float x = ((width / 2) - (d / 2));
        float y = ((height / 2) - (d / 2));

        mArcRect.set(x + PADDING, y + PADDING, x + d - PADDING, y + d - PADDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // useCenter is false, so only the stroked arc is drawn, without lines to the centre.
        canvas.drawArc(mArcRect, START_ANGLE, mProgress, false, mCirclePaint);
    }

    public void startAnimation() {
        // Dropping earlier listeners keeps repeated calls from stacking listeners, each of which
        // would redraw and fire the end callback.
        mProgressAnimator.removeAllUpdateListeners();
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt delivers boxed Integer values, so the value is unboxed to int before
                // widening to float; casting the Object straight to float would fail.
                mProgress = (float) (int) animation.getAnimatedValue();
                // Relies on the animator's last frame delivering exactly END_VALUE. The callback
                // runs before that frame's invalidate.
                if (mOnAnimationEndListener != null && mProgress == END_VALUE) {
                    mOnAnimationEndListener.onProgressAnimationEnd();
                }
                invalidate();
            }
        });
        mProgressAnimator.start();
    }

    public void stopAnimation() {
        // The sweep is reset and a redraw requested first, so the next draw shows an empty circle;
        // cancel then stops later frames from overwriting it.
        mProgress = START_VALUE;
        invalidate();
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        mOnAnimationEndListener = listener;
    }
}
