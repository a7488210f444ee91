/*
 * Purchase product row that adds nothing, so it binds exactly as the base holder does.
 */
package com.ralvevex.app13283.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View
import com.ralvevex.app13283.activity.menu.MenuController

class BlueberryMyPurchaseInfoProductViewHolder(root: View, menuController: MenuController)
    : BaseMyPurchaseInfoProductViewHolder(root, menuController)
