/*
 * Lists calendar events, with holders created by the menu controller's main template. setEvents
 * replaces the whole list and redraws it. Each bind puts a click listener on the row that passes
 * the event's id to the listener given in the constructor.
 */
package com.ralvevex.app13283.recycler.adapter.event.calendar

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.recycler.holder.event.calendar.BaseEventCalendarItemViewHolder

import timber.log.Timber

class EventCalendarRecyclerAdapter(private val menuController: MenuController,
                                   private val onCalendarEventItemClickListener: OnCalendarEventItemClickListener):
        RecyclerView.Adapter<BaseEventCalendarItemViewHolder>() {

    private val events = ArrayList<Event>()

    override fun getItemCount(): Int =  events.size

    override fun onBindViewHolder(holder: BaseEventCalendarItemViewHolder, position: Int) {
        holder.bind(events[position])
        // The listener is set again on every bind, so a recycled row's click reports the event now
        // bound to it, not an earlier one.
        holder.itemView.setOnClickListener {
            Timber.d("onCalendarEventItemClick")
            onCalendarEventItemClickListener.onCalendarEventItemClick(events[position].id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseEventCalendarItemViewHolder {
        return menuController.mainTemplate.createCalendarRecyclerViewHolder(menuController, parent)
    }

    fun setEvents(events: List<Event>) {
        // Clearing first means the list holds exactly the new events, with none left over from
        // before.
        this.events.clear()
        this.events += events
        notifyDataSetChanged()
    }

    interface OnCalendarEventItemClickListener {
        fun onCalendarEventItemClick(eventId: Long)
    }

}
