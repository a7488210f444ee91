/*
 * Shows one recommended booking date as a day-and-month label beside a marker tinted in the menu's
 * brand colour. When the date is selected, the marker is shown and the label turns white.
 * Otherwise the marker is hidden and the label is blue-grey. It extends RecyclerView.ViewHolder
 * directly, so it does not share the booking date holder base.
 */
package com.ralvevex.app13283.recycler.holder.booking.recommendeddate

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.RecommendedDate
import com.ralvevex.app13283.util.getDefaultDayMonth
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view

class BlueberryRecommendedDateViewHolder(private val root: View, private val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    private val date by view<TextView>(R.id.date)
    private val selectedView by view<ImageView>(R.id.selected_view)

    fun bind(recommendedDate: RecommendedDate, isSelected: Boolean) {
        selectedView.setVisible(isSelected)
        date.text = recommendedDate.date.getDefaultDayMonth()
        // The tint is applied on every bind, including when the marker is hidden.
        selectedView.colorizeBackgroundShape(menuController.brandColor)
        if (isSelected) {
            date.setTextColor(Color.WHITE)
        } else {
            date.setTextColor(ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }
}
