/*
 * Violet-styled booking category screen: the base fragment does all the work, and this class only
 * supplies its layout.
 */
package com.ralvevex.app13283.fragment.booking.category

import com.ralvevex.app13283.R

class VioletBookingCategoryFragment : BaseEssentialStyleBookingCategoryFragment() {
    companion object {
        fun newInstance(): VioletBookingCategoryFragment = VioletBookingCategoryFragment()
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_category_violet
}
