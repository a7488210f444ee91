/*
 * Takes the menu configuration storage and the booking repository from the MenuController and
 * forwards category requests to the repository. Results go straight back to the view through
 * method references, so the presenter keeps no list state of its own.
 */
package com.ralvevex.app13283.fragment.booking.category

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.component.MenuConfigStorage
import com.ralvevex.app13283.component.network.repository.BookingRepository
import com.ralvevex.app13283.model.settings.NavigationItem

import timber.log.Timber

class BookingCategoryPresenter(private val view: BookingCategoryContract.View,
                               menuController: MenuController): BookingCategoryContract.Presenter() {

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val bookingRepository: BookingRepository = menuController.bookingRepository

    override fun requestBookingCategories() {
        Timber.d("requestBookingCategories")
        // Passes the presenter's coroutineContext together with the view's two callbacks, so the
        // repository delivers either the list or the error directly to the fragment.
        bookingRepository.getBookingCategories(coroutineContext, view::onRequestBookingCategoriesSuccess,
                view::onRequestBookingCategoriesError)
    }

    /**
     * Returns a non-null String, which narrows the nullable return type declared in the contract.
     */
    override fun serverTitle(): String = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
}
