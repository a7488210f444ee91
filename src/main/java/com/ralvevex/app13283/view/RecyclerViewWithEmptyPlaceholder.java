/*
 * Swaps a RecyclerView with a separate placeholder view depending on whether its adapter holds any
 * items. One data observer is moved from adapter to adapter by setAdapter, and every change it
 * hears ends in the same visibility check. setAdapter and setEmptyView also run that check at
 * once, so they may be called in either order.
 */
package com.ralvevex.app13283.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewWithEmptyPlaceholder extends RecyclerView {

    private View mEmptyView;

    /**
     * Each range callback forwards to onChanged, so inserts, removals, moves and item updates all
     * recheck the item count instead of tracking positions.
     */
    private AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }

        @Override
        public void onChanged() {
            Adapter adapter = getAdapter();
            // Until both an adapter and a placeholder are set, visibility is left as it is.
            if (adapter == null || mEmptyView == null) {
                return;
            }
            // An empty adapter shows the placeholder and removes this list from layout with GONE;
            // any item reverses both.
            if (adapter.getItemCount() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                RecyclerViewWithEmptyPlaceholder.this.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                RecyclerViewWithEmptyPlaceholder.this.setVisibility(View.VISIBLE);
            }
        }

    };

    public RecyclerViewWithEmptyPlaceholder(Context context) {
        super(context);
    }

    public RecyclerViewWithEmptyPlaceholder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithEmptyPlaceholder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is detached from the previous adapter first, so that adapter's later
        // changes no longer toggle visibility.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }

        mEmptyObserver.onChanged();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        mEmptyObserver.onChanged();
    }

}
