/*
 * Renders a text option row with the option name and value, and hides the divider for the selected
 * option.
 */
package com.ralvevex.app13283.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.productdetails.option.Option
import com.ralvevex.app13283.util.extension.android.setVisible

class BlueberryDimensionsTextViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        itemView.run {
            findViewById<TextView>(R.id.dimensionTitleTv).text = option.name
            findViewById<TextView>(R.id.dimensionValueTv).text = option.value
            // The divider shows only while isSelected is false.
            findViewById<View>(R.id.itemDivider).setVisible(!isSelected)
        }
    }
}
