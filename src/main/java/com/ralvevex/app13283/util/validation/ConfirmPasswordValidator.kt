/*
 * Fails when the password and its confirmation differ. The message goes to the layout if one is
 * given, otherwise to a toast. Focus then moves to the confirm field, not the first one.
 */
package com.ralvevex.app13283.util.validation

import android.widget.EditText
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class ConfirmPasswordValidator(
    private val passwordLayout: TextInputLayout?,
    private val passwordEdit: EditText,
    private val confirmPasswordEdit: EditText
) : BaseValidator {

    private val resources = passwordEdit.resources

    override fun isValid(): Boolean {
        // Raw text is compared exactly, with no trimming: a trailing space makes the check fail,
        // and two empty fields pass.
        return if (passwordEdit.text.toString() != confirmPasswordEdit.text.toString()) {
            if (passwordLayout != null) {
                passwordLayout.error = resources.getString(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
            } else {
                showErrorToast(passwordEdit.context, R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
            }
            confirmPasswordEdit.requestFocus()
            false
        } else {
            passwordLayout?.error = null
            true
        }
    }
}
