/*
 * Violet variant of the image category row; it supplies R.drawable.ic_blueberry_placeholder as the
 * placeholder for the image download.
 */
package com.ralvevex.app13283.recycler.holder.shop.category

import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController

class VioletShopImageCategoryViewHolder(itemView: View,
                                        menuController: MenuController) : BaseShopImageCategoryViewHolder(itemView, menuController) {

    override fun getPlaceholderDrawable() = R.drawable.ic_blueberry_placeholder
}
