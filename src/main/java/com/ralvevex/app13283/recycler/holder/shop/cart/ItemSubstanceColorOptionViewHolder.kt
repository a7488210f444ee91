/*
 * Shows one color option as its name plus a filled circle. White gets a thin black border so it
 * stays visible on a light background.
 */
package com.ralvevex.app13283.recycler.holder.shop.cart

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.productdetails.option.Option
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundShape
import de.hdodenhof.circleimageview.CircleImageView

class ItemSubstanceColorOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(option: Option) {
        with(itemView) {
            findViewById<TextView>(R.id.optionNameTv).text = option.name
            // This is a case-sensitive string comparison, so only the exact value "#ffffff" gets
            // the border. For example, "#FFFFFF" gets no border.
            if (option.value == WHITE_COLOR) {
                setupColorBorder(BORDER_WIDTH, Color.BLACK)
            } else {
                // The border is cleared explicitly because a recycled holder may still carry the
                // border from a white option it showed earlier.
                setupColorBorder(0, Color.WHITE)
            }
            // Color.parseColor throws IllegalArgumentException if option.value is not a color
            // string it understands.
            findViewById<CircleImageView>(R.id.dimensionColor).colorizeBackgroundShape(Color.parseColor(option.value))
        }
    }

    private fun setupColorBorder(width: Int, color: Int) {
        itemView.findViewById<CircleImageView>(R.id.dimensionColor).apply {
            borderWidth = width
            borderColor = color
        }
    }

    companion object {
        private const val BORDER_WIDTH = 1
        private const val WHITE_COLOR = "#ffffff"
    }
}
