/*
 * Defines the two sides of the category screen: the presenter fetches the categories and supplies
 * the server title, and the view receives either the list or an error. The view also acts as the
 * swipe-refresh listener and the drawer option.
 */
package com.ralvevex.app13283.fragment.booking.category

import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.model.booking.BookingCategory

interface BookingCategoryContract {
    abstract class Presenter : BasePresenter() {
        abstract fun requestBookingCategories()
        abstract fun serverTitle(): String?
    }

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onRequestBookingCategoriesSuccess(bookingCategories: List<BookingCategory>)
        /**
         * Each argument may be null, so a caller can pass a string resource id, a message, or
         * both.
         */
        fun onRequestBookingCategoriesError(@StringRes errorId: Int?, errorMsg: String?)
    }
}
