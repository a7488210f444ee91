/*
 * Delivery address container for the violet layout. Like the substance variant, it marks the
 * delivery label and the country, city, address and zip code views as mandatory in black.
 */
package com.ralvevex.app13283.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.showTextViewsAsMandatoryBlack

class VioletDeliveryAddressContainer @JvmOverloads constructor(context: Context,
                                                               attrs: AttributeSet? = null,
                                                               defStyleAttr: Int = 0)
    : BaseDeliveryAddressContainer(context, attrs, defStyleAttr) {

    override fun setMandatoryViews() {
        showTextViewsAsMandatoryBlack(deliveryCompanyLabel, countryTv, cityTv, addressTv, zipCodeTv)
    }

    /**
     * This layout resource is the only difference from the substance delivery container.
     */
    override fun getLayoutRes(): Int {
        return R.layout.content_delivery_address_inputs_violet
    }
}
