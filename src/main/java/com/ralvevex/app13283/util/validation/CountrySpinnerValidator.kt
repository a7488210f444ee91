/*
 * Fails with an info toast and focuses the spinner when nothing usable is selected.
 */
package com.ralvevex.app13283.util.validation

import android.widget.Spinner
import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showToast

class CountrySpinnerValidator(
    private val countrySpinner: Spinner,
    private val nothingSelectedId: Int
) : BaseValidator {

    override fun isValid(): Boolean {
        // Compares the selected position, not an item id. For example, a nothingSelectedId of 0
        // rejects the first entry.
        if (countrySpinner.selectedItemPosition == nothingSelectedId) {
            showToast(countrySpinner.context, R.string.SELECT_YOUR_COUNTRY, ToastType.INFO)
            countrySpinner.requestFocus()
            return false
        }
        return true
    }
}
