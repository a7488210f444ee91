/*
 * A staff list that takes all its logic from BaseBookingStaffAdapter and only supplies the
 * substance row layouts.
 */
package com.ralvevex.app13283.recycler.adapter.booking.staff

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController

class SubstanceBookingStaffAdapter(
        menuController: MenuController,
        onBookingStaffItemClickListener: (staffId: Int, position: Int) -> Unit
) : BaseBookingStaffAdapter(menuController, onBookingStaffItemClickListener) {

    /**
     * Inflated only for position 0, the "any staff" row.
     */
    override fun getAnyStaffLayoutRes(): Int = R.layout.item_booking_staff_any_substance

    override fun getStaffLayoutRes(): Int = R.layout.item_booking_staff_substance
}
