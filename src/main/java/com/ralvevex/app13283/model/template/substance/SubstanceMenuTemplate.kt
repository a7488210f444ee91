/*
 * Supplies the Substance drawer: a view holder factory and one icon resource per drawer entry. The
 * holder inflates the Substance drawer item into the given parent and receives only the brand
 * color from MenuController.
 */
package com.ralvevex.app13283.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13283.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class SubstanceMenuTemplate : AbstractMenuTemplate() {

    /**
     * Only brandColor is read from menuController, so the holder never receives the controller
     * itself.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_substance_drawer), menuController.brandColor)
    }

    override fun getDrawerBackToAdminIcon() : Int= R.drawable.ic_substance_drawer_back_to_admin
    override fun getDrawerFeedIcon() : Int= R.drawable.ic_substance_drawer_feed
    override fun getDrawerShopIcon() : Int = R.drawable.ic_substance_drawer_shop
    override fun getDrawerGalleryIcon() : Int= R.drawable.ic_substance_drawer_gallery
    override fun getDrawerChatIcon() : Int = R.drawable.ic_substance_drawer_chat
    override fun getDrawerAboutIcon() : Int= R.drawable.ic_substance_drawer_about
    override fun getDrawerBookingIcon() : Int = R.drawable.ic_substance_drawer_booking
    override fun getDrawerAddonIcon(): Int = R.drawable.ic_substance_drawer_addons
    /**
     * The return type is inferred as Int from the resource id, matching the explicit Int of the
     * other icon getters.
     */
    override fun getDrawerEventIcon() = R.drawable.ic_drawer_events_substance
}
