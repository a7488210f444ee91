/*
 * Builds the blueberry drawer row by inflating its own layout into the given parent and handing
 * the holder the menu controller's brand colour.
 */
package com.ralvevex.app13283.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13283.recycler.holder.drawer.BlueberryDrawerViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class BlueberryMenuTemplate : AbstractMenuTemplate() {

    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryDrawerViewHolder {
        return BlueberryDrawerViewHolder(parent.inflate(R.layout.item_blueberry_drawer),
                menuController.brandColor)
    }

}
