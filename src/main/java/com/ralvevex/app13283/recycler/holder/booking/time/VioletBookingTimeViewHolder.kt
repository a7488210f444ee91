/*
 * Time-slot row that adds a "book" label and a selector icon to the base row's time and overlay.
 */
package com.ralvevex.app13283.recycler.holder.booking.time

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.model.settings.appstyle.TimeFormat
import com.ralvevex.app13283.util.extension.android.setVisible

class VioletBookingTimeViewHolder(
    root: View,
    timeFormat: TimeFormat
) : BaseBookingTimeViewHolder(root, timeFormat) {
    /**
     * These dividers are public so code outside can show or hide them, and bind never changes
     * them.
     */
    val dividerTop: View = root.findViewById(R.id.dividerTop)
    val dividerBottom: View = root.findViewById(R.id.dividerBottom)
    private val selectorView = root.findViewById<View>(R.id.selector_view) as ImageView
    private val bookLabel = root.findViewById<View>(R.id.label_book) as TextView
    

    override fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        // The base bind sets the time and overlay first. After that the label is hidden on the
        // selected slot, and the icon switches between the selected and unselected violet
        // drawables.
        super.bind(baseCalendarItem, isSelected)
        bookLabel.setVisible(!isSelected)
        val iconRes = if (isSelected) R.drawable.ic_payment_method_selected_violet
        else R.drawable.ic_payment_method_unselected_violet
        selectorView.setImageResource(iconRes)
    }
}
