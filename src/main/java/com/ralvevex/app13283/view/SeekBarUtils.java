/*
 * Tints a SeekBar's progress layer and thumb with one color. Only a LayerDrawable progress
 * drawable is handled; for any other kind, neither the progress nor the thumb is changed.
 */
package com.ralvevex.app13283.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.SeekBar;

import com.ralvevex.app13283.util.extension.android.DrawableKt;

public final class SeekBarUtils {

    public static void applyColor(SeekBar seekBar, int color) {
        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (progressDrawable instanceof LayerDrawable) {
            LayerDrawable progressDrawableLayer = (LayerDrawable) progressDrawable;
            Drawable progressDrawableLayerDrawable =
                    progressDrawableLayer.findDrawableByLayerId(android.R.id.progress);
            DrawableKt.colorizeDrawable(progressDrawableLayerDrawable, color);
            DrawableKt.colorizeDrawable(seekBar.getThumb(), color);
        }
    }

}
