/*
 * Adds a selection marker to the base date cell. bind runs the base binding and then shows
 * selected_view when isSelected is true and hides it otherwise, which also clears a marker left on
 * a recycled holder.
 */
package com.ralvevex.app13283.recycler.holder.booking.date

import android.view.View
import android.widget.ImageView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import org.joda.time.LocalDateTime

abstract class BaseSelectableBookingDateViewHolder(root: View) : BaseBookingDateViewHolder(root) {

    private val selectedView by view<ImageView>(R.id.selected_view)

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        selectedView.setVisible(isSelected)
    }
}
