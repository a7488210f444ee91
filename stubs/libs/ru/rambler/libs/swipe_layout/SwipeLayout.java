// Stand-in for ru.rambler.libs:swipe-layout (SwipeLayout): a row whose surface child follows a
// horizontal drag to reveal the child laid out with android:layout_gravity="left|start" or
// "right|end" behind it, and settles open or closed on release.
package ru.rambler.libs.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private View surface, leftView, rightView;
    /** Horizontal position of the surface: > 0 shows the left view, < 0 the right view. */
    private int offset;
    private boolean swipeEnabled = true, leftSwipeEnabled = true, rightSwipeEnabled = true;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub ignores the XML attributes of the real SwipeLayout (swipe enabling, clamp and
     * sticky settings), so swiping starts enabled on both sides whatever the layout file sets, and
     * it has no swipe listener.
     */
    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    /** Closes the row at once (no animation). */
    public void reset() {
        dragHelper.abort();
        offset = 0;
        requestLayout();
        layoutChildren();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) reset();
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
        if (!enabled && offset > 0) reset();
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
        if (!enabled && offset < 0) reset();
    }

    private void findChildren() {
        surface = leftView = rightView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int g = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection())
                    & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (g == Gravity.LEFT) leftView = child;
            else if (g == Gravity.RIGHT) rightView = child;
            else surface = child;
        }
    }

    private int width(View v) {
        return v == null || v.getVisibility() == GONE ? 0 : v.getMeasuredWidth();
    }

    private int minOffset() {
        return swipeEnabled && rightSwipeEnabled ? -width(rightView) : 0;
    }

    private int maxOffset() {
        return swipeEnabled && leftSwipeEnabled ? width(leftView) : 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        findChildren();
        if (surface == null) return;
        offset = Math.max(minOffset(), Math.min(maxOffset(), offset));
        int left = getPaddingLeft() + offset, top = getPaddingTop(), w = getWidth() - getPaddingLeft() - getPaddingRight();
        surface.layout(left, top, left + w, top + surface.getMeasuredHeight());
        if (leftView != null) leftView.layout(left - leftView.getMeasuredWidth(), top, left, top + leftView.getMeasuredHeight());
        if (rightView != null) rightView.layout(left + w, top, left + w + rightView.getMeasuredWidth(), top + rightView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) return super.onTouchEvent(ev);
        dragHelper.processTouchEvent(ev);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this);
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == surface && (minOffset() < 0 || maxOffset() > 0);
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return maxOffset() - minOffset();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return getPaddingLeft() + Math.max(minOffset(), Math.min(maxOffset(), left - getPaddingLeft()));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            offset = left - getPaddingLeft();
            if (leftView != null) leftView.offsetLeftAndRight(dx);
            if (rightView != null) rightView.offsetLeftAndRight(dx);
            invalidate();
        }

        /** Opens the side whose view is more than half shown (or flung towards); else closes. */
        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            float fling = dragHelper.getMinVelocity() * 4;
            int target = 0;
            if (offset > 0 && (xvel > fling || (xvel > -fling && offset > maxOffset() / 2))) target = maxOffset();
            else if (offset < 0 && (xvel < -fling || (xvel < fling && offset < minOffset() / 2))) target = minOffset();
            if (dragHelper.settleCapturedViewAt(getPaddingLeft() + target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }
}
