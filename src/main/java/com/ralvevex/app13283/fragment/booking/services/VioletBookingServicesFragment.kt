/*
 * Lists the booking services of one category and styles the toolbar and status bar. Selection of
 * additional services is not shown in place but moved to a separate screen. Every tap is first
 * handled by the base class, and navigation follows only when the tapped service has additions.
 */
package com.ralvevex.app13283.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.recycler.adapter.booking.service.VioletBookingServiceAdapter
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.view

import timber.log.Timber

class VioletBookingServicesFragment : BaseBookingServicesFragment() {
    companion object {
        fun newInstance(categoryId: Int, categoryName: String) : VioletBookingServicesFragment {
            val args = Bundle()
            args.putInt(BaseBookingServicesFragment.EXTRA_CATEGORY_ID, categoryId)
            args.putString(BaseBookingServicesFragment.EXTRA_CATEGORY_NAME, categoryName)

            val fragment = VioletBookingServicesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val statusBar: View by view(R.id.status_bar)

    /**
     * The labelled super call is needed inside the lambda. Base handling runs before navigation,
     * so the selection is already recorded when the additional-services screen opens with the
     * tapped item. Services without additions get only the base handling.
     */
    private val onBookingServiceItemClick: (BookingService, Int) -> Unit = { serviceListItem, position ->
        super@VioletBookingServicesFragment.getOnBookingServiceItemClick().invoke(serviceListItem, position)
        if (serviceListItem.additionalServices.isNotEmpty()) {
            menuController.navigationController
                    .goBookingAdditionalServices(serviceListItem)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun getLayoutRes() = R.layout.fragment_booking_service_violet

    /**
     * Uses the overridden click lambda, so the adapter's taps can lead to the additional-services
     * screen.
     */
    override fun recyclerAdapter() : VioletBookingServiceAdapter = VioletBookingServiceAdapter(menuController, getOnBookingServiceItemClick())

    /**
     * The title goes on the base class's toolbar.
     */
    override fun setToolbarTitle(title: String) {
        toolbar.setTitle(title)
    }

    override fun getOnBookingServiceItemClick() = onBookingServiceItemClick
}
