/*
 * Shows only the option value in a text row. The option name and isSelected are ignored, so
 * selection does not change this row.
 */
package com.ralvevex.app13283.recycler.holder.shop.dimensionpicker

import android.view.View
import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.productdetails.option.Option

class SubstanceDimensionTextViewHolder(itemView: View): BaseDimensionViewHolder(itemView) {

    override fun bind(option: Option, isSelected: Boolean) {
        itemView.run {
            findViewById<TextView>(R.id.dimensionValueTv).text = option.value
        }
    }
}
