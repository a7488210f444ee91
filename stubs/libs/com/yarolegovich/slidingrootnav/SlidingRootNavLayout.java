// Stand-in for com.yarolegovich:sliding-root-nav (SlidingRootNavLayout): holds the menu behind the
// root view and slides (and shrinks) the root aside, by drag from the menu-side edge or by
// openMenu/closeMenu, reporting drag start and settled state to DragStateListeners.
package com.yarolegovich.slidingrootnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {
    private static final float ROOT_SCALE = 0.65f;
    /**
     * Only drag start and settled state are reported, while the library also has DragListeners
     * that get the progress during the slide.
     */
    private final List<DragStateListener> dragStateListeners = new ArrayList<>();
    private final SlideGravity gravity;
    private final boolean contentClickableWhenMenuOpened;
    private final int dragDistance, edgeSize, touchSlop;
    private View menuView, rootView;
    private float progress, downX, downY, downProgress;
    private boolean locked, dragging, moving, touchOnRoot, moved;
    private ValueAnimator animator;
    private VelocityTracker velocityTracker;

    SlidingRootNavLayout(Context context, SlideGravity gravity, boolean contentClickableWhenMenuOpened) {
        super(context);
        this.gravity = gravity;
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        float density = context.getResources().getDisplayMetrics().density;
        dragDistance = (int) (180 * density);
        edgeSize = (int) (24 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Each new layout starts closed, because this stub keeps no saved instance state, while the
     * library can restore the menu's open state from it.
     */
    void setViews(View menu, View root) {
        menuView = menu;
        rootView = root;
        addView(menu);
        addView(root);
        apply(0f);
    }

    public void addDragStateListener(DragStateListener listener) {
        dragStateListeners.add(listener);
    }

    public void removeDragStateListener(DragStateListener listener) {
        dragStateListeners.remove(listener);
    }

    @Override
    public boolean isMenuOpened() {
        return progress == 1f;
    }

    @Override
    public boolean isMenuClosed() {
        return progress == 0f;
    }

    @Override
    public void openMenu() {
        // This is always animated, while the library also has openMenu(boolean) and
        // closeMenu(boolean) to change state without animation.
        animateTo(1f);
    }

    @Override
    public void closeMenu() {
        animateTo(0f);
    }

    @Override
    public void setMenuLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean isMenuLocked() {
        return locked;
    }

    @Override
    public SlidingRootNavLayout getLayout() {
        return this;
    }

    private void apply(float p) {
        progress = p;
        int sign = gravity == SlideGravity.LEFT ? 1 : -1;
        rootView.setTranslationX(sign * dragDistance * p);
        float scale = 1f - (1f - ROOT_SCALE) * p;
        rootView.setScaleX(scale);
        rootView.setScaleY(scale);
        menuView.setVisibility(p == 0f ? INVISIBLE : VISIBLE);
    }

    private void startMoving() {
        if (moving) return;
        moving = true;
        for (DragStateListener l : new ArrayList<>(dragStateListeners)) l.onDragStart();
    }

    private void endMoving() {
        if (!moving) return;
        moving = false;
        for (DragStateListener l : new ArrayList<>(dragStateListeners)) l.onDragEnd(isMenuOpened());
    }

    private void animateTo(final float target) {
        if (animator != null) animator.cancel();
        if (progress == target) {
            endMoving();
            return;
        }
        startMoving();
        final ValueAnimator a = ValueAnimator.ofFloat(progress, target);
        a.setDuration((long) (250 * Math.abs(target - progress)));
        a.addUpdateListener(va -> apply((Float) va.getAnimatedValue()));
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator != a) return;
                animator = null;
                apply(target);
                endMoving();
            }
        });
        animator = a;
        a.start();
    }

    private boolean isOnRoot(float x) {
        float left = rootView.getLeft() + rootView.getTranslationX() + rootView.getWidth() * (1 - rootView.getScaleX()) / 2;
        return x >= left && x <= left + rootView.getWidth() * rootView.getScaleX();
    }

    private boolean canStartDrag(float x) {
        if (locked) return false;
        if (progress > 0f) return true;
        return gravity == SlideGravity.LEFT ? x <= edgeSize : x >= getWidth() - edgeSize;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downProgress = progress;
                dragging = false;
                moved = false;
                touchOnRoot = isOnRoot(downX);
                // With the menu open, taps on the root close the menu instead of reaching the content.
                return progress > 0f && touchOnRoot && !contentClickableWhenMenuOpened;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY) && canStartDrag(downX)) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        int sign = gravity == SlideGravity.LEFT ? 1 : -1;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downProgress = progress;
                touchOnRoot = isOnRoot(downX);
                moved = false;
                return progress > 0f || canStartDrag(downX);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.hypot(dx, ev.getY() - downY) > touchSlop) moved = true;
                if (!dragging && Math.abs(dx) > touchSlop && canStartDrag(downX)) dragging = true;
                if (dragging) {
                    if (animator != null) animator.cancel();
                    animator = null;
                    startMoving();
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    apply(Math.max(0f, Math.min(1f, downProgress + sign * dx / dragDistance)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float vx = sign * velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (dragging) {
                    dragging = false;
                    float fling = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity() * 4;
                    animateTo(vx > fling ? 1f : vx < -fling ? 0f : progress > 0.5f ? 1f : 0f);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !moved && progress > 0f && touchOnRoot) {
                    closeMenu();
                }
                return true;
            default:
                return true;
        }
    }
}
