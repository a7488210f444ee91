/*
 * Shows one purchased product line. Init caches four views. bindModel sets the image through
 * MenuController's downloader with a template-specific placeholder, then fills in the title, the
 * formatted price and a quantity label.
 */
package com.ralvevex.app13283.recycler.holder.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.PurchaseAppProduct
import com.ralvevex.app13283.util.formatPrice

class MyPurchaseInfoIngredientViewHolder(root: View,
                                         private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val ingredientImage: ImageView
    private val ingredientTitle: TextView
    private val ingredientPrice: TextView
    private val ingredientsAmount: TextView

    init {
        with(root) {
            ingredientImage = findViewById(R.id.ingredient_image)
            ingredientTitle = findViewById(R.id.ingredient_title)
            ingredientPrice = findViewById(R.id.ingredient_price)
            ingredientsAmount = findViewById(R.id.ingredients_amount)
        }
    }

    fun bindModel(model: PurchaseAppProduct) {
        val imageDownloader = menuController.imageDownloader
        // The placeholder comes from the current mainTemplate, so the fallback image shown while
        // loading depends on the template in use.
        imageDownloader.downloadArtyGeekImage(ingredientImage, model.imageName,
                menuController.mainTemplate.getPlaceholderImage())

        ingredientTitle.text = model.name
        // Price and currency are read directly from the product, not from a nested price object as
        // in the booked-service row.
        ingredientPrice.text = formatPrice(model.currency, model.price)
        // amount is passed as the format argument of the Q_TY_WITH_NUMBER string resource.
        ingredientsAmount.text = ingredientsAmount.resources
                .getString(R.string.Q_TY_WITH_NUMBER, model.amount)
    }
}
