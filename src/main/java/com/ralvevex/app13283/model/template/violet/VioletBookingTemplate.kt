/*
 * Supplies the violet-styled parts of the booking flow to code that works through
 * AbstractBookingTemplate: the category row layout, one fragment per booking step, and the holders
 * for additional-service, confirm-service and payment-type rows. Each fragment factory hands its
 * arguments straight to that fragment's newInstance, so values such as the category id and name,
 * the service id, the extra service ids, the calendar item and the staff id reach the fragments as
 * arguments rather than through fields here. The class keeps no state of its own. Each holder
 * factory inflates a violet row layout into the given parent and passes the MenuController on to
 * the holder.
 */
package com.ralvevex.app13283.model.template.violet

import android.view.ViewGroup
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.booking.calendar.fragment.VioletBookingCalendarFragment
import com.ralvevex.app13283.fragment.booking.category.VioletBookingCategoryFragment
import com.ralvevex.app13283.fragment.booking.confirm.VioletBookingConfirmFragment
import com.ralvevex.app13283.fragment.booking.services.VioletBookingServicesFragment
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13283.recycler.holder.booking.confirmservice.VioletBookingConfirmServiceViewHolder
import com.ralvevex.app13283.recycler.holder.booking.service.additionalservice.VioletAdditionalServiceViewHolder
import com.ralvevex.app13283.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app13283.util.extension.android.inflate

class VioletBookingTemplate()
    : AbstractBookingTemplate() {

    override fun getBookingCategoryLayoutRes() = R.layout.item_booking_category_violet

    override fun createCategoryFragment(): VioletBookingCategoryFragment =
        VioletBookingCategoryFragment.newInstance()

    override fun createServicesFragment(categoryId: Int, categoryName: String): VioletBookingServicesFragment =
        VioletBookingServicesFragment.newInstance(categoryId, categoryName)

    /**
     * description is nullable and additionalServiceIds may be empty; both are forwarded unchanged
     * with the service id and category name.
     */
    public override fun createCalendarFragment(serviceId: Int, categoryName: String, description: String?, additionalServiceIds: List<Int>): VioletBookingCalendarFragment =
        VioletBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment =
        VioletBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)

    /**
     * inflate is the project's ViewGroup extension. Each holder factory pairs one violet row
     * layout with its holder class, so a changed layout must still contain the views that holder
     * expects.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletAdditionalServiceViewHolder =
        VioletAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_violet), menuController)

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletBookingConfirmServiceViewHolder =
        VioletBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_violet), menuController)

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder =
        VioletPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_violet), menuController)
}
