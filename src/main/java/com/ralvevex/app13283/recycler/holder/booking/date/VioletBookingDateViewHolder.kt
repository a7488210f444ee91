/*
 * Selectable date cell that overwrites the short day name from the base bind with the full day
 * name and shows the day of month.
 */
package com.ralvevex.app13283.recycler.holder.booking.date

import android.view.View
import org.joda.time.LocalDateTime

class VioletBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        dayOfWeekView.text = date.dayOfWeek().asText
        dateView.text = date.dayOfMonth.toString()
    }
}
