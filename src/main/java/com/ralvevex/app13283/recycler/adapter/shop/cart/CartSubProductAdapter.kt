/*
 * Lists the components of a cart product, each in an ingredient cart row whose layout id is taken
 * from the shop template when the row is created. Every holder receives the same removal event
 * builder that was passed into the adapter. The component list is fixed at construction and is
 * indexed directly for both binding and the item count.
 */
package com.ralvevex.app13283.recycler.adapter.shop.cart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app13283.model.shop.productdetails.component.Component
import com.ralvevex.app13283.recycler.holder.shop.ingredient.IngredientCartViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class CartSubProductAdapter(private val components: List<Component>,
                            private val menuController: MenuController,
                            private val cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder) :
        RecyclerView.Adapter<IngredientCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientCartViewHolder {
        val ingredientCartItemLayoutId = menuController.shopTemplate.getIngredientCartItemLayoutId()
        return IngredientCartViewHolder(parent.inflate(ingredientCartItemLayoutId),
                menuController, cartSubProductRemovedBuilder)
    }

    override fun onBindViewHolder(holder: IngredientCartViewHolder, position: Int) = holder.bind(components[position])

    override fun getItemCount() = components.size

}
