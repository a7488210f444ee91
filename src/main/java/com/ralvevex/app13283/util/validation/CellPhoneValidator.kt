/*
 * Checks the trimmed phone text with isValidCellPhone. On failure it sets the error on the layout,
 * or shows an error toast when there is no layout, and then focuses the field. Success clears the
 * layout error.
 */
package com.ralvevex.app13283.util.validation

import android.widget.EditText
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.trimmedText
import com.ralvevex.app13283.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class CellPhoneValidator(
    private val phoneLayout: TextInputLayout?,
    private val phoneEdit: EditText
) : BaseValidator {

    /**
     * Resolved once, when the validator is built, from the EditText's resources.
     */
    private val errorMsg = phoneEdit.resources.getString(R.string.WRONG_PHONE_NUMBER_VALIDATION)

    override fun isValid(): Boolean {
        val phone = trimmedText(phoneEdit)
        return if (!isValidCellPhone(phone)) {
            if (phoneLayout != null) {
                phoneLayout.error = errorMsg
            } else {
                showErrorToast(phoneEdit.context, R.string.WRONG_PHONE_NUMBER_VALIDATION)
            }
            phoneEdit.requestFocus()
            false
        } else {
            phoneLayout?.error = null
            true
        }
    }
}
