package com.ralvevex.app13283.recycler.adapter.event.list

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.recycler.holder.event.list.BaseEventViewHolder

import timber.log.Timber

/**
 * Events list; subclasses pick the theme's holders. A click on a row opens the event.
 */
abstract class BaseEventAdapter(protected val menuController: MenuController,
                                private val onEventItemClickListener: OnEventItemClickListener,
                                protected val onEventShareItemClickListener: OnEventShareItemClickListener,
                                protected val onEventAttendItemClickListener: OnEventAttendItemClickListener,
                                protected val onEventLocationClickListener: OnEventLocationClickListener) :
        RecyclerView.Adapter<BaseEventViewHolder>() {

    protected val events = ArrayList<Event>()

    override fun getItemCount(): Int = events.size

    override fun onBindViewHolder(holder: BaseEventViewHolder, position: Int) {
        val event = events[position]
        holder.bind(event)
        holder.itemView.setOnClickListener {
            Timber.d("onEventItemClick")
            onEventItemClickListener.onEventItemClick(event)
        }
    }

    fun setEvents(events: List<Event>) {
        this.events.clear()
        this.events += events
        notifyDataSetChanged()
    }

    fun addEvents(events: List<Event>) {
        val start = this.events.size
        this.events += events
        notifyItemRangeInserted(start, events.size)
    }

    /**
     * Called once the server took an attend or withdraw: flips the event's subscription, as the
     * server then sends it (an attended event can't be subscribed again, a withdrawn one can), and
     * redraws its row.
     */
    fun updateEvent(eventId: Long) {
        val position = events.indexOfFirst { it.id == eventId }
        if (position < 0) return
        val event = events[position]
        events[position] = event.copy(canSubscribe = event.isSubscribed, isSubscribed = !event.isSubscribed)
        notifyItemChanged(position)
    }

    interface OnEventItemClickListener {
        fun onEventItemClick(event: Event)
    }

    interface OnEventShareItemClickListener {
        fun onEventShareItemClick(event: Event)
    }

    interface OnEventAttendItemClickListener {
        /**
         * isSubscribe is true to attend and false to withdraw.
         */
        fun onEventAttendItemClick(eventId: Long, isSubscribe: Boolean)
    }

    interface OnEventLocationClickListener {
        fun onEventLocationClick(event: Event)
    }
}
