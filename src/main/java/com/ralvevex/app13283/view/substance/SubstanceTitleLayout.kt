/*
 * Builds a centred vertical column in code: a 96dp round image, a 20sp title in the primary
 * colour, and a location line in the secondary colour that starts hidden. setTitle and setLocation
 * fill the two texts. setCollapsible changes how the whole layout scrolls, but it only has an
 * effect once the view sits in an AppBarLayout with that layout's params.
 */
package com.ralvevex.app13283.view.substance

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.setVisible
import com.google.android.material.appbar.AppBarLayout
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The Substance heading of a profile or business page: a round picture over a title and an
 * optional location line, centred.
 */
class SubstanceTitleLayout @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Public so that callers can load the picture into it directly; nothing in this class sets an
     * image.
     */
    val imageView = CircleImageView(context)
    private val titleView = TextView(context)
    private val locationView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val padding = dp(16)
        setPadding(padding, padding, padding, padding)
        addView(imageView, LayoutParams(dp(96), dp(96)))
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        titleView.setTextColor(ContextCompat.getColor(context, R.color.text_color_primary_substance))
        titleView.gravity = Gravity.CENTER
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { topMargin = dp(12) })
        locationView.setTextColor(ContextCompat.getColor(context, R.color.text_color_secondary_substance))
        locationView.gravity = Gravity.CENTER
        // Stays hidden until setLocation receives a non-empty value.
        locationView.setVisible(false)
        addView(locationView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { topMargin = dp(4) })
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    /**
     * An empty location hides the line.
     */
    fun setLocation(location: String?) {
        // The text is set even when the line gets hidden, so a null clears any earlier location.
        locationView.text = location
        locationView.setVisible(!location.isNullOrEmpty())
    }

    /**
     * Inside an AppBarLayout the heading scrolls away with the content while collapsible.
     */
    fun setCollapsible(collapsible: Boolean) {
        (layoutParams as? AppBarLayout.LayoutParams)?.let {
            // If the view is not yet inside an AppBarLayout, the cast gives null and nothing
            // changes. Otherwise it gets SCROLL_FLAG_SCROLL alone, or no flags so it stays in
            // place.
            it.scrollFlags = if (collapsible) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL else 0
            // Reassigning the params makes the view request a new layout with the new flags;
            // changing the field alone requests none.
            layoutParams = it
        }
    }

    /**
     * Converts dp to whole pixels by truncation; for example, 96dp at density 2.0 is 192px.
     */
    private fun dp(value: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(),
            resources.displayMetrics).toInt()
}
