package com.ralvevex.app13283.view.substance;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.ralvevex.app13283.model.settings.brandgradient.BrandGradient;
import com.ralvevex.app13283.model.settings.brandgradient.BrandGradientKt;

/**
 * The root of the Substance login screens: a frame painted with the brand gradient, top-left to
 * bottom-right. Without a gradient it keeps the background from its layout.
 */
public class SubstanceGradientFrame extends FrameLayout {

    @Nullable
    private BrandGradient mGradient;

    public SubstanceGradientFrame(Context context) {
        super(context);
    }

    public SubstanceGradientFrame(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubstanceGradientFrame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    public BrandGradient getGradient() {
        return mGradient;
    }

    public void setGradient(@Nullable BrandGradient gradient) {
        mGradient = gradient;
        if (gradient != null) {
            setBackground(new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    BrandGradientKt.colors(gradient)));
        }
    }
}
