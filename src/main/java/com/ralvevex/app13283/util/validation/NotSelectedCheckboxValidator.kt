/*
 * Requires the checkbox to be checked. On failure it shows the companion TextView with the message
 * and focuses the checkbox. On success it hides that TextView.
 */
package com.ralvevex.app13283.util.validation

import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.StringRes
import com.ralvevex.app13283.util.extension.android.setVisible

class NotSelectedCheckboxValidator(
    private val cb: CheckBox,
    private val tvWithErrorMsg: TextView,
    @StringRes private val errorMsgId: Int
) : BaseValidator {

    override fun isValid(): Boolean =
        if (!cb.isChecked) {
            tvWithErrorMsg.setVisible(true)
            // The text is set on each failure, so the TextView needs no preset message.
            tvWithErrorMsg.text = tvWithErrorMsg.resources.getString(errorMsgId)
            cb.requestFocus()
            false
        } else {
            tvWithErrorMsg.setVisible(false)
            true
        }
}
