/*
 * Blueberry wish row with a swipe layout that reveals a delete area. Tapping it posts a
 * WishDeleteEvent for the bound wish on the default EventBus and leaves the removal to
 * subscribers.
 */
package com.ralvevex.app13283.recycler.holder.history.wish

import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13283.model.history.WishModel

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyWishListViewHolder(root: View, menuController: MenuController) : BaseMyWishListViewHolder(root, menuController) {

    private val deleteView = root.findViewById<View>(R.id.delete_container)
    private val ramblerSwipeLayout: SwipeLayout = root.findViewById(R.id.rambler_swipe_layout)

    init {
        deleteView.setOnClickListener {
            EventBus.getDefault().post(WishDeleteEvent(wishModel))
        }
    }

    /**
     * Resetting on every bind keeps a recycled row from holding the swipe position of the item it
     * showed before.
     */
    override fun initContent(model: WishModel) {
        super.initContent(model)
        ramblerSwipeLayout.reset()
    }

}
