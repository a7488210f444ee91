package com.ralvevex.app13283.model.tool

import android.content.Context
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.model.settings.ShareConfig
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.util.getDefaultDate

/**
 * Texts shared for a gallery file, an event or a product: what it is on the first lines, the link
 * on the last. An item's link is its pattern with the config's key replaced by the item's id; with
 * no key or pattern the app link is used.
 */
object ShareMessageBuilder {

    fun createShareGalleryMessage(context: Context, appLink: String): String =
            "${context.getString(R.string.app_name)}\n$appLink"

    fun createShareEventMessage(context: Context, shareConfig: ShareConfig, event: Event): String =
            "${event.name}\n${context.getString(R.string.DATE_WITH_TEXT, getDefaultDate(event.startDate))}\n${event.location.address}\n" +
                    itemLink(shareConfig, shareConfig.eventPattern, event.id.toString())

    fun createShareProductMessage(context: Context, shareConfig: ShareConfig, product: ProductModel, formattedPrice: String): String =
            "${product.name} $formattedPrice\n${context.getString(R.string.app_name)}\n" +
                    itemLink(shareConfig, shareConfig.productPattern, product.id.toString())

    private fun itemLink(shareConfig: ShareConfig, pattern: String?, id: String): String {
        val key = shareConfig.replaceableKey ?: return shareConfig.app
        return pattern?.replace(key, id) ?: shareConfig.app
    }
}
