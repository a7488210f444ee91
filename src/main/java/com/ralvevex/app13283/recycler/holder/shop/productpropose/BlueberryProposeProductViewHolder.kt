/*
 * Proposed-product row that adds nothing of its own; binding and tap handling all come from the
 * base holder.
 */
package com.ralvevex.app13283.recycler.holder.shop.productpropose

import android.view.View
import com.ralvevex.app13283.activity.menu.MenuController

class BlueberryProposeProductViewHolder(
    itemView: View,
    menuController: MenuController
) : BaseProposeProductViewHolder(itemView, menuController)
