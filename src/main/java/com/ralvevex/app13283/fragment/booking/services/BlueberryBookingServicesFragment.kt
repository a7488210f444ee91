/*
 * Blueberry-styled variant of the booking services screen. It supplies its own layout, sets the
 * title on the plain toolbar and styles the toolbar and status bar after the base setup. It also
 * builds an adapter whose callbacks go to the presenter and the navigation controller.
 */
package com.ralvevex.app13283.fragment.booking.services

import android.os.Bundle
import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.recycler.adapter.booking.service.BlueberryBookingServiceAdapter
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13283.util.extension.android.view

import timber.log.Timber

class BlueberryBookingServicesFragment : BaseBookingServicesFragment() {

    private val statusBar: View by view(R.id.status_bar)

    companion object {

        /**
         * @param categoryId for filter booking service by category
         * @param categoryName shown as the toolbar title
         */
        fun newInstance(categoryId: Int, categoryName: String): BlueberryBookingServicesFragment {
            // Category id and name travel as arguments so the base class can read them in
            // onViewCreated.
            val result = BlueberryBookingServicesFragment()
            val bundle = Bundle()
            bundle.putInt(EXTRA_CATEGORY_ID, categoryId)
            bundle.putString(EXTRA_CATEGORY_NAME, categoryName)
            result.arguments = bundle
            return result
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super so menuController and the views are already set up.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun recyclerAdapter(): BlueberryBookingServiceAdapter {
        // Passes three callbacks: the base item click, the presenter's add-on toggle, and a
        // continue action. The continue action opens the calendar with presenter.serviceId and the
        // collected add-on ids, while the title and description come from the service passed to
        // the callback.
        return BlueberryBookingServiceAdapter(menuController, getOnBookingServiceItemClick(),
                presenter::additionalServiceItemClick,
                { bookingService ->
                    menuController.navigationController
                            .goBookingCalendar(presenter.serviceId, bookingService.title,
                                    bookingService.description, presenter.additionalServiceIds)
                })
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_booking_service_blueberry
    }
}
