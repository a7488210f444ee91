/*
 * Fails when the TextView's text is empty, setting its built-in error and focusing it. Text made
 * only of spaces counts as filled.
 */
package com.ralvevex.app13283.util.validation

import android.widget.TextView
import androidx.annotation.StringRes

class EmptyTextViewValidator(
    private val tv: TextView,
    @StringRes private val errorMsgId: Int
) : BaseValidator {

    /**
     * Resolved lazily, on the first failure.
     */
    private val errorMsgString by lazy { tv.resources.getString(errorMsgId) }

    override fun isValid(): Boolean {
        val text = tv.text
        return if (text.isEmpty()) {
            tv.error = errorMsgString
            tv.requestFocus()
            false
        } else {
            true
        }
    }
}
