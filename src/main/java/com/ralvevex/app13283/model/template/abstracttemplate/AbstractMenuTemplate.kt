/*
 * Declares the drawer-menu styling contract: a subclass supplies an icon drawable for each drawer
 * entry and must build the view holder for drawer rows. Every icon getter returns null unless it
 * is overridden. getItemDecorations and drawerIconId are not open, so every subclass gets the same
 * results from them.
 */
package com.ralvevex.app13283.model.template.abstracttemplate

import android.content.Context
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.holder.drawer.BaseDrawerViewHolder

abstract class AbstractMenuTemplate {

    @DrawableRes
    open fun getDrawerFeedIcon(): Int? { return null }
    @DrawableRes
    open fun getDrawerAddonIcon(): Int? { return null }
    @DrawableRes
    open fun getDrawerShopIcon(): Int? { return null }
    @DrawableRes
    open fun getDrawerTourIcon(): Int?  { return null }
    @DrawableRes
    open fun getDrawerEventIcon(): Int? { return null }
    @DrawableRes
    open fun getDrawerBookingIcon(): Int? { return null }
    @DrawableRes
    open fun getDrawerAboutIcon(): Int? { return null }
    @DrawableRes
    open fun getDrawerGalleryIcon(): Int? { return null }
    @DrawableRes
    open fun getDrawerChatIcon(): Int? { return null }
    // User menu
    @DrawableRes
    open fun getDrawerMySettingsIcon(): Int? { return null }
    @DrawableRes
    open fun getDrawerMyProfileIcon(): Int? { return null }

    @DrawableRes
    open fun getDrawerBackToAdminIcon(): Int? { return null }

    /**
     * Not open, so every template returns an empty list and the context is never read.
     */
    fun getItemDecorations(context: Context): List<RecyclerView.ItemDecoration> { return emptyList() }

    /**
     * Not open, so this is always 0 for every subclass.
     */
    fun drawerIconId() = 0

    /**
     * This is the only abstract member, so each subclass must at least implement it.
     */
    abstract fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BaseDrawerViewHolder
}
