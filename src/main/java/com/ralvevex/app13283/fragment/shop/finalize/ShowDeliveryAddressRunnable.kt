/*
 * Shows the given delivery address container when run, and is the counterpart of
 * HideDeliveryAddressRunnable.
 */
package com.ralvevex.app13283.fragment.shop.finalize

import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.view.deliveryaddress.BaseDeliveryAddressContainer

/*
 * Show Delivery address container
 */
internal class ShowDeliveryAddressRunnable(private val container: BaseDeliveryAddressContainer) : Runnable {
    override fun run() = container.setVisible(true)
}
