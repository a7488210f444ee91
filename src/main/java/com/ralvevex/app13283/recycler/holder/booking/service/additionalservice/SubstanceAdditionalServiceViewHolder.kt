/*
 * Binds one additional service into a card with an optional image, name, price, duration and a
 * check mark. The check mark's background is tinted with the brand colour once, at construction.
 * The check mark is shown only for selected items.
 */
package com.ralvevex.app13283.recycler.holder.booking.service.additionalservice

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.AdditionalService
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.util.extension.android.isVisible
import com.ralvevex.app13283.util.extension.android.setVisible

class SubstanceAdditionalServiceViewHolder(root: View,
                                           menuController: MenuController
) : BaseAdditionalServiceViewHolder(root, menuController) {

    private val imageView: ImageView = root.findViewById(R.id.additional_service_image)
    private val placeholderView: ImageView = root.findViewById(R.id.placeholder)
    private val checkBox: ImageView = root.findViewById(R.id.checked_img)
    private val titleView: TextView = root.findViewById(R.id.title)
    private val priceView: TextView = root.findViewById(R.id.price)
    private val durationView: TextView = root.findViewById(R.id.duration)

    init {
        checkBox.background.colorizeDrawable(menuController.brandColor)
    }

    override fun bind(additionalService: AdditionalService, isSelected: Boolean) {
        // A null image and an empty image both count as missing: the placeholder is shown instead
        // and no download is started.
        val hasImage = !additionalService.image.isNullOrEmpty()
        placeholderView.setVisible(!hasImage)
        imageView.setVisible(hasImage)

        if (hasImage) {
            menuController.imageDownloader.downloadArtyGeekImage(imageView, additionalService.image)
        }
        titleView.text = additionalService.name
        priceView.setVisible(!additionalService.prices.isEmpty())
        // Reads back the visibility just set, so the price text is formatted only when the service
        // has prices; with none, the view stays hidden and keeps its old text.
        if (priceView.isVisible()) {
            priceView.text = getFormattedPrice(additionalService.prices)
        }
        durationView.text = getFormattedDuration(additionalService.duration)
        checkBox.setVisible(isSelected)
    }
}
