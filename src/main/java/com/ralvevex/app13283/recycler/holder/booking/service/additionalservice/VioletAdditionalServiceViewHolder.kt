/*
 * Fills one additional-service row from an AdditionalService: an image or a placeholder, the name,
 * the price, the duration, and a background that marks selection. Images load through the
 * MenuController's image downloader, and the price and duration text come from the base class
 * formatters.
 */
package com.ralvevex.app13283.recycler.holder.booking.service.additionalservice

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.AdditionalService
import com.ralvevex.app13283.util.extension.android.isVisible
import com.ralvevex.app13283.util.extension.android.setVisible

class VioletAdditionalServiceViewHolder(root: View, menuController: MenuController) : BaseAdditionalServiceViewHolder(root, menuController) {
    
    private val titleView = root.findViewById<View>(R.id.additional_service_title) as TextView
    private val durationView = root.findViewById<View>(R.id.additional_service_duration) as TextView
    private val priceView = root.findViewById<View>(R.id.additional_service_price) as TextView
    
    private val imageView = root.findViewById<View>(R.id.additional_service_image) as ImageView
    private val placeholderView = root.findViewById<View>(R.id.placeholder) as ImageView
    
    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // An image counts as present only when it is non-null and non-empty. Otherwise the
        // placeholder shows and no download starts.
        val hasImage = additionalService.image.isNullOrEmpty().not()
        placeholderView.setVisible(hasImage.not())
        imageView.setVisible(hasImage)
        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
        }
        titleView.text = additionalService.name
        with (priceView) {
            // With an empty price list the price view is hidden and its old text is not cleared,
            // so the visibility check decides whether formatting runs.
            setVisible(additionalService.prices.isEmpty().not())
            if (isVisible()) {
                text = getFormattedPrice(additionalService.prices)
            }
        }
        durationView.text = getFormattedDuration(additionalService.duration)
        // A selected row gets the violet selected color, and any other row is set back to white,
        // which resets a recycled holder.
        val backgroundColor = if (isSelected) {
            ContextCompat.getColor(root.context, R.color.violet_additional_service_selected)
        } else Color.WHITE
        root.setBackgroundColor(backgroundColor)
    }
}
