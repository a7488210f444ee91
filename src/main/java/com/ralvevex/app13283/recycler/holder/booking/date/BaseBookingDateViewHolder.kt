/*
 * Holds the day-of-week and date labels shared by booking date cells. bind writes the short day
 * name, and any override must call it first and then fill dateView itself.
 */
package com.ralvevex.app13283.recycler.holder.booking.date

import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.view
import org.joda.time.LocalDateTime

abstract class BaseBookingDateViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    protected val dayOfWeekView by view<TextView>(R.id.day_of_week)
    protected val dateView by view<TextView>(R.id.date)

    @CallSuper
    open fun bind(date: LocalDateTime, isSelected: Boolean) {
        dayOfWeekView.text = date.dayOfWeek().asShortText
    }
}
