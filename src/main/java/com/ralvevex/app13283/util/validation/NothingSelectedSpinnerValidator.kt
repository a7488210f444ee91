package com.ralvevex.app13283.util.validation

import android.widget.Spinner
import androidx.annotation.StringRes
import com.ralvevex.app13283.util.toast.showErrorToast

/**
 * For spinners whose first row (position 0) is the "nothing selected" prompt: valid once a real
 * row is chosen.
 */
class NothingSelectedSpinnerValidator(
    private val spinner: Spinner,
    @StringRes private val errorMsgId: Int
) : BaseValidator {

    override fun isValid(): Boolean {
        if (spinner.adapter != null && spinner.selectedItemPosition > NOTHING_SELECTED) return true
        showErrorToast(spinner.context, errorMsgId)
        spinner.requestFocus()
        return false
    }

    companion object {
        private const val NOTHING_SELECTED = 0
    }
}
