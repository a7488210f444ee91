/*
 * Builds the Blueberry-themed rows of the events list on top of the base adapter, which keeps the
 * events, binds them and reports row clicks. getItemViewType reads each event's isFinished flag,
 * and onCreateViewHolder turns that type into one of two holders, so both methods must use the
 * same type constants. The menu controller and click listeners reach the holders through the
 * protected properties of the base class.
 */
package com.ralvevex.app13283.recycler.adapter.event.list

import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.holder.event.list.BaseEventViewHolder
import com.ralvevex.app13283.recycler.holder.event.list.EventDefaultBlueberryViewHolder
import com.ralvevex.app13283.recycler.holder.event.list.EventFinishedBlueberryViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

/**
 * Finished events get a card without the attend button.
 */
class BlueberryEventAdapter(menuController: MenuController,
                            onEventItemClickListener: OnEventItemClickListener,
                            onEventShareItemClickListener: OnEventShareItemClickListener,
                            onEventAttendItemClickListener: OnEventAttendItemClickListener,
                            onEventLocationClickListener: OnEventLocationClickListener) :
        BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
                onEventAttendItemClickListener, onEventLocationClickListener) {

    /**
     * Row types. getItemViewType returns no other values, so onCreateViewHolder only has to tell
     * these two apart.
     */
    companion object {
        private const val TYPE_DEFAULT = 0
        private const val TYPE_FINISHED = 1
    }

    /**
     * Decided again for each position from the current list. An event with isFinished set gets
     * TYPE_FINISHED, and every other event gets TYPE_DEFAULT.
     */
    override fun getItemViewType(position: Int): Int =
            if (events[position].isFinished) TYPE_FINISHED else TYPE_DEFAULT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventViewHolder =
            if (viewType == TYPE_FINISHED) {
                // The finished holder is not given the attend listener, so its row has no way to
                // report an attend or withdraw.
                EventFinishedBlueberryViewHolder(parent.inflate(R.layout.item_event_finished_blueberry),
                        menuController, onEventShareItemClickListener, onEventLocationClickListener)
            } else {
                EventDefaultBlueberryViewHolder(parent.inflate(R.layout.item_event_blueberry), menuController,
                        onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
            }
}
