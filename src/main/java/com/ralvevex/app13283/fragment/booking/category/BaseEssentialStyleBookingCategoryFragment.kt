/*
 * Adds the essential-style toolbar and status bar setup to the base category fragment and writes
 * titles straight to the plain toolbar. Concrete subclasses must still provide a layout that
 * contains a status_bar view.
 */
package com.ralvevex.app13283.fragment.booking.category

import android.os.Bundle
import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

abstract class BaseEssentialStyleBookingCategoryFragment : BaseBookingCategoryFragment() {
    private val statusBar: View by view(R.id.status_bar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Runs after super so that menuController is already set from onAttach and the views
        // exist.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }
}
