/*
 * Abstract vertical form for a delivery address, where subclasses supply a layout holding the
 * country spinner and the city, address and zip code fields under the ids looked up here.
 * Construction inflates that layout, fills the spinner from getCountries() behind a leading
 * placeholder row, and registers one validator per input. Spinner positions are therefore offset
 * by one from the country list, and both the country property and getPositionByCountry depend on
 * that shift.
 */
package com.ralvevex.app13283.view.deliveryaddress

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatSpinner
import com.ralvevex.app13283.R
import com.ralvevex.app13283.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app13283.util.extension.android.trimmedText
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.getCountries
import com.ralvevex.app13283.util.getCountryCode
import com.ralvevex.app13283.util.validation.CountrySpinnerValidator
import com.ralvevex.app13283.util.validation.EmptyEditTextValidator
import com.ralvevex.app13283.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

abstract class BaseAddressContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Position of the placeholder row; it is passed to the country validator and returned when
         * no country matches.
         */
        const val NOTHING_SELECTED = 0
    }

    /**
     * Filled in init() before any property reads it, and the order of its values sets the order of
     * the spinner rows.
     */
    protected lateinit var availableCountries: Map<String, String>
    protected lateinit var validationHelper: ValidationHelper

    protected val cityTil by view<TextInputLayout>(R.id.city_input_layout)
    protected val addressTil by view<TextInputLayout>(R.id.address_input_layout)
    protected val zipCodeTil by view<TextInputLayout>(R.id.zip_code_input_layout)
    protected val countriesSpn by view<AppCompatSpinner>(R.id.countries_spinner)
    protected val cityEt by view<TextInputEditText>(R.id.city_et)
    protected val addressEt by view<TextInputEditText>(R.id.address_et)
    protected val zipCodeEt by view<TextInputEditText>(R.id.zip_code_et)
    protected val zipCodeTv by view<TextView>(R.id.zip_code_label)
    protected val addressTv by view<TextView>(R.id.address_label)
    protected val countryTv by view<TextView>(R.id.country_label)
    protected val cityTv by view<TextView>(R.id.city_label)

    init {
        // getLayoutRes() is called from the superclass constructor, so subclass implementations
        // must not rely on their own fields, which are not yet initialised at this point.
        inflate(context, getLayoutRes(), this)
        orientation = VERTICAL
        init()
    }

    var country: String?
        get() {
            // Spinner position 0 is the "nothing selected" placeholder
            val pos: Int = countriesSpn.selectedItemPosition
            // For example, position 3 maps to index 2 of the names, and getCountryCode() of that
            // name is returned; the placeholder gives an empty string, not null.
            return if (pos == 0) "" else availableCountries.values.toTypedArray()[pos - 1].getCountryCode()
        }
        set(value) {
            // The setter matches the value against the country names ignoring case, while the
            // getter returns the result of getCountryCode() on the chosen name.
            countriesSpn.setSelection(getPositionByCountry(value))
        }

    var city: String?
        get() = cityEt.trimmedText()
        set(value) {
            cityEt.setText(value)
        }

    var address: String?
        get() = addressEt.trimmedText()
        set(value) {
            addressEt.setText(value)
        }

    var zipCode: String?
        get() = zipCodeEt.trimmedText()
        set(value) {
            zipCodeEt.setText(value)
        }

    private fun init() {
        availableCountries = getCountries()
        // The plain adapter holds only the names; NothingSelectedSpinnerAdapter wraps it so that
        // position 0 shows the placeholder text.
        ArrayAdapter<String>(
                context,
                android.R.layout.simple_list_item_1,
                availableCountries.values.toTypedArray()
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            countriesSpn.prompt = resources.getString(R.string.SELECT_YOUR_COUNTRY)
            countriesSpn.adapter = NothingSelectedSpinnerAdapter(
                    this,
                    R.layout.country_spinner_item,
                    context,
                    context.getString(R.string.SELECT_YOUR_COUNTRY))
        }

        // Each text validator gets its layout, its field and the string id of the message for an
        // empty value.
        validationHelper = ValidationHelper()
                .add(CountrySpinnerValidator(countriesSpn, NOTHING_SELECTED))
                .add(EmptyEditTextValidator(cityTil, cityEt, R.string.WRONG_CITY_VALIDATION))
                .add(EmptyEditTextValidator(addressTil, addressEt, R.string.WRONG_ADDRESS_VALIDATION))
                .add(EmptyEditTextValidator(zipCodeTil, zipCodeEt, R.string.WRONG_ZIPCODE_VALIDATION))
    }

    fun areInputsValid(): Boolean {
        return validationHelper.isValid()
    }

    private fun getPositionByCountry(countryToSearch: String?): Int {
        if (countryToSearch.isNullOrEmpty()) return NOTHING_SELECTED
        val countries = availableCountries.values.toTypedArray()
        var index = 0
        // The linear scan adds one to skip the placeholder, so a match at index 0 gives position
        // 1, and no match leaves position 0.
        for (i in 0 until countries.size) {
            if (countries[i].equals(countryToSearch, true)) {
                index = i + 1
                break
            }
        }
        return index
    }

    @LayoutRes
    protected abstract fun getLayoutRes(): Int
}
