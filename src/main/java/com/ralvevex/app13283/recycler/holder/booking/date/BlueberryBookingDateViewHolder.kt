/*
 * Date cell that shows the day of month and marks its state only by text colour, since it has no
 * selection marker. Both labels take the menu's brand colour for the first adapter position and
 * for the selected date, and a fixed blue-grey resource for all other dates.
 */
package com.ralvevex.app13283.recycler.holder.booking.date

import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import org.joda.time.LocalDateTime

class BlueberryBookingDateViewHolder(private val root: View, private val menuController: MenuController) : BaseBookingDateViewHolder(root) {

    override fun bind(date: LocalDateTime, isSelected: Boolean) {
        super.bind(date, isSelected)
        dateView.text = date.dayOfMonth.toString()
        // adapterPosition is read at bind time. When it is RecyclerView.NO_POSITION (-1) and the
        // date is not selected, the cell falls to the grey branch.
        if (adapterPosition == 0 || isSelected) {
            val color = menuController.brandColor
            colorifyViews(color)
        } else {
            val color = ContextCompat.getColor(root.context, R.color.text_blue_grey_700)
            colorifyViews(color)
        }
    }

    private fun colorifyViews(@ColorInt color: Int) {
        dayOfWeekView.setTextColor(color)
        dateView.setTextColor(color)
    }
}
