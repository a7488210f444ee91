/*
 * Icon tile with a Lottie overlay that plays a download animation. startDownloading plays it.
 * While mIsDownloading is set, onAnimationUpdate keeps jumping progress from 0.82 back to 0.18, so
 * the middle segment loops. completeDownloading clears that flag so the animation runs on to 1,
 * where the overlay is hidden and the stored Runnable runs. The two flags and mOnAnimationEnd are
 * shared between the public calls and the animator callback.
 */
package com.ralvevex.app13283.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevex.app13283.R;

public class DownloadableIconView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Lottie progress fractions in the 0..1 range bounding the segment looped while downloading.
     */
    private static final float DOWNLOADING_START_VALUE = 0.18f;
    private static final float DOWNLOADING_END_VALUE = 0.82f;

    private ImageView mIconView;
    private LottieAnimationView mAnimationView;

    private boolean mIsDownloading = false;
    private boolean mIsDownloaded = false;
    private Runnable mOnAnimationEnd = null;


    public DownloadableIconView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.content_downloadable_icon_view, this);
        setBackgroundResource(R.drawable.background_store_icon);
        mIconView = findViewById(R.id.icon);
        mAnimationView = findViewById(R.id.animation_view);
        mAnimationView.addAnimatorUpdateListener(this);
    }

    public void setAnimationProgress(float percent) {
        mAnimationView.setProgress(percent);
    }

    public void startDownloading() {
        // Repeated calls while playing, or after completion, are ignored. A new start needs
        // cancelDownloading or setIsDownloaded(false) first.
        if (!mIsDownloading && !mIsDownloaded) {
            mIsDownloading = true;
            mAnimationView.playAnimation();
        }
    }

    /**
     * Only changes state; nothing is played or hidden here. The runnable runs when a later
     * animator frame reaches 1, so if the animation is not playing it does not run.
     */
    public void completeDownloading(@Nullable Runnable onAnimationEnd) {
        mIsDownloading = false;
        mIsDownloaded = true;
        mOnAnimationEnd = onAnimationEnd;
    }

    public void cancelDownloading() {
        mIsDownloaded = false;
        mIsDownloading = false;
        mAnimationView.cancelAnimation();
        // Rewinds to the start so a later startDownloading plays from the beginning.
        mAnimationView.setProgress(0f);
    }

    public void setIsDownloaded(boolean isDownloaded) {
        mIsDownloaded = isDownloaded;
        // A downloaded icon shows without the overlay; otherwise the overlay is visible.
        mAnimationView.setVisibility(isDownloaded ? GONE : VISIBLE);
    }

    public boolean isDownloaded() {
        return mIsDownloaded;
    }

    public ImageView iconView() {
        return mIconView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Lottie's animator reports progress as a Float in 0..1.
        float currentValue = (float) animation.getAnimatedValue();
        // While downloading, loop the middle part of the animation
        if (mIsDownloading && currentValue >= DOWNLOADING_END_VALUE) {
            // Example: a frame at 0.83 jumps back to 0.18. After completeDownloading, frames pass
            // 0.82 and continue to 1.
            mAnimationView.setProgress(DOWNLOADING_START_VALUE);
        }

        // mOnAnimationEnd is kept after it runs, so any later pass that reaches 1 runs it again.
        if (currentValue >= 1f) {
            mAnimationView.setVisibility(View.GONE);
            if (mOnAnimationEnd != null) {
                mOnAnimationEnd.run();
            }
        }
    }
}
