/*
 * Base for the themed date strips. It holds the dates and the selected index, and binds each
 * holder with its date and whether that date is selected. Subclasses supply onCreateViewHolder and
 * may add click handling after calling super.onBindViewHolder.
 */
package com.ralvevex.app13283.recycler.adapter.booking.date

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.recycler.holder.booking.date.BaseBookingDateViewHolder

import org.joda.time.LocalDateTime

abstract class BaseBookingDateAdapter : RecyclerView.Adapter<BaseBookingDateViewHolder>() {

    companion object {
        const val FIRST_SELECTED_POSITION = 0
    }

    private val dates = mutableListOf<LocalDateTime>()
    /**
     * Starts at 0, so the first date is drawn selected before any call to selectItem.
     */
    private var lastSelectedPosition = FIRST_SELECTED_POSITION

    @CallSuper
    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        holder.bind(dates[position], lastSelectedPosition == position)
    }

    override fun getItemCount() = dates.size

    protected fun getDates(): List<LocalDateTime> {
        return dates
    }

    fun setDates(dates: List<LocalDateTime>) {
        this.dates.clear()
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    fun addDates(dates: List<LocalDateTime>) {
        this.dates.addAll(dates)
        notifyDataSetChanged()
    }

    /**
     * Compares only the day of the year, not the year, and returns the first match, or -1 if there
     * is none.
     */
    fun getItemPositionByValue(date: LocalDateTime): Int {
        for (i in 0 until dates.size) {
            if (dates[i].dayOfYear == date.dayOfYear) return i
        }
        return -1
    }

    fun getDateByPosition(position: Int): LocalDateTime = dates[position]

    /**
     * Notifies both the new and the old index so each redraws with its updated selected flag.
     */
    fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
