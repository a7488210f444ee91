/*
 * Checks the email with isValidEmail and shows a failure in the first available way: the layout
 * error, a separate error TextView with a stroke recolor, a recolor of the field's own background
 * and hint, or an error toast. The success branch follows the same choice to undo that feedback.
 * Focus moves to the field on failure.
 */
package com.ralvevex.app13283.util.validation

import android.graphics.PorterDuff
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class EmailValidator @JvmOverloads constructor(
    private val emailEdit: EditText,
    private val emailLayout: TextInputLayout? = null,
    private val emailErrorView: TextView? = null,
    @ColorInt private val defaultStrokeColor: Int = 0,
    @ColorInt private val errorStrokeColor: Int = 0
) : BaseValidator {

    private val resources = emailEdit.resources
    /**
     * Saved at construction, before a failure swaps the hint, so that success can restore it.
     */
    private val defaultHint = emailEdit.hint
    private val defaultHintColors = emailEdit.hintTextColors

    override fun isValid(): Boolean {
        // Not trimmed, unlike the phone and empty-field checks.
        val email = emailEdit.text.toString()
        return if (!isValidEmail(email)) {
            if (emailLayout != null) {
                emailLayout.error = resources.getString(R.string.EMPTY_FIELD)
            } else {
                if (emailErrorView != null) {
                    emailErrorView.setVisible(true)
                    emailErrorView.text = emailErrorView.resources.getString(R.string.EMPTY_FIELD)
                    val backg = emailEdit.background
                    // Colors apply only when both are non-zero, because 0 is the default for "not
                    // given". A fully transparent color therefore cannot be used.
                    if (backg != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                        emailEdit.colorizeBackgroundStroke(errorStrokeColor)
                    }
                } else {
                    if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                        // mutate keeps the filter from changing other views that share this
                        // drawable's state.
                        emailEdit.background.mutate().setColorFilter(errorStrokeColor, PorterDuff.Mode.SRC_ATOP)
                        emailEdit.hint = emailEdit.resources.getString(R.string.EMPTY_FIELD)
                        emailEdit.setHintTextColor(errorStrokeColor)
                    } else {
                        showErrorToast(emailEdit.context, R.string.EMPTY_FIELD)
                    }
                }
            }
            emailEdit.requestFocus()
            false
        } else {
            if (emailLayout != null) {
                emailLayout.error = null
            } else {
                if (emailErrorView != null) {
                    emailErrorView.setVisible(false)
                    if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                        emailEdit.colorizeBackgroundStroke(defaultStrokeColor)
                    }
                } else {
                    if (emailEdit.background != null && defaultStrokeColor != 0 && errorStrokeColor != 0) {
                        emailEdit.background.mutate().setColorFilter(defaultStrokeColor, PorterDuff.Mode.SRC_ATOP)
                        emailEdit.hint = defaultHint
                        emailEdit.setHintTextColor(defaultHintColors)
                    }
                }
            }
            true
        }
    }
}
