/*
 * Time row bound to a bare LocalTime rather than a CalendarItem. It shows that time formatted with
 * the given TimeFormat and has no selection state of its own.
 */
package com.ralvevex.app13283.recycler.holder.booking.time

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.settings.appstyle.TimeFormat
import com.ralvevex.app13283.util.extension.android.view

import org.joda.time.LocalTime

class BlueberryBookingTimeViewHolder(
    root: View,
    private val timeFormat: TimeFormat
) : RecyclerView.ViewHolder(root) {
    
    private val timeView by view<TextView>(R.id.time)
    
    fun bind(localTime: LocalTime) {
        timeView.text = timeFormat.format(localTime)
    }
}
