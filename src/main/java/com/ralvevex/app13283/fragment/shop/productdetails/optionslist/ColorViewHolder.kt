/*
 * Shows one color option. The base holder sets the checked state, enabled state and click wiring,
 * and then this holder tints the button's icon with the option's value, read as a color string.
 */
package com.ralvevex.app13283.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.shop.productdetails.OptionsTable
import com.ralvevex.app13283.model.shop.productdetails.option.Option

class ColorViewHolder(root: View, backGroundColorStateList: ColorStateList,
                      onClick: (Option) -> Unit
    ) : ItemViewHolder(root, backGroundColorStateList, onClick)

{
    private val imageView: ImageView = root.findViewById<View>(R.id.button) as ImageView

    override fun bind(optionModel: Option, optionState: OptionsTable.OptionState) {
        super.bind(optionModel, optionState)
        // Color.parseColor throws IllegalArgumentException if the value is not a color it
        // recognizes, such as "#RRGGBB".
        imageView.imageTintList = ColorStateList(arrayOf(intArrayOf(0)), intArrayOf(Color.parseColor(optionModel.value)))
    }

}
