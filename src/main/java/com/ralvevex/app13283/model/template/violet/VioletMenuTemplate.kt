/*
 * Gives the navigation drawer its violet look: one factory builds the row holder from a violet row
 * layout, and each remaining override returns the drawable id shown for one drawer entry.
 */
package com.ralvevex.app13283.model.template.violet

import android.view.ViewGroup
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13283.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class VioletMenuTemplate
    : AbstractMenuTemplate() {

    // Only the brand colour is taken from the MenuController. The holder class is the shared
    // SubstanceDrawerViewHolder, and only the inflated layout is violet-specific.
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder =
            SubstanceDrawerViewHolder(parent.inflate(R.layout.item_violet_drawer), menuController.brandColor)

    override fun getDrawerMyProfileIcon() = R.drawable.ic_drawer_profile_violet

    override fun getDrawerMySettingsIcon() = R.drawable.ic_drawer_settings_violet

    override fun getDrawerFeedIcon() = R.drawable.ic_drawer_feed_violet

    // The addon entry uses the pages icon, so a renamed drawable must keep this mapping.
    override fun getDrawerAddonIcon() = R.drawable.ic_drawer_pages_violet

    override fun getDrawerGalleryIcon() = R.drawable.ic_drawer_gallery_violet

    override fun getDrawerEventIcon() = R.drawable.ic_drawer_event_violet

    override fun getDrawerAboutIcon() = R.drawable.ic_drawer_about_violet

    override fun getDrawerShopIcon() = R.drawable.ic_drawer_shop_violet

    override fun getDrawerChatIcon() = R.drawable.ic_drawer_chat_violet

    override fun getDrawerBookingIcon() = R.drawable.ic_drawer_booking_violet

    override fun getDrawerBackToAdminIcon() = R.drawable.ic_drawer_back_to_admin_violet
}
