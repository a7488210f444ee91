/*
 * Binds one additional service into a row whose outline always takes the brand colour. The row
 * shows the name and a combined price and duration line. Selection swaps the row's fill and text
 * colours through colorifyViews.
 */
package com.ralvevex.app13283.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.AdditionalService
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundStroke

class BlueberryAdditionalServiceViewHolder(root: View,
                                           menuController: MenuController
) : BaseAdditionalServiceViewHolder(root, menuController) {

    private val contentContainer: LinearLayout = root.findViewById(R.id.content_container)
    private val serviceName: TextView = root.findViewById(R.id.service_name)
    private val serviceTimePrice: TextView = root.findViewById(R.id.time_price)

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        contentContainer.colorizeBackgroundStroke(menuController.brandColor)
        serviceName.text = additionalService.name

        val durationString = getFormattedDuration(additionalService.duration)
        // Prices are formatted only when the list has entries; otherwise the empty string drops
        // the price part below, so "$5, 15 min" becomes "15 min".
        val priceString = if (additionalService.prices.isNotEmpty()) getFormattedPrice(additionalService.prices) else ""
        serviceTimePrice.text = if (priceString.isNotEmpty()) "$priceString, $durationString" else durationString

        // Both branches set the fill and text colours, so a recycled row that was selected earlier
        // is reset when it is rebound unselected.
        if (isSelected) {
            colorifyViews(menuController.brandColor, Color.WHITE)
        } else {
            colorifyViews(Color.TRANSPARENT, ContextCompat.getColor(root.context, R.color.text_blue_grey_700))
        }
    }

    /**
     * Colours the container's background shape and both text views together, keeping the name and
     * the time/price line in step.
     */
    private fun colorifyViews(backgroundColor: Int, textColor: Int) {
        contentContainer.colorizeBackgroundShape(backgroundColor)
        serviceName.setTextColor(textColor)
        serviceTimePrice.setTextColor(textColor)
    }
}
