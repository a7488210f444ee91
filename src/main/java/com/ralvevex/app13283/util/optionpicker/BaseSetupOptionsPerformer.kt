package com.ralvevex.app13283.util.optionpicker

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13283.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.parseColor

/**
 * Draws a picker value (a text or a colour option) in its state; each template look decides how
 * the selected, unselected and disabled states are shown.
 */
abstract class BaseSetupOptionsPerformer {

    abstract fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState,
                                     brandColor: Int, rootView: View?)

    abstract fun setupColorValueState(pickerValueState: PickerValueState, imageView: ImageView,
                                      color: String, brandColor: Int, rootView: View?)

    /**
     * White has no visible swatch on a white card, so it gets its own drawables; returns true when
     * the colour was white and is drawn.
     */
    abstract fun setWhiteColorIfNeed(imageView: ImageView, selectedWhiteCircularDrawable: Drawable,
                                     normalWhiteCircularDrawable: Drawable, disableWhiteCircularDrawable: Drawable,
                                     pickerValueState: PickerValueState, color: String,
                                     brandColor: Int = 0, rootView: View? = null): Boolean

    /**
     * Tints the swatch drawable with the option's colour and shows it.
     */
    protected fun setupOptionColor(imageView: ImageView, color: String, drawable: Drawable, isClickable: Boolean) {
        drawable.colorizeDrawable(parseColor(color))
        setupWhiteColor(imageView, drawable, isClickable)
    }

    protected fun setupWhiteColor(imageView: ImageView, drawable: Drawable, isClickable: Boolean) {
        imageView.setImageDrawable(drawable)
        imageView.isClickable = isClickable
    }
}
