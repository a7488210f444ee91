/*
 * Substance wish row whose three-dots button opens a popup menu with a delete entry. Choosing that
 * entry posts a WishDeleteEvent for the bound wish on the default EventBus.
 */
package com.ralvevex.app13283.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13283.model.history.WishModel
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.showPopup

import org.greenrobot.eventbus.EventBus

class SubstanceMyWishListViewHolder(root: View, menuController: MenuController) : BaseMyWishListViewHolder(root, menuController) {

    private val threeDotsMenuView: ImageView = root.findViewById(R.id.menu_button)

    init {
        threeDotsMenuView.setOnClickListener { view ->
            showPopup(R.menu.menu_item_my_wish_substance, view, PopupMenu.OnMenuItemClickListener {
                when (it.itemId) {
                    R.id.menu_item_delete -> EventBus.getDefault().post(WishDeleteEvent(wishModel))
                }
                // For every item, including delete after its event is posted, returning false
                // reports the menu click as not consumed.
                return@OnMenuItemClickListener false
            }, menuItemsVisibility())
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        threeDotsMenuView.setVisible(true)
    }

    /**
     * The single entry keeps the delete item visible. The third slot is typed Nothing?, so it can
     * only hold null.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, Nothing?>> = listOf(
            Triple(R.id.menu_item_delete, true, null)
    )
}
