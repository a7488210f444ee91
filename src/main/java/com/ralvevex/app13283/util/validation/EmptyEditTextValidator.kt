/*
 * Fails when the trimmed text is empty, so input made only of spaces fails too. The message goes
 * to the layout if one is given, otherwise to a toast, and the field gets focus. Success clears
 * any layout error.
 */
package com.ralvevex.app13283.util.validation

import android.widget.EditText
import androidx.annotation.StringRes
import com.ralvevex.app13283.util.extension.android.trimmedText
import com.ralvevex.app13283.util.toast.showErrorToast
import com.google.android.material.textfield.TextInputLayout

class EmptyEditTextValidator(
    private val editLayout: TextInputLayout? = null,
    private val editText: EditText,
    @StringRes private val errorMsgId: Int
) : BaseValidator {

    override fun isValid(): Boolean {
        val txt = trimmedText(editText)
        return if (txt.isEmpty()) {
            if (editLayout != null) {
                editLayout.error = editLayout.resources.getString(errorMsgId)
            } else {
                showErrorToast(editText.context, errorMsgId)
            }
            editText.requestFocus()
            false
        } else {
            editLayout?.error = null
            true
        }
    }
}
