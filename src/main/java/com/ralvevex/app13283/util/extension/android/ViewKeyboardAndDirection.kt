package com.ralvevex.app13283.util.extension.android

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Closes the soft keyboard this view (e.g. a field being edited) has open. */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

/** Whether the view is laid out right to left. */
fun View.isRtl(): Boolean = layoutDirection == View.LAYOUT_DIRECTION_RTL
