/*
 * Address container with no delivery company field. It differs from its base only by returning the
 * blueberry address inputs layout from getLayoutRes.
 */
package com.ralvevex.app13283.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R

class BlueberryAddressContainer @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0)
    : BaseAddressContainer(context, attrs, defStyleAttr) {

    override fun getLayoutRes(): Int {
        return R.layout.content_address_inputs_blueberry
    }
}
