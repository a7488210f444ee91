/*
 * Cart row whose delete button sits in a swipe layout. Tapping it removes the product through the
 * base class, and each bind returns the swipe layout to its default state.
 */
package com.ralvevex.app13283.recycler.holder.shop.cart

import android.view.View
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import ru.rambler.libs.swipe_layout.SwipeLayout

/**
 * Cart item holder based on swipes
 */
class BlueberryCartViewHolder(root: View, menuController: MenuController, onUpdateListener: () -> Unit) :
        BaseCartViewHolder(root, menuController, onUpdateListener) {

    init {
        with(root.findViewById<View>(R.id.removeFromCartButton)) {
            setOnClickListener { onRemoveFromCartClicked() }
        }
    }

    override fun onViewBind() {
        // Called on every bind, so a recycled row does not keep the swipe position of the product
        // it showed before.
        itemView.findViewById<SwipeLayout>(R.id.cartProductSwipeLayout).reset()
    }
}
