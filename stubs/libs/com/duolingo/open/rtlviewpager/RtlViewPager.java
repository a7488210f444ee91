// Stand-in for com.duolingo.open:rtl-viewpager (RtlViewPager): a ViewPager that shows its adapter's
// pages in reverse order in right-to-left layouts, while callers keep using logical positions
// (adapter, current item and page-change listeners).
package com.duolingo.open.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps callers on logical page positions while the underlying ViewPager works on mirrored ones.
 * mirror maps p to count-1-p, but only in RTL with a non-empty adapter, so with 5 pages 0 and 4
 * swap. MirroredAdapter applies it to each position it forwards, and getCurrentItem,
 * setCurrentItem and the listener wrappers map back. A layout-direction change rebuilds the
 * wrapper and reselects the same logical item.
 */
public class RtlViewPager extends ViewPager {
    private final Map<OnPageChangeListener, OnPageChangeListener> listeners = new HashMap<>();
    private PagerAdapter logicalAdapter;
    private boolean rtl;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int mirror(int position) {
        int count = logicalAdapter == null ? 0 : logicalAdapter.getCount();
        return rtl && position >= 0 && count > 0 ? count - 1 - position : position;
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        boolean nowRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        if (nowRtl != rtl) {
            int item = getCurrentItem();
            rtl = nowRtl;
            if (logicalAdapter != null) {
                super.setAdapter(new MirroredAdapter(logicalAdapter));
                setCurrentItem(item, false);
            }
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        logicalAdapter = adapter;
        super.setAdapter(adapter == null ? null : new MirroredAdapter(adapter));
        setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return logicalAdapter;
    }

    @Override
    public int getCurrentItem() {
        return mirror(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(mirror(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(mirror(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull final OnPageChangeListener listener) {
        OnPageChangeListener wrapper = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (!rtl || offset == 0f) {
                    listener.onPageScrolled(mirror(position), offset, offsetPixels);
                } else {
                    listener.onPageScrolled(mirror(position + 1), 1f - offset, getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin() - offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(mirror(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        listeners.put(listener, wrapper);
        super.addOnPageChangeListener(wrapper);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        OnPageChangeListener wrapper = listeners.remove(listener);
        if (wrapper != null) super.removeOnPageChangeListener(wrapper);
    }

    /** Presents the logical adapter's pages in mirrored order while RTL. */
    private class MirroredAdapter extends PagerAdapter {
        private final PagerAdapter logical;

        MirroredAdapter(PagerAdapter logical) {
            this.logical = logical;
            logical.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return logical.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return logical.instantiateItem(container, mirror(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            logical.destroyItem(container, mirror(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            logical.setPrimaryItem(container, mirror(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return logical.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int position = logical.getItemPosition(object);
            return position < 0 ? position : mirror(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return logical.getPageTitle(mirror(position));
        }

        @Override
        public float getPageWidth(int position) {
            return logical.getPageWidth(mirror(position));
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            logical.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            logical.finishUpdate(container);
        }

        @Override
        public Parcelable saveState() {
            return logical.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            logical.restoreState(state, loader);
        }
    }
}
