/*
 * Base for time-slot rows that show a CalendarItem's first time and a selection overlay. A
 * subclass that overrides bind must call super so both stay updated.
 */
package com.ralvevex.app13283.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.model.settings.appstyle.TimeFormat
import com.ralvevex.app13283.util.extension.android.setVisible

abstract class BaseBookingTimeViewHolder(
    root: View,
    private val timeFormat: TimeFormat
) : RecyclerView.ViewHolder(root) {
    private val timeView = root.findViewById<View>(R.id.time) as TextView
    private val selectedOverlayView = root.findViewById<View>(R.id.selectedOverlay)
    
    @CallSuper
    open fun bind(baseCalendarItem: CalendarItem, isSelected: Boolean) {
        // Only the first entry of times is shown, so every bound item needs at least one time, and
        // an empty times throws.
        timeView.text = timeFormat.format(baseCalendarItem.times[0])
        selectedOverlayView.setVisible(isSelected)
    }
}
