/*
 * Declares the factory methods that a concrete booking template must implement. A subclass
 * supplies the fragment for each booking screen: category, services, calendar and confirmation. It
 * also supplies the category layout ID and the view holders for additional services, confirmed
 * services and payment types. Each screen factory takes the values that screen is built from, such
 * as ids, names and the chosen CalendarItem.
 */
package com.ralvevex.app13283.model.template.abstracttemplate

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13283.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app13283.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13283.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder
import com.ralvevex.app13283.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder
import com.ralvevex.app13283.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class AbstractBookingTemplate {
    abstract fun createServicesFragment(categoryId: Int, categoryName: String): BaseBookingServicesFragment
    abstract fun createCategoryFragment(): BaseBookingCategoryFragment
    /**
     * description is the only nullable parameter in this class, so an implementation must be able
     * to build the fragment without one; the additional service IDs arrive as a read-only List.
     */
    abstract fun createCalendarFragment(serviceId: Int, categoryName: String, description: String?,
                                        additionalServiceIds: List<Int>): BaseBookingCalendarFragment
    abstract fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): BaseBookingConfirmFragment

    @LayoutRes
    abstract fun getBookingCategoryLayoutRes(): Int

    /**
     * The three view holder factories share one shape: a non-null parent ViewGroup first, then a
     * non-null MenuController.
     */
    abstract fun getAdditionalServiceViewHolder(parent: ViewGroup,
                                                            menuController: MenuController): BaseAdditionalServiceViewHolder
    abstract fun getConfirmServiceViewHolder(parent: ViewGroup,
                                                        menuController: MenuController): BaseBookingConfirmServiceViewHolder
    abstract fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder
}
