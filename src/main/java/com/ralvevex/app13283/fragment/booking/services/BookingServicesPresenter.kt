/*
 * Holds the choice made on the booking services screen: the picked service id and the list of
 * added extras that belongs to it. The services of one category load through the booking
 * repository, and the results go straight to the view's callbacks. The screen title comes from the
 * stored menu config.
 */
package com.ralvevex.app13283.fragment.booking.services

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.MenuConfigStorage
import com.ralvevex.app13283.component.network.repository.BookingRepository
import com.ralvevex.app13283.model.settings.NavigationItem

import timber.log.Timber

class BookingServicesPresenter(private val view: BookingServicesContract.View,
                               menuController: MenuController,
                               private val categoryId: Int) : BookingServicesContract.Presenter() {

    companion object {
        /**
         * -1 marks that no service has been picked yet; setting it again to the same id keeps the
         * additions.
         */
        private const val NO_SELECTED_SERVICE_ID = -1
    }

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val bookingRepository: BookingRepository = menuController.bookingRepository
    private val additionalIds: MutableList<Int> = mutableListOf()

    /**
     * The additions belong to the selected service, so choosing another one drops them.
     */
    override var serviceId: Int = NO_SELECTED_SERVICE_ID
        set(value) {
            if (field != value) additionalIds.clear()
            field = value
        }

    /**
     * A copy (an ArrayList, as the calendar arguments need), so later picks don't change it.
     */
    override val additionalServiceIds: List<Int>
        get() = ArrayList(additionalIds)

    override fun requestBookingServices() {
        Timber.d("requestBookingServices, categoryId = $categoryId")
        // The request runs in the presenter's coroutineContext, and its success and error go
        // directly to the view methods.
        bookingRepository.getBookingServices(categoryId, coroutineContext,
                view::onRequestBookingServicesSuccess, view::onRequestBookingServicesError)
    }

    override fun serverTitle(): String = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)

    /**
     * Adding keeps the ids unique, so a repeated add does nothing; removing an id that is not in
     * the list also does nothing.
     */
    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (!isAdd) {
            additionalIds.remove(additionalServiceId)
        } else if (additionalServiceId !in additionalIds) {
            additionalIds.add(additionalServiceId)
        }
    }

    override fun clearAdditionalServices() {
        additionalIds.clear()
    }
}
