package com.ralvevex.app13283.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * A page indicator drawn as a thumb sliding along the indicator's width: the thumb is one page
 * wide (width / items count) and follows the current page and the scroll offset.
 */
public class DrawablePagerNavigator extends View implements IPagerNavigator {

    private final Drawable mThumb;
    private int mItemsCount;
    private int mPosition;
    private float mPositionOffset;

    public DrawablePagerNavigator(Context context, Drawable thumb) {
        super(context);
        mThumb = thumb;
    }

    public void setItemsCount(int itemsCount) {
        mItemsCount = itemsCount;
        syncUi();
    }

    public void setPosition(int position) {
        mPosition = position;
        mPositionOffset = 0f;
        syncUi();
    }

    /**
     * Places the thumb for the current page; call it once the indicator has its size.
     */
    public void syncUi() {
        if (mItemsCount <= 0 || getWidth() == 0) {
            mThumb.setBounds(0, 0, 0, 0);
        } else {
            float thumbWidth = (float) getWidth() / mItemsCount;
            int left = Math.round(thumbWidth * (Math.min(mPosition, mItemsCount - 1) + mPositionOffset));
            mThumb.setBounds(left, 0, Math.round(left + thumbWidth), getHeight());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        syncUi();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mThumb.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        syncUi();
    }

    @Override
    public void onPageSelected(int position) {
        setPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        syncUi();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        syncUi();
    }
}
