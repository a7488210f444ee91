/*
 * Concrete category screen that inflates the substance layout and sends titles to the
 * SubstanceToolbarLayout instead of the plain toolbar. The plain toolbar is still passed into the
 * substance setup together with the menuController.
 */
package com.ralvevex.app13283.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceBookingCategoryFragment : BaseBookingCategoryFragment() {
    companion object {
        /**
         * Takes no arguments, so the fragment needs nothing beyond what it gets from its host
         * activity.
         */
        fun newInstance(): SubstanceBookingCategoryFragment = SubstanceBookingCategoryFragment()
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Must come after super, which sets up the list and presenter, and relies on
        // menuController having been assigned in onAttach.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_booking_category_substance
}
