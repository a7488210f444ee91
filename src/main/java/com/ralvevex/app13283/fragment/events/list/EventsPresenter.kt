/*
 * Drives the paged events list. The first load fetches with no cursor, later loads pass the id of
 * the last event seen, and each success or failure is reported back to the view. The loading flag,
 * the end-of-list flag and the cursor are shared by both load paths and read through
 * shouldLoadMore, which decides whether another request may start. Attend toggles and sharing use
 * the menu controller's repository and config, and the share helper is kept so that onPause can
 * cancel it.
 */
package com.ralvevex.app13283.fragment.events.list

import androidx.fragment.app.Fragment

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.model.event.EventsResponseModel
import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.model.tool.ShareMessageBuilder
import com.ralvevex.app13283.util.ShareHelper

import timber.log.Timber

class EventsPresenter(
        private val view: EventsContract.View,
        private val menuController: MenuController)
    : EventsContract.Presenter() {

    private val eventRepository = menuController.eventRepository
    private var shareHelper: ShareHelper? = null

    private var isLoading: Boolean = false

    /**
     * Cursor for the next page; it stays null until a page with at least one event arrives.
     */
    private var lastEventId: Long? = null
    private var isLast: Boolean = false

    override fun serverTitle(): String =
            menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)

    override fun loadEvents() {
        Timber.d("loadEvents")

        isLoading = true

        // A null cursor requests the first page; lastEventId and isLast change only when this call
        // succeeds.
        eventRepository.getEvents(null, coroutineContext, { response ->
            findLastItemId(response)
            view.onGetEventsSuccess(response)
        }, { errorId, errorMsg ->
            isLoading = false
            view.onRequestError(errorId, errorMsg)
        })
    }

    override fun loadMoreEvents() {
        Timber.d("loadMoreEvents")

        isLoading = true

        eventRepository.getEvents(lastEventId, coroutineContext, { response ->
            findLastItemId(response)
            view.onLoadMoreEventsSuccess(response)
        }, { errorId, errorMsg ->
            isLoading = false
            view.onRequestError(errorId, errorMsg)
        })
    }

    private fun findLastItemId(response: EventsResponseModel) {
        isLoading = false
        isLast = response.isLast
        val events = response.data
        // An empty page keeps the old cursor. For example, after a page ending in id 42, an empty
        // page still leaves the cursor at 42.
        if (events.isNotEmpty()) lastEventId = events[events.size - 1].id
    }

    /**
     * Returns false while a request is in flight or once the server has marked a page as last;
     * both load paths clear isLoading on success and on error.
     */
    override fun shouldLoadMore(): Boolean =
            !isLast && !isLoading

    private fun subscribeEvent(eventId: Long) {
        eventRepository.subscribeEvent(eventId, coroutineContext, { view.updateEvent(eventId) }, view::onRequestError)
    }

    private fun unSubscribeEvent(eventId: Long) {
        eventRepository.unSubscribeEvent(eventId, coroutineContext, { view.updateEvent(eventId) }, view::onRequestError)
    }

    override fun onEventAttendClicked(eventId: Long, isSubscribe: Boolean) {
        if (isSubscribe) subscribeEvent(eventId)
        else unSubscribeEvent(eventId)
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        Timber.d("shareEvent")
        val message = ShareMessageBuilder
                .createShareEventMessage(fragment.context!!, menuController.appConfigStorage.appSettings.shareConfig, event)
        // Kept in a field so that onPause can cancel the share task if the screen pauses before
        // sharing finishes.
        shareHelper = ShareHelper(fragment, message, null, null,
                menuController.appConfigStorage.appBrand)
        shareHelper!!.share()
    }

    override fun onPause() {
        shareHelper?.attemptCancelTask()
    }
}
