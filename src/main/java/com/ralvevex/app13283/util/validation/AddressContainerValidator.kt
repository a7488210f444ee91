/*
 * Adapts a BaseAddressContainer to BaseValidator, so that its areInputsValid result joins the
 * other field checks.
 */
package com.ralvevex.app13283.util.validation

import com.ralvevex.app13283.view.deliveryaddress.BaseAddressContainer

class AddressContainerValidator(
    private val addressContainer: BaseAddressContainer
) : BaseValidator {

    override fun isValid(): Boolean {
        return addressContainer.areInputsValid()
    }
}
