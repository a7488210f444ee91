/*
 * Styles the payment button from the brand gradient held by MenuController when selected, and from
 * fixed resources when not. Selected rows therefore follow the current brand colors.
 */
package com.ralvevex.app13283.recycler.holder.payment

import android.view.View

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.settings.brandgradient.colors
import com.ralvevex.app13283.util.stylefactory.substanceButtonStrokeBg

class SubstancePaymentTypeViewHolder(itemView: View,
                                     menuController: MenuController)
    : BasePaymentTypeViewHolder(itemView, menuController) {

    override fun selectItem() {
        val brandGradient = menuController.brandGradient
        paymentTypeBtn.background = paymentTypeBtn.resources.substanceButtonStrokeBg(brandGradient)
        // The text takes the first entry of colors(); an empty color list would make this index
        // throw.
        paymentTypeBtn.setTextColor(brandGradient.colors()[0])
    }

    override fun unSelectItem() {
        // Replacing the whole background undoes the gradient drawable that selectItem set.
        paymentTypeBtn.setBackgroundResource(R.drawable.border_item_default_substance)
        paymentTypeBtn.setTextColor(ContextCompat.getColor(paymentTypeBtn.context, R.color.substance_text_item_selected))
    }
}
