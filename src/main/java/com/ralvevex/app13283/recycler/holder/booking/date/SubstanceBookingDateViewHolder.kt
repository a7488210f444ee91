/*
 * Selectable date cell whose date label shows the getMonthDay text, after the base bind has set
 * the short day name and the marker.
 */
package com.ralvevex.app13283.recycler.holder.booking.date

import android.view.View
import com.ralvevex.app13283.util.getMonthDay
import org.joda.time.LocalDateTime

class SubstanceBookingDateViewHolder(root: View) : BaseSelectableBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        dateView.text = date.getMonthDay()
    }
}
