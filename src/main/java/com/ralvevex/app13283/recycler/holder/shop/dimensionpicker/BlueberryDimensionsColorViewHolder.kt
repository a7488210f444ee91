/*
 * Renders a color option row: the option name as the title and a circular swatch tinted with the
 * option's value, plus a divider that is hidden for the selected row.
 */
package com.ralvevex.app13283.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.productdetails.option.Option
import com.ralvevex.app13283.util.parseColor
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.setVisible

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

class BlueberryDimensionsColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }

    /**
     * Both drawables are loaded once per holder and reused on every bind.
     */
    private val circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    private val circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        itemView.run {
            findViewById<TextView>(R.id.dimensionTitleTv).text = option.name
            val color = option.value
            // The comparison ignores case, so "#FFFFFF" also gets the separate white drawable
            // instead of a tinted one.
            if (color.equals(WHITE_COLOR, true)) {
                findViewById<CircleImageView>(R.id.dimensionValueTv).setImageDrawable(circularWhiteBackgroundDrawable)
            } else {
                Timber.d("ColorTag%s", color)
                // The tint is applied to this holder's single drawable instance before it is set,
                // so each non-white bind recolors the same object. parseColor receives the raw
                // option value.
                circularBackgroundDrawable!!.colorizeDrawable(parseColor(color))
                findViewById<CircleImageView>(R.id.dimensionValueTv).setImageDrawable(circularBackgroundDrawable)
            }
            findViewById<View>(R.id.itemDivider).setVisible(!isSelected)
        }
    }
}
