/*
 * Binds one calendar day cell: a marker image is visible only when the day is selected, and the
 * cell background is transparent for a free day and the blueberry red color otherwise.
 */
package com.ralvevex.app13283.recycler.holder.booking.calendar

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view

class BlueberryBookingCalendarViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {

    private val selectedDayView: ImageView by view(R.id.selected_day)

    fun bind(calendarItem: CalendarItem, isSelected: Boolean) {
        selectedDayView.setVisible(isSelected)
        // Both branches set the background, so a recycled cell never keeps the previous day's
        // color.
        if (calendarItem.isFree) {
            root.setBackgroundColor(Color.TRANSPARENT)
        } else {
            root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.blueberry_red))
        }
    }
}
