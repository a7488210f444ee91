package com.ralvevex.app13283.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import timber.log.Timber;

/**
 * Month calendar of the events screens, with the theme's fonts: one for the month title in the
 * top bar, one for the week-day and day labels of the month pages.
 */
public class EventCalendarView extends MaterialCalendarView {

    private Typeface mHeaderTypeface;
    private Typeface mTextTypeface;

    public EventCalendarView(Context context) {
        super(context);
    }

    public EventCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * fontPath names a font such as "fonts/avenir_black.ttf": an asset of that path, else the
     * font resource of the same file name.
     */
    public void setHeaderTextTypeFace(String fontPath) {
        mHeaderTypeface = loadTypeface(fontPath);
        applyTypefaces();
    }

    public void setTextTypeFace(String fontPath) {
        mTextTypeface = loadTypeface(fontPath);
        applyTypefaces();
    }

    /**
     * Month pages are built while paging, so their labels get the font after each layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyTypefaces();
    }

    /**
     * The top bar (a plain LinearLayout) holds the title; the other child is the pager of month
     * pages.
     */
    private void applyTypefaces() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            applyTypeface(child, child.getClass() == LinearLayout.class ? mHeaderTypeface : mTextTypeface);
        }
    }

    private static void applyTypeface(View view, @Nullable Typeface typeface) {
        if (typeface == null) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getTypeface() != typeface) textView.setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) applyTypeface(group.getChildAt(i), typeface);
        }
    }

    @Nullable
    private Typeface loadTypeface(String fontPath) {
        try {
            return Typeface.createFromAsset(getContext().getAssets(), fontPath);
        } catch (RuntimeException assetMissing) {
            String name = fontPath.substring(fontPath.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            if (dot > 0) name = name.substring(0, dot);
            int fontId = getResources().getIdentifier(name, "font", getContext().getPackageName());
            if (fontId == 0) {
                Timber.w("No font %s", fontPath);
                return null;
            }
            return ResourcesCompat.getFont(getContext(), fontId);
        }
    }
}
