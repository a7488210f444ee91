/*
 * Extends the address container with a delivery company field. The field's text follows the
 * delivery property, taps on it go to one caller-supplied callback, and a validator for it is
 * registered at construction. Subclasses choose the layout and how mandatory labels are shown.
 */
package com.ralvevex.app13283.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.validation.EmptyTextViewValidator

abstract class BaseDeliveryAddressContainer @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet? = null,
                                                            defStyleAttr: Int = 0)
    : BaseAddressContainer(context, attrs, defStyleAttr) {

    protected val deliveryCompanyNameTv: TextView by view(R.id.delivery_company_name)
    protected val deliveryCompanyLabel: TextView by view(R.id.delivery_company_label)

    var delivery: String? = null
        set(value) {
            deliveryCompanyNameTv.text = value
            field = value
        }

    /**
     * Each call replaces the previous listener, because a view holds only one click listener.
     */
    fun setOnDeliveryClickListener(deliveryListener: () -> Unit) {
        deliveryCompanyNameTv.setOnClickListener { deliveryListener() }
    }

    /**
     * Runs after the base constructor but before any subclass initializers, so setMandatoryViews
     * must not rely on subclass fields.
     */
    init {
        setMandatoryViews()
        validationHelper.add(EmptyTextViewValidator(deliveryCompanyNameTv, R.string.SELECT_YOUR_DELIVERY))
    }

    abstract fun setMandatoryViews()
}
