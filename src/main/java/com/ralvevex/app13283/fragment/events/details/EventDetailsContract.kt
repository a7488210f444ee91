/*
 * Sets the contract between the event details screen and its presenter. The presenter loads an
 * event, toggles attendance and shares it, and the view receives each result through its
 * callbacks.
 */
package com.ralvevex.app13283.fragment.events.details

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.event.Event

interface EventDetailsContract {

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        fun onLoadEventSuccess(event: Event)

        fun onSubscribeSuccess()

        fun onUnSubscribeSuccess()

        /**
         * The error id and the error message may each be null, so implementations must handle
         * either one being missing.
         */
        fun onRequestError(errorId: Int?, errorMsg: String?)
    }

    /**
     * Presenter is an abstract class that extends BasePresenter, not an interface, so
     * implementations inherit its shared base behavior.
     */
    abstract class Presenter : BasePresenter() {

        abstract fun loadEventDetails(eventId: Long)

        abstract fun onEventAttendClicked()

        abstract fun shareEvent(fragment: Fragment, event: Event)

        abstract fun onPause()

        abstract fun serverTitle(): String?
    }
}
