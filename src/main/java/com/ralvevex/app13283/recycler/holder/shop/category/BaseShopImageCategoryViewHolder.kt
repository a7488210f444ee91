/*
 * Adds a preview image to the base category row. bind sets the title first, then asks the menu's
 * image downloader to load the category image into the preview view, with a placeholder that each
 * subclass chooses.
 */
package com.ralvevex.app13283.recycler.holder.shop.category

import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.shop.ShopCategoryModel

abstract class BaseShopImageCategoryViewHolder(itemView: View,
                                               menuController: MenuController) : BaseShopCategoryViewHolder(itemView, menuController) {

    private val categoryPreviewImage = itemView.findViewById<ImageView>(R.id.category_image_iv)

    override fun bind(category: ShopCategoryModel) {
        super.bind(category)
        menuController.imageDownloader.downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(category.imageName,
                getPlaceholderDrawable(), categoryPreviewImage)
    }

    /**
     * The drawable resource id shown as the placeholder while the category image loads.
     */
    @DrawableRes abstract fun getPlaceholderDrawable(): Int
}
