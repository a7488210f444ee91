/*
 * Gives every event in the list the same Substance-themed holder, while the base adapter keeps the
 * events, binds them and handles row clicks. There is no getItemViewType override, so viewType is
 * always the default. Finished events therefore use the same layout and get the attend listener
 * like any other event.
 */
package com.ralvevex.app13283.recycler.adapter.event.list

import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.holder.event.list.BaseEventViewHolder
import com.ralvevex.app13283.recycler.holder.event.list.EventSubstanceViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class SubstanceEventAdapter(menuController: MenuController,
                            onEventItemClickListener: OnEventItemClickListener,
                            onEventShareItemClickListener: OnEventShareItemClickListener,
                            onEventAttendItemClickListener: OnEventAttendItemClickListener,
                            onEventLocationClickListener: OnEventLocationClickListener) :
        BaseEventAdapter(menuController, onEventItemClickListener, onEventShareItemClickListener,
                onEventAttendItemClickListener, onEventLocationClickListener) {

    /**
     * Each holder gets the menu controller and the share, attend and location listeners. The click
     * on the whole row is set by the base adapter in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseEventViewHolder =
            EventSubstanceViewHolder(parent.inflate(R.layout.item_event_substance), menuController,
                    onEventShareItemClickListener, onEventAttendItemClickListener, onEventLocationClickListener)
}
