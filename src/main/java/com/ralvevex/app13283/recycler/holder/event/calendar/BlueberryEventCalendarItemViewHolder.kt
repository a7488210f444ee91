/*
 * Calendar event row that marks the item at position 0 as selected and tints its default shape
 * with the MenuController brand color on every bind.
 */
package com.ralvevex.app13283.recycler.holder.event.calendar

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13283.util.extension.android.setVisible

class BlueberryEventCalendarItemViewHolder(itemView: View, private val menuController: MenuController) :
        BaseEventCalendarItemViewHolder(itemView) {

    private val selectedShape: ImageView = itemView.findViewById(R.id.selected_shape)
    private val defaultShape: ImageView = itemView.findViewById(R.id.default_shape)

    override fun bind(event: Event) {
        super.bind(event)
        // Visibility is set both ways on each bind because holders are recycled: a holder that
        // moves from position 0 to 5 must hide the selection it showed before.
        selectedShape.setVisible(adapterPosition == 0) // first item always selected
        defaultShape.colorizeBackgroundShape(menuController.brandColor)
    }
}
