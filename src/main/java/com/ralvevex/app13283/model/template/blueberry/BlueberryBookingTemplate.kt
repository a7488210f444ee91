/*
 * Blueberry booking template: each override either builds a Blueberry booking fragment through its
 * newInstance factory with the arguments passed on unchanged, or inflates a Blueberry item layout
 * into parent and wraps it in the matching holder along with menuController. The factory
 * signatures form a chain: a category id and name lead to the services fragment, a serviceId and
 * that name lead to the calendar fragment, and a CalendarItem plus staff id lead to the
 * confirmation fragment.
 */
package com.ralvevex.app13283.model.template.blueberry

import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.booking.calendar.fragment.BlueberryBookingCalendarFragment
import com.ralvevex.app13283.fragment.booking.category.BlueberryBookingCategoryFragment
import com.ralvevex.app13283.fragment.booking.confirm.BlueberryBookingConfirmFragment
import com.ralvevex.app13283.fragment.booking.services.BlueberryBookingServicesFragment
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13283.recycler.holder.booking.confirmservice.BlueberryBookingConfirmServiceViewHolder
import com.ralvevex.app13283.recycler.holder.booking.service.additionalservice.BlueberryAdditionalServiceViewHolder
import com.ralvevex.app13283.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class BlueberryBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment() = BlueberryBookingCategoryFragment.newInstance()

    /**
     * categoryName also travels on into createCalendarFragment, together with the chosen
     * serviceId.
     */
    override fun createServicesFragment(categoryId: Int, categoryName: String) =
            BlueberryBookingServicesFragment.newInstance(categoryId, categoryName)

    /**
     * description may be null and additionalServiceIds may be empty; both reach the fragment
     * factory unchanged.
     */
    override fun createCalendarFragment(serviceId: Int,
                                        categoryName: String,
                                        description: String?,
                                        additionalServiceIds: List<Int>) =
            BlueberryBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)

    /**
     * Takes the slot picked on the calendar as a CalendarItem, together with selectedStaffId.
     */
    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int) =
            BlueberryBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)

    /**
     * inflate is a project extension on ViewGroup; the holder receives the inflated item view, not
     * parent itself.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController) =
            BlueberryAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_blueberry), menuController)

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController) =
            BlueberryBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_blueberry), menuController)

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController) =
            BlueberryPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_blueberry), menuController)

    /**
     * Unlike the holder methods above, this returns only a layout id, so the caller does the
     * inflating.
     */
    override fun getBookingCategoryLayoutRes() = R.layout.item_booking_category_blueberry
}
