/*
 * Shows a circular progress animation with an image inside it, plus a check mark that scales in
 * once the progress animation finishes. init inflates the children and registers this view as the
 * progress end listener. startProgressAnimation hides the check mark and restarts the progress,
 * and the end callback grows the mark from scale 0 to 1. The inner image is sized to half the
 * measured progress view on each measure pass.
 */
package com.ralvevex.app13283.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvevex.app13283.R;

import timber.log.Timber;

public class RoundProgressView extends FrameLayout implements CircleProgress.OnAnimationEndListener {

    private static final int START_SCALE_VALUE = 0;
    private static final int END_SCALE_VALUE = 1;

    private CircleProgress mProgress;
    private ImageView mCheckBox;
    private ImageView mMainImage;

    /**
     * One animator taken from the check box is reused, so hideReadyView can cancel a scale-up that
     * is still running.
     */
    private ViewPropertyAnimator mCheckBoxAnimator;

    public RoundProgressView(@NonNull Context context) {
        super(context);
        init();
    }

    public RoundProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.round_progress_view, this);
        mProgress = findViewById(R.id.progress);
        mCheckBox = findViewById(R.id.check_box);
        mMainImage = findViewById(R.id.image);

        mCheckBoxAnimator = mCheckBox.animate();

        mProgress.setOnAnimationEndListener(this);

        // The check mark starts collapsed at scale 0 until a progress animation ends.
        hideReadyView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        initMainImageSize();
        // Measure again so the image picks up its updated size in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initMainImageSize() {
        ViewGroup.LayoutParams params = mMainImage.getLayoutParams();
        Timber.d(mProgress.getMeasuredWidth() + " " + mProgress.getMeasuredHeight());
        // Half of the progress view's measured size: a 200 by 160 px progress view gives an image
        // of 100 by 80 px.
        int width = mProgress.getMeasuredWidth() / 2;
        int height = mProgress.getMeasuredHeight() / 2;
        // Returning when the size is unchanged skips setLayoutParams, which would request another
        // layout on every measure.
        if (params.width == width && params.height == height) {
            return;
        }
        params.width = width;
        params.height = height;
        mMainImage.setLayoutParams(params);
    }

    private void hideReadyView() {
        // Cancelling first stops a running scale-up from growing the mark again after it has been
        // reset.
        mCheckBoxAnimator.cancel();
        mCheckBox.setScaleX(START_SCALE_VALUE);
        mCheckBox.setScaleY(START_SCALE_VALUE);
    }

    public void startProgressAnimation() {
        // Stopping first resets the check mark, so a restart never shows the mark left over from
        // the previous run.
        stopProgressAnimation();
        mProgress.startAnimation();
    }

    public void stopProgressAnimation() {
        hideReadyView();
        mProgress.stopAnimation();
    }

    public void setMainImage(@DrawableRes int res) {
        mMainImage.setImageResource(res);
    }

    public ImageView getImage() {
        return mMainImage;
    }

    @Override
    public void onProgressAnimationEnd() {
        mCheckBoxAnimator
                .scaleX(END_SCALE_VALUE)
                .scaleY(END_SCALE_VALUE)
                .start();
    }

}
