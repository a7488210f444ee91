/*
 * isValid reads the field and picks an error string, or none. On success it clears both error
 * targets. On failure it shows the message in only one target and moves the focus to the field.
 */
package com.ralvevex.app13283.util.validation

import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

/**
 * A password must not be empty and must have at least MIN_LENGTH characters. The error goes to the
 * layout, else to the error view (coloured with errorLabelColor), else to a toast.
 */
class PasswordValidator @JvmOverloads constructor(
    private val passwordEdit: EditText,
    private val passwordLayout: TextInputLayout? = null,
    private val errorView: TextView? = null,
    @ColorInt private val defaultLabelColor: Int = 0,
    @ColorInt private val errorLabelColor: Int = 0
) : BaseValidator {

    override fun isValid(): Boolean {
        val password = passwordEdit.text.toString()
        // Blank text, such as three spaces, fails as empty; otherwise five characters fail the
        // length rule and six pass.
        val errorId = when {
            password.isBlank() -> R.string.EMPTY_FIELD
            password.length < MIN_LENGTH -> R.string.WRONG_PASSWORD_VALIDATION
            else -> null
        }
        if (errorId == null) {
            passwordLayout?.error = null
            errorView?.apply {
                setVisible(false)
                // A colour of 0 means none was given, so the view keeps its current colour.
                if (defaultLabelColor != 0) setTextColor(defaultLabelColor)
            }
            return true
        }
        // MIN_LENGTH is passed as a format argument for a string that has a placeholder for it; a
        // string without one ignores it.
        val message = passwordEdit.resources.getString(errorId, MIN_LENGTH)
        when {
            passwordLayout != null -> passwordLayout.error = message
            errorView != null -> errorView.apply {
                setVisible(true)
                text = message
                if (errorLabelColor != 0) setTextColor(errorLabelColor)
            }
            else -> showErrorToast(passwordEdit.context, errorMsg = message)
        }
        // The focus moves whichever target showed the error, including the toast.
        passwordEdit.requestFocus()
        return false
    }

    companion object {
        const val MIN_LENGTH = 6
    }
}
