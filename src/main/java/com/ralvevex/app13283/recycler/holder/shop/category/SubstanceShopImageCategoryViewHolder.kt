/*
 * Substance variant of the image category row; it differs from its parent only in the placeholder
 * drawable passed to the image download.
 */
package com.ralvevex.app13283.recycler.holder.shop.category

import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController

class SubstanceShopImageCategoryViewHolder(itemView: View,
                                           menuController: MenuController) : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override fun getPlaceholderDrawable() = R.drawable.ic_substance_placeholder
}
