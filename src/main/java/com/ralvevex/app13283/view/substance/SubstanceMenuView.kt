/*
 * Lays out an ImageView and a TextView side by side in code, without a layout file. The row is
 * marked clickable so that touches on it are handled as clicks. setText and setIcon take resource
 * ids only.
 */
package com.ralvevex.app13283.view.substance

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A small Substance action button: an icon followed by its label, used as a popup-style menu item
 * (for example "Edit" over a selected chat message).
 */
class SubstanceMenuView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView = ImageView(context)
    private val textView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        // Adds 8dp on every side around the content, converted to pixels for the screen's density.
        val padding = dp(8f)
        setPadding(padding, padding, padding, padding)
        // The icon is fixed at 20dp square, whatever the drawable's own size.
        addView(iconView, LayoutParams(dp(20f), dp(20f)))
        textView.setPadding(dp(8f), 0, 0, 0)
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setText(@StringRes textId: Int) {
        textView.setText(textId)
    }

    fun setIcon(@DrawableRes iconId: Int) {
        iconView.setImageResource(iconId)
    }

    /**
     * Converts dp to whole pixels; the cast truncates, so 20dp at density 2.625 gives 52.5, which
     * becomes 52px.
     */
    private fun dp(value: Float) =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
