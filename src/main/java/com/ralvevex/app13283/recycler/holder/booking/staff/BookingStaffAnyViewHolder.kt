/*
 * Row for the "any staff" choice, which has no per-item data. Its image's background shape is
 * tinted with the brand color once, at construction, and binding only toggles the inherited
 * selection indicator.
 */
package com.ralvevex.app13283.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13283.util.extension.android.view

class BookingStaffAnyViewHolder(root: View, menuController: MenuController) : BaseBookingStaffViewHolder(root) {
    
    private val imageView by view<ImageView>(R.id.image)
    
    init {
        imageView.colorizeBackgroundShape(menuController.brandColor)
    }
}
