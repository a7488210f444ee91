/*
 * Hides the given delivery address container when run, so the hide can be passed wherever a
 * Runnable is expected.
 */
package com.ralvevex.app13283.fragment.shop.finalize

import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.view.deliveryaddress.BaseDeliveryAddressContainer

/*
 * Hide Delivery address container
 */
internal class HideDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {
    override fun run() = container.setVisible(false)
}
