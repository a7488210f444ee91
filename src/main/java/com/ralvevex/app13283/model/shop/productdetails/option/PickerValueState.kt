/*
 * The three states an option value can show in a picker.
 */
package com.ralvevex.app13283.model.shop.productdetails.option

enum class PickerValueState {
    SELECTED,
    UNSELECTED,
    DISABLE
}
