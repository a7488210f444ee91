/*
 * Draws only a circular color swatch for an option; the option name and the isSelected flag are
 * not used.
 */
package com.ralvevex.app13283.recycler.holder.shop.dimensionpicker

import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.productdetails.option.Option
import com.ralvevex.app13283.util.extension.android.colorizeDrawable

import de.hdodenhof.circleimageview.CircleImageView

class SubstanceDimensionColorViewHolder(itemView: View): BaseDimensionViewHolder(itemView) {

    companion object {

        private const val WHITE_COLOR = "#ffffff"
    }

    private val circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    private var circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        itemView.run {
            val value = option.value
            // A value equal to "#ffffff" in any letter case gets the dedicated white drawable
            // rather than a tint.
            if (value.equals(WHITE_COLOR, true)) {
                findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularWhiteBackgroundDrawable)
            } else {
                // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for an unknown value, so option.value must be a valid
                // color string here.
                circularBackgroundDrawable!!.colorizeDrawable(Color.parseColor(value))
                findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularBackgroundDrawable)
            }
        }
    }
}
