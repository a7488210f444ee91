/*
 * Supplies the Substance look for the booking flow. It provides fragments for the category,
 * services, calendar and confirmation steps, plus view holders and a layout id for list items.
 * Each fragment factory forwards its arguments unchanged to that fragment's newInstance. Each
 * view-holder factory inflates a Substance-specific layout into the given parent and passes the
 * MenuController to the holder's constructor. The class holds no fields of its own, so its methods
 * can be called in any order.
 */
package com.ralvevex.app13283.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.booking.calendar.fragment.SubstanceBookingCalendarFragment
import com.ralvevex.app13283.fragment.booking.category.SubstanceBookingCategoryFragment
import com.ralvevex.app13283.fragment.booking.confirm.SubstanceBookingConfirmFragment
import com.ralvevex.app13283.fragment.booking.services.SubstanceBookingServicesFragment
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13283.recycler.holder.booking.confirmservice.SubstanceBookingConfirmServiceViewHolder
import com.ralvevex.app13283.recycler.holder.booking.service.additionalservice.SubstanceAdditionalServiceViewHolder
import com.ralvevex.app13283.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class SubstanceBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment(): SubstanceBookingCategoryFragment {
        return SubstanceBookingCategoryFragment.newInstance()
    }

    override fun createServicesFragment(categoryId: Int, categoryName: String): SubstanceBookingServicesFragment {
        return SubstanceBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * A null description is forwarded as null, and additionalServiceIds is handed on as the same
     * list, which may be empty, without being copied here.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {
        return SubstanceBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    /**
     * The CalendarItem and staff id reach the confirmation fragment unchanged; selectedStaffId is
     * not checked here.
     */
    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
        return SubstanceBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * The parent is used only to inflate the Substance item layout, and the holder receives the
     * controller directly; the confirm-service and payment-type factories below follow the same
     * pattern.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceAdditionalServiceViewHolder {
        return SubstanceAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_substance), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceBookingConfirmServiceViewHolder {
        return SubstanceBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_substance), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): SubstancePaymentTypeViewHolder {
        return SubstancePaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_substance), menuController)
    }

    /**
     * Unlike the holder factories, this gives only a layout id for category items; no holder class
     * is chosen here.
     */
    override fun getBookingCategoryLayoutRes() : Int = R.layout.item_booking_category_substance
}
