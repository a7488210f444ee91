/*
 * Presenter for the event details. It loads an event through the event repository, keeps it, and
 * toggles its subscription when attend is clicked, reporting each result back to the view. Every
 * repository call takes the presenter's coroutineContext along with a success callback and an
 * error callback. Sharing builds a message from the app's share settings and hands it to a
 * ShareHelper, which onPause asks to cancel.
 */
package com.ralvevex.app13283.fragment.events.details

import androidx.fragment.app.Fragment

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.model.tool.ShareMessageBuilder
import com.ralvevex.app13283.util.ShareHelper

import timber.log.Timber

class EventDetailsPresenter(
        private val view: EventDetailsContract.View,
        private val menuController: MenuController)
    : EventDetailsContract.Presenter() {

    private val eventRepository = menuController.eventRepository
    /**
     * The helper from the last share, kept so onPause can cancel it. It is null before any share.
     */
    private var shareHelper: ShareHelper? = null

    /**
     * The last event loaded; attend toggles its subscription.
     */
    private var event: Event? = null

    override fun serverTitle(): String? =
            menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.EVENTS)

    override fun loadEventDetails(eventId: Long) {
        Timber.d("loadEventDetails, eventId = $eventId")
        // The response replaces the stored event before the view is told, so attend clicks act on
        // the newest load.
        eventRepository.getEventDetails(eventId, coroutineContext, { response ->
            event = response
            view.onLoadEventSuccess(response)
        }, view::onRequestError)
    }

    /**
     * Withdraws when the user attends the event, attends otherwise. Does nothing before the event
     * is loaded.
     */
    override fun onEventAttendClicked() {
        val event = event ?: return
        if (event.isSubscribed) {
            eventRepository.unSubscribeEvent(event.id, coroutineContext, {
                // The flag flips on the stored object only after the repository reports success. A
                // failure leaves it unchanged and goes to onRequestError.
                event.isSubscribed = false
                view.onUnSubscribeSuccess()
            }, view::onRequestError)
        } else {
            eventRepository.subscribeEvent(event.id, coroutineContext, {
                event.isSubscribed = true
                view.onSubscribeSuccess()
            }, view::onRequestError)
        }
    }

    override fun shareEvent(fragment: Fragment, event: Event) {
        Timber.d("shareEvent")
        // fragment.context!! requires the fragment to be attached when share is clicked.
        val message = ShareMessageBuilder
                .createShareEventMessage(fragment.context!!, menuController.appConfigStorage.appSettings.shareConfig, event)
        shareHelper = ShareHelper(fragment, message, null, null,
                menuController.appConfigStorage.appBrand)
        shareHelper!!.share()
    }

    override fun onPause() {
        shareHelper?.attemptCancelTask()
    }
}
