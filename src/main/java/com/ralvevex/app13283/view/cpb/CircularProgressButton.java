package com.ralvevex.app13283.view.cpb;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that shows the state of the request it starts. progress 0 is idle (its text), 1..99 a
 * progress arc (any value spins in indeterminate mode), 100 success and -1 error (their texts).
 * Clicks are ignored while in progress.
 */
public class CircularProgressButton extends AppCompatButton {

    public static final int IDLE_STATE_PROGRESS = 0;
    public static final int ERROR_STATE_PROGRESS = -1;
    public static final int SUCCESS_STATE_PROGRESS = 100;
    public static final int INDETERMINATE_STATE_PROGRESS = 50;

    private static final long SPIN_DURATION_MS = 1000;

    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private ValueAnimator mSpinAnimator;
    private float mSpinAngle;

    private boolean mIndeterminateProgressMode;
    private int mProgress = IDLE_STATE_PROGRESS;
    private CharSequence mIdleText;
    private final CharSequence mCompleteText = "\u2713";
    private final CharSequence mErrorText = "\u2715";

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIdleText = getText();
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        mIndeterminateProgressMode = indeterminateProgressMode;
    }

    /**
     * A rounded background filled with color.
     */
    public void setFilledStyle(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(background);
    }

    public CharSequence getIdleText() {
        return mIdleText;
    }

    public void setIdleText(CharSequence idleText) {
        mIdleText = idleText;
        if (mProgress == IDLE_STATE_PROGRESS) setText(idleText);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        boolean inProgress = isInProgress();
        if (inProgress) {
            setText("");
            startSpin();
        } else {
            stopSpin();
            setText(progress == SUCCESS_STATE_PROGRESS ? mCompleteText
                    : progress == ERROR_STATE_PROGRESS ? mErrorText : mIdleText);
        }
        invalidate();
    }

    public void setProgressStart() {
        setProgress(INDETERMINATE_STATE_PROGRESS);
    }

    public void setProgressSuccess() {
        setProgress(SUCCESS_STATE_PROGRESS);
    }

    public void setProgressError() {
        setProgress(ERROR_STATE_PROGRESS);
    }

    private boolean isInProgress() {
        return mProgress > IDLE_STATE_PROGRESS && mProgress < SUCCESS_STATE_PROGRESS;
    }

    private void startSpin() {
        if (!mIndeterminateProgressMode || mSpinAnimator != null) return;
        mSpinAnimator = ValueAnimator.ofFloat(0f, 360f);
        mSpinAnimator.setDuration(SPIN_DURATION_MS);
        mSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mSpinAnimator.setInterpolator(new LinearInterpolator());
        mSpinAnimator.addUpdateListener(animation -> {
            mSpinAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        mSpinAnimator.start();
    }

    private void stopSpin() {
        if (mSpinAnimator == null) return;
        mSpinAnimator.cancel();
        mSpinAnimator = null;
    }

    @Override
    public boolean performClick() {
        return !isInProgress() && super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpin();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInProgress()) return;
        float size = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        mArcBounds.set(left, top, left + size, top + size);
        int color = getCurrentTextColor();
        mArcPaint.setColor(color == Color.TRANSPARENT ? Color.WHITE : color);
        if (mIndeterminateProgressMode) {
            canvas.drawArc(mArcBounds, mSpinAngle, 270f, false, mArcPaint);
        } else {
            canvas.drawArc(mArcBounds, -90f, 360f * mProgress / SUCCESS_STATE_PROGRESS, false, mArcPaint);
        }
    }
}
