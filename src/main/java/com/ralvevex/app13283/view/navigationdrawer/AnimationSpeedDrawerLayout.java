/*
 * On its first call, setAnimationDuration uses reflection to swap the OverScroller inside
 * DrawerLayout's left and right ViewDragHelpers for a DurationScroller, then stores the duration
 * those scrollers read at each startScroll. resetAnimationDuration only clears the stored value,
 * and the swapped scrollers stay in place. The layout-params overrides give every child this
 * class's LayoutParams type.
 */
package com.ralvevex.app13283.view.navigationdrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;

import timber.log.Timber;

/**
 * DrawerLayout whose open/close settle animation can run for a fixed time. DrawerLayout keeps its
 * settle durations private, so the scrollers of its two drag helpers are swapped for ones that
 * use the chosen duration; without a duration set they behave exactly like the originals.
 * The nested types re-expose DrawerLayout's listener and params under this class's name.
 */
public class AnimationSpeedDrawerLayout extends DrawerLayout {

    /**
     * Sentinel for no fixed duration: DurationScroller ignores it, like any value of 0 or below,
     * and keeps the helper's own duration.
     */
    private static final int DEFAULT_DURATION = -1;

    private int mAnimationDuration = DEFAULT_DURATION;
    /**
     * Set before the reflection is tried, so a swap that fails is not retried on later calls.
     */
    private boolean mScrollersInstalled;

    public AnimationSpeedDrawerLayout(@NonNull Context context) {
        this(context, null);
    }

    public AnimationSpeedDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationSpeedDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every later open or close of a drawer settles in durationMs milliseconds.
     */
    public void setAnimationDuration(int durationMs) {
        // Only the first call swaps scrollers; a durationMs of 0 or less acts like
        // resetAnimationDuration.
        installScrollers();
        mAnimationDuration = durationMs;
    }

    /**
     * Back to DrawerLayout's own distance and velocity based durations.
     */
    public void resetAnimationDuration() {
        mAnimationDuration = DEFAULT_DURATION;
    }

    private void installScrollers() {
        if (mScrollersInstalled) return;
        mScrollersInstalled = true;
        try {
            Field interpolatorField = ViewDragHelper.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // sInterpolator is static, hence get(null); reusing it keeps the settle curve of the
            // original scrollers, so only the timing changes.
            Interpolator interpolator = (Interpolator) interpolatorField.get(null);
            Field scrollerField = ViewDragHelper.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            // Each edge's helper gets its own scroller, but both read the same mAnimationDuration,
            // so one setting covers the left and right drawers.
            for (String draggerName : new String[]{"mLeftDragger", "mRightDragger"}) {
                Field draggerField = DrawerLayout.class.getDeclaredField(draggerName);
                draggerField.setAccessible(true);
                Object dragger = draggerField.get(this);
                scrollerField.set(dragger, new DurationScroller(getContext(), interpolator));
            }
        } catch (Exception e) {
            // The drawer then keeps its default speed.
            Timber.w(e, "installScrollers");
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout in both directions.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // DrawerLayout.LayoutParams is itself a MarginLayoutParams, so it is tested first; its
        // copy constructor keeps the gravity as well as the margins.
        if (p instanceof DrawerLayout.LayoutParams) return new LayoutParams((DrawerLayout.LayoutParams) p);
        if (p instanceof MarginLayoutParams) return new LayoutParams((MarginLayoutParams) p);
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Not static: each startScroll reads the layout's current mAnimationDuration, so a later set
     * or reset changes the next settle without swapping scrollers again.
     */
    private class DurationScroller extends OverScroller {

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: with mAnimationDuration 300, a settle the helper timed at 180 ms runs for
            // 300 ms; with -1 it stays at 180 ms.
            super.startScroll(startX, startY, dx, dy, mAnimationDuration > 0 ? mAnimationDuration : duration);
        }
    }

    /**
     * Lets ActionBarDrawerToggle be typed as this layout's listener while DrawerLayout still
     * accepts it as its own.
     */
    public interface DrawerListener extends DrawerLayout.DrawerListener {
    }

    public abstract static class SimpleDrawerListener extends DrawerLayout.SimpleDrawerListener
            implements DrawerListener {
    }

    public static class LayoutParams extends DrawerLayout.LayoutParams {

        public LayoutParams(@NonNull Context c, @Nullable AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(@NonNull DrawerLayout.LayoutParams source) {
            super(source);
        }

        public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(@NonNull MarginLayoutParams source) {
            super(source);
        }
    }
}
