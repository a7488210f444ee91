/*
 * Styles product-option picker cells by drawing a colored stroke around the cell's root view and
 * setting clickability for each PickerValueState. Text options change only the stroke color and
 * clickability, and get a dimmed text color when disabled. Color options first go through
 * setWhiteColorIfNeed, which handles the exact string "#ffffff" with white circle drawables. Other
 * colors use the normal circular drawable through setupOptionColor. Only the SELECTED state uses
 * the brand color; the other states draw a white stroke.
 */
package com.ralvevex.app13283.util.optionpicker

import android.graphics.Color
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
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundStroke

class SubstanceSetupOptionsPerformer : BaseSetupOptionsPerformer() {

    override fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState,
                                     brandColor: Int, rootView: View?) {
        when(pickerValueState) {
            PickerValueState.SELECTED -> setupSubstanceTextOption(rootView, textView, brandColor, true)
            PickerValueState.DISABLE -> {
                // Only the disabled branch sets a text color here, while the SELECTED and
                // UNSELECTED branches never reset it. A TextView that was once disabled keeps the
                // dimmed color.
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.text_dimension_item_disable))
                setupSubstanceTextOption(rootView, textView, Color.WHITE, false)
            }
            PickerValueState.UNSELECTED -> setupSubstanceTextOption(rootView, textView, Color.WHITE, true)
        }
    }

    /**
     * All three text states share this helper: a null rootView skips the stroke, but clickability
     * is still applied.
     */
    private fun setupSubstanceTextOption(rootView: View?, textView: TextView, roundColor: Int, isClickable: Boolean) {
        rootView?.colorizeBackgroundStroke(roundColor)
        textView.isClickable = isClickable
    }

    override fun setupColorValueState(pickerValueState :PickerValueState, imageView: ImageView, color: String,
                                      brandColor: Int, rootView: View?) {
        val colorCircularDrawable = imageView.context.getColorNormalDrawable()
        val defaultWhiteCircularDrawable = imageView.context.getColorNormalWhiteDrawable()
        // This is the same instance as the default white drawable, so selected and unselected
        // white options get the same circle.
        val selectedWhiteCircularDrawable = defaultWhiteCircularDrawable
        val disableWhiteCircularDrawable = imageView.context.getColorDisableWhiteDrawable()

        // This must run before the state switch: white options return early and never reach the
        // colored-drawable branches below.
        if (setWhiteColorIfNeed(imageView, selectedWhiteCircularDrawable, defaultWhiteCircularDrawable,
                disableWhiteCircularDrawable, pickerValueState, color, brandColor, rootView)) {
            return
        }

        when(pickerValueState) {
            PickerValueState.SELECTED -> {
                rootView?.colorizeBackgroundStroke(brandColor)
                setupOptionColor(imageView, color, colorCircularDrawable, true)
            }
            PickerValueState.DISABLE -> {
                // Drawable alpha runs from 0 to 255, so 20 leaves the disabled swatch at about 8
                // percent opacity.
                colorCircularDrawable.alpha = 20
                rootView?.colorizeBackgroundStroke(Color.WHITE)
                setupOptionColor(imageView, color, colorCircularDrawable, false)
            }
            PickerValueState.UNSELECTED -> {
                rootView?.colorizeBackgroundStroke(Color.WHITE)
                setupOptionColor(imageView, color, colorCircularDrawable, true)
            }
        }
    }

    // White options get dedicated drawables; returns true when the option was handled here
    override fun setWhiteColorIfNeed(imageView: ImageView, selectedWhiteCircularDrawable: Drawable,
                                     normalWhiteCircularDrawable: Drawable, disableWhiteCircularDrawable: Drawable,
                                     pickerValueState: PickerValueState, color: String,
                                     brandColor: Int, rootView: View?): Boolean {
        // This is an exact, case-sensitive string compare, so "#FFFFFF" or "#fff" fall through to
        // the colored path and the method returns false.
        if ("#ffffff" == color) {
            when (pickerValueState) {
                PickerValueState.SELECTED -> {
                    // Only the selected white option touches the stroke; unselected and disabled
                    // white options leave the root view's stroke as it was.
                    rootView?.colorizeBackgroundStroke(brandColor)
                    setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                }
                PickerValueState.UNSELECTED -> setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                PickerValueState.DISABLE -> setupWhiteColor(imageView, disableWhiteCircularDrawable, false)
            }
            return true
        }
        return false
    }
}
