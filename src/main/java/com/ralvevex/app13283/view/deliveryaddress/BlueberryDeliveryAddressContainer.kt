/*
 * Delivery address container for the blueberry layout. It marks the delivery label and the
 * country, city, address and zip code views as mandatory in red.
 */
package com.ralvevex.app13283.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.showTextViewsAsMandatoryRed

class BlueberryDeliveryAddressContainer @JvmOverloads constructor(context: Context,
                                                                  attrs: AttributeSet? = null,
                                                                  defStyleAttr: Int = 0)
    : BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {

    /**
     * Called from the base init block, before this class's own initializers run.
     */
    override fun setMandatoryViews() {
        showTextViewsAsMandatoryRed(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }

    override fun getLayoutRes(): Int {
        return R.layout.content_delivery_address_inputs_blueberry
    }
}
