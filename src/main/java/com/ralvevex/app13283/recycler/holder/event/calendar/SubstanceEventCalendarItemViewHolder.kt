/*
 * Calendar event row that, after the shared name and location binding, paints its line view with
 * the MenuController brand gradient running from top to bottom.
 */
package com.ralvevex.app13283.recycler.holder.event.calendar

import android.graphics.drawable.GradientDrawable
import android.view.View

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.util.extension.android.colorizeGradientView

class SubstanceEventCalendarItemViewHolder(itemView: View, private val menuController: MenuController) :
        BaseEventCalendarItemViewHolder(itemView) {

    private val line: View = itemView.findViewById(R.id.line)

    override fun bind(event: Event) {
        super.bind(event)
        line.colorizeGradientView(menuController.brandGradient, GradientDrawable.Orientation.TOP_BOTTOM)
    }
}
