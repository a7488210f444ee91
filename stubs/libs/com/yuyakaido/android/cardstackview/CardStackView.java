// Stand-in for com.yuyakaido.android:card-stack-view (CardStackView): shows the adapter's cards
// from topIndex as a stack; the top card follows a drag and is swiped away past a threshold
// (topIndex moves on) or springs back; a tap reports a click.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class CardStackView extends FrameLayout {
    /**
     * Fixed here, while the library reads the visible count and the swipe threshold from XML
     * attributes; this stub's constructors ignore those attributes.
     */
    private static final int VISIBLE_COUNT = 3;
    private static final float SWIPE_THRESHOLD = 0.3f;
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            loadCards();
        }

        @Override
        public void onInvalidated() {
            loadCards();
        }
    };
    private Adapter adapter;
    private CardEventListener listener;
    private int topIndex;
    private boolean swipeEnabled = true, dragging, animating;
    private float downX, downY;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Starts the stack again at the adapter's first item. */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        topIndex = 0;
        loadCards();
    }

    public void setCardEventListener(CardEventListener listener) {
        this.listener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public int getTopIndex() {
        return topIndex;
    }

    private void loadCards() {
        removeAllViews();
        if (adapter == null) return;
        int last = Math.min(adapter.getCount(), topIndex + VISIBLE_COUNT) - 1;
        // Added from the bottom card up, so the top card is the last child (drawn on top).
        for (int i = last; i >= topIndex; i--) {
            View card = adapter.getView(i, null, this);
            int depth = i - topIndex;
            float scale = 1f - 0.05f * depth;
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationY(depth * 8 * getResources().getDisplayMetrics().density);
            addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canDrag()
                && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
            dragging = true;
            return true;
        }
        return false;
    }

    private boolean canDrag() {
        return swipeEnabled && !animating && topCard() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View card = topCard();
        if (card == null || animating) return false;
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canDrag() && Math.hypot(dx, dy) > touchSlop) dragging = true;
                if (dragging) {
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    card.setRotation(20f * dx / Math.max(1, getWidth()));
                    if (listener != null) listener.onCardDragging(percent(dx, getWidth()), percent(dy, getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) release(card, dx, dy);
                else if (listener != null) listener.onCardClicked(topIndex);
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) release(card, 0, 0);
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private static float percent(float d, int size) {
        return Math.max(-1f, Math.min(1f, d / Math.max(1, size)));
    }

    private void release(View card, float dx, float dy) {
        float px = percent(dx, getWidth()), py = percent(dy, getHeight());
        if (Math.max(Math.abs(px), Math.abs(py)) < SWIPE_THRESHOLD) {
            animating = true;
            card.animate().translationX(0).translationY(0).rotation(0).setDuration(200).withEndAction(() -> {
                animating = false;
                if (listener != null) listener.onCardMovedToOrigin();
            }).start();
            return;
        }
        final SwipeDirection direction = Math.abs(px) >= Math.abs(py)
                ? (px < 0 ? SwipeDirection.Left : SwipeDirection.Right)
                : (py < 0 ? SwipeDirection.Top : SwipeDirection.Bottom);
        float distance = 2f * Math.max(getWidth(), getHeight());
        float tx = direction == SwipeDirection.Left ? -distance : direction == SwipeDirection.Right ? distance : card.getTranslationX();
        float ty = direction == SwipeDirection.Top ? -distance : direction == SwipeDirection.Bottom ? distance : card.getTranslationY();
        animating = true;
        card.animate().translationX(tx).translationY(ty).setDuration(200).withEndAction(() -> {
            animating = false;
            topIndex++;
            loadCards();
            if (listener != null) listener.onCardSwiped(direction);
        }).start();
    }

    public interface CardEventListener {
        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        /**
         * Never called in this stub, which has no reverse(); the library calls it when a swiped
         * card is brought back.
         */
        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }
}
