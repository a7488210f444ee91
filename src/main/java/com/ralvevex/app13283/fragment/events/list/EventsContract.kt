/*
 * Defines the two sides of the events list screen. The Presenter loads pages of events, tracks
 * whether more can be fetched, and handles attend toggles and sharing. The View receives those
 * results and must also act as the refresh listener and as every event-row click listener, so one
 * object serves both the swipe layout and the adapter.
 */
package com.ralvevex.app13283.fragment.events.list

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.model.event.EventsResponseModel
import com.ralvevex.app13283.recycler.adapter.event.list.BaseEventAdapter

interface EventsContract {

    abstract class Presenter : BasePresenter() {
        /**
         * Declared as nullable here, while the EventsPresenter override narrows it to a non-null
         * String.
         */
        abstract fun serverTitle(): String?
        abstract fun loadEvents()
        abstract fun loadMoreEvents()
        abstract fun shouldLoadMore(): Boolean
        abstract fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean)
        abstract fun shareEvent(fragment: Fragment, event: Event)
        abstract fun onPause()
    }

    interface View :
            SwipeRefreshLayout.OnRefreshListener,
            BaseEventAdapter.OnEventItemClickListener,
            BaseEventAdapter.OnEventShareItemClickListener,
            BaseEventAdapter.OnEventAttendItemClickListener,
            BaseEventAdapter.OnEventLocationClickListener,
            OnDrawerOptionEnabled {

        fun onGetEventsSuccess(response: EventsResponseModel)
        fun onLoadMoreEventsSuccess(response: EventsResponseModel)
        fun updateEvent(eventId: Long)
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }
}
