/*
 * Styles product-option picker cells by swapping backgrounds instead of drawing strokes. Text
 * options get a tinted normal drawable, and color options choose between normal, selected and
 * white circular drawables for each PickerValueState. Disabled text is struck through and not
 * clickable, while the other states clear the strike-through so a TextView that was once disabled
 * does not keep it. Color options pass through setWhiteColorIfNeed first, which handles the exact
 * string "#ffffff" and stops further work; other colors go to setupOptionColor. The brand color
 * and root view are accepted but never read.
 */
package com.ralvevex.app13283.util.optionpicker

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app13283.util.getColorDisableWhiteDrawable
import com.ralvevex.app13283.util.getColorNormalDrawable
import com.ralvevex.app13283.util.getColorNormalWhiteDrawable
import com.ralvevex.app13283.util.getColorSelectedColorDrawable
import com.ralvevex.app13283.util.getColorSelectedWhiteDrawable
import com.ralvevex.app13283.util.getNormalDrawable
import com.ralvevex.app13283.util.extension.android.colorizeDrawable

class VioletSetupOptionsPerformer : BaseSetupOptionsPerformer() {

    override fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState,
                                     brandColor: Int, rootView: View?) {
        // The drawable is tinted in place for the unselected and disabled states and left as
        // returned when selected.
        val normalDrawable = textView.context.getNormalDrawable()
        when (pickerValueState) {
            // Color.WHITE is passed here but ignored, because isSelected set to true skips the
            // tint in setupBlueberryTextOption.
            PickerValueState.SELECTED -> setupBlueberryTextOption(textView, normalDrawable,
                Color.WHITE, true, true)
            PickerValueState.DISABLE -> setupDisableTextOption(textView, normalDrawable,
                ContextCompat.getColor(textView.context, R.color.violet_picker_text_background_color), false)
            PickerValueState.UNSELECTED -> setupBlueberryTextOption(textView, normalDrawable,
                ContextCompat.getColor(textView.context, R.color.violet_picker_text_background_color), true, false)
        }
    }

    private fun setupDisableTextOption(textView: TextView, defaultDrawable: Drawable,
                                       roundColor: Int, isClickable: Boolean) {
        defaultDrawable.colorizeDrawable(roundColor)
        textView.background = defaultDrawable
        textView.setTextColor(Color.BLACK)
        textView.isClickable = isClickable
        // OR-ing in the flag adds strike-through and keeps the TextView's other paint flags
        // unchanged.
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    private fun setupBlueberryTextOption(textView: TextView, defaultDrawable: Drawable,
                                         roundColor: Int, isClickable: Boolean, isSelected: Boolean) {
        // Only unselected options are tinted; a selected option shows the drawable with its own
        // colors.
        if (!isSelected) {
            defaultDrawable.colorizeDrawable(roundColor)
        }
        textView.background = defaultDrawable
        textView.setTextColor(Color.BLACK)
        textView.isClickable = isClickable
        // AND with the inverted flag removes only strike-through, undoing what
        // setupDisableTextOption set on the same TextView.
        textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }

    override fun setupColorValueState(pickerValueState :PickerValueState, imageView: ImageView,
                                      color: String, brandColor :Int, rootView: View?) {
        val normalCircularDrawable = imageView.context.getColorNormalDrawable()
        val normalWhiteCircularDrawable = imageView.context.getColorNormalWhiteDrawable()
        val disableWhiteCircularDrawable = imageView.context.getColorDisableWhiteDrawable()
        val selectedWhiteCircularDrawable = imageView.context.getColorSelectedWhiteDrawable()
        val selectedColorDrawable = imageView.context.getColorSelectedColorDrawable()

        // No brand color or root view is passed, since this performer never draws a stroke.
        if (setWhiteColorIfNeed(imageView, selectedWhiteCircularDrawable, normalWhiteCircularDrawable,
            disableWhiteCircularDrawable, pickerValueState, color)) {
            return
        }

        when(pickerValueState) {
            PickerValueState.SELECTED -> setupOptionColor(imageView, color, selectedColorDrawable, true)
            PickerValueState.DISABLE -> {
                // Alpha 20 on the 0 to 255 scale leaves the disabled swatch about 8 percent
                // opaque.
                normalCircularDrawable.alpha = 20
                setupOptionColor(imageView, color, normalCircularDrawable, false)
            }
            PickerValueState.UNSELECTED -> setupOptionColor(imageView, color, normalCircularDrawable, true)
        }
    }

    // White options get dedicated drawables; returns true when the option was handled here
    override fun setWhiteColorIfNeed(imageView: ImageView, selectedWhiteCircularDrawable: Drawable,
                                     normalWhiteCircularDrawable: Drawable, disableWhiteCircularDrawable: Drawable,
                                     pickerValueState: PickerValueState, color: String,
                                     brandColor: Int, rootView: View?) : Boolean {
        // This is an exact, case-sensitive match, so any other spelling of white takes the regular
        // colored path.
        if ("#ffffff" == color) {
            when (pickerValueState) {
                // Unlike the unselected case, a selected white option gets its own white drawable
                // rather than the normal one.
                PickerValueState.SELECTED -> setupWhiteColor(imageView, selectedWhiteCircularDrawable, true)
                PickerValueState.UNSELECTED -> setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                PickerValueState.DISABLE -> setupWhiteColor(imageView, disableWhiteCircularDrawable, false)
            }
            return true
        }
        return false
    }
}
