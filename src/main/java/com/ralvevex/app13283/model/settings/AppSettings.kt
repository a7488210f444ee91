/*
 * Holds the app's settings as one immutable value and derives from it whether the shop and booking
 * sections are enabled and how the gallery opens.
 */
package com.ralvevex.app13283.model.settings

import com.ralvevex.app13283.model.shop.purchase.PaymentProvider

data class AppSettings(
        @get:JvmName("shareConfig") val shareConfig: ShareConfig,
        val sharedUrl: String,
        val isPricesHidden: Boolean,
        val isShopAsCatalog: Boolean,
        val isShopAvailableAllTime: Boolean,
        val isCashPaymentAvailable: Boolean,
        val isCreditCardPaymentAvailable: Boolean,
        val isDeliveryPaymentAvailable: Boolean,
        val isPickFromStoreAvailable: Boolean,
        val paymentProviders: List<PaymentProvider>,
        val hasPurchaseFeedback: Boolean,
        val hideCommentsAndLikes: Boolean,
        val canUserPostFeed: Boolean,
        @get:JvmName("bookingCancellationTimeMs") val bookingCancellationTimeMs: Long,
        val galleryType: Int,
        val enabledSections: List<NavigationItem.MenuType>?) {

    // Some callers read these two getter-style.
    fun getShareConfig(): ShareConfig = shareConfig

    /**
     * The annotation renames the property's JVM getter, which frees this get-prefixed name for a
     * plain function returning the same value.
     */
    fun getBookingCancellationTimeMs(): Long = bookingCancellationTimeMs

    /**
     * Checks enabledSections only; a null list counts as empty, so the shop is then unavailable,
     * whatever isShopAvailableAllTime says.
     */
    val isShopAvailable: Boolean
        get() = enabledSections.orEmpty().contains(NavigationItem.MenuType.SHOP)

    val isBookingAvailable: Boolean
        get() = enabledSections.orEmpty().contains(NavigationItem.MenuType.BOOKING)

    /**
     * The gallery opens on its album list (galleryType 1) instead of the files of all albums (0).
     */
    fun isAlbumsOnlyShown(): Boolean = galleryType == GALLERY_TYPE_ALBUMS

    companion object {
        /**
         * Any galleryType other than 1, e.g. 0, makes isAlbumsOnlyShown false.
         */
        const val GALLERY_TYPE_ALBUMS = 1
    }
}
