/*
 * Shows a list of calendar items in which at most one position is marked as selected, and passes
 * each row's click to the supplied listener with the item and its position. Subclasses supply
 * onCreateViewHolder. Callers load data through setItems, then move the highlight with selectItem
 * or clear it with unSelectAll, and each of these redraws only the affected rows.
 */
package com.ralvevex.app13283.recycler.adapter.booking.time

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.recycler.holder.booking.time.BaseBookingTimeViewHolder

abstract class BaseSelectableBookingTimeAdapter(protected val menuController: MenuController, private val onBookingTimeClickListener: ((model: CalendarItem, position: Int) -> Unit)): RecyclerView.Adapter<BaseBookingTimeViewHolder>() {

    companion object {
        private const val NO_SELECTED_POSITION = -1
    }

    private val items = mutableListOf<CalendarItem>()
    /**
     * -1 means no row is highlighted; bind compares each position against this value.
     */
    private var lastSelectedPosition = NO_SELECTED_POSITION

    override fun onBindViewHolder(holder: BaseBookingTimeViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        // The lambda captures the position at bind time, so it reports the index the row had when
        // it was last bound.
        holder.itemView.setOnClickListener { onBookingTimeClickListener.invoke(items[position], position) }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<CalendarItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun selectItem(position: Int) {
        notifyItemChanged(position)
        // Both notify calls must come before the field changes; otherwise the old row would lose
        // its refresh. The deferred rebind then reads the new position.
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

    fun unSelectAll() {
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = NO_SELECTED_POSITION
    }
}
