/*
 * Base row for one product in a purchase's details. It loads the product image through the image
 * downloader with the template placeholder and shows the name, formatted price and quantity. It
 * also lists the product's components in a nested list. The nested list and its adapter are built
 * once per holder in init, and each bindModel only pushes the new component list into that adapter
 * or hides the section.
 */
package com.ralvevex.app13283.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.history.PurchaseAppProduct
import com.ralvevex.app13283.recycler.adapter.profile.MyPurchaseInfoIngredientAdapter
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.formatPrice

abstract class BaseMyPurchaseInfoProductViewHolder(root: View, private val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    private val productIv: ImageView = root.findViewById(R.id.product_image)
    private val productTitleTv: TextView = root.findViewById(R.id.product_title)
    private val productPriceTv: TextView = root.findViewById(R.id.product_price)

    private val ingredientsTitleTv: TextView = root.findViewById(R.id.ingredients_title)
    private val ingredientTv: RecyclerView = root.findViewById(R.id.ingredient_recycler)
    /**
     * Created in initRecycler during init and reused across binds, so initContent uses it without
     * a check.
     */
    private lateinit var recyclerAdapter: MyPurchaseInfoIngredientAdapter
    private val productsAmountTv: TextView = root.findViewById(R.id.products_amount)

    fun bindModel(model: PurchaseAppProduct) {
        initContent(model)
    }

    /**
     * Runs after the view properties above are assigned because initRecycler reads ingredientTv.
     * Placed above them, it would see an unset field.
     */
    init {
        initRecycler()
    }

    @CallSuper
    protected open fun initContent(model: PurchaseAppProduct): Any {
        menuController.imageDownloader.downloadArtyGeekImage(productIv, model.imageName, menuController.mainTemplate.getPlaceholderImage())

        productTitleTv.text = model.name
        productPriceTv.text = formatPrice(model.currency, model.price)
        productsAmountTv.text = productsAmountTv.context.resources.getString(R.string.Q_TY_WITH_NUMBER, model.amount)

        // Ingredients section is shown only when the product has components
        return model.productComponents?.takeIf { it.isNotEmpty() }?.let {
            ingredientsTitleTv.setVisible(true)
            ingredientTv.setVisible(true)
            recyclerAdapter.setModelList(model.productComponents)
        } ?: run {
            ingredientsTitleTv.setVisible(false)
            ingredientTv.setVisible(false)
        }
    }

    private fun initRecycler(): RecyclerView {
        // Tells the nested list that its own size does not change when the adapter contents
        // change.
        ingredientTv.setHasFixedSize(true)
        ingredientTv.layoutManager = LinearLayoutManager(ingredientTv.context)
        recyclerAdapter = MyPurchaseInfoIngredientAdapter(menuController)
        ingredientTv.adapter = recyclerAdapter
        return ingredientTv
    }
}
