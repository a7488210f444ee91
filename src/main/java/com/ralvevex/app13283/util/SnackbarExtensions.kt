package com.ralvevex.app13283.util

import android.view.View
import androidx.annotation.StringRes

/** [showSnackbar] on this view. */
@JvmName("showSnackbarOn")
fun View.showSnackbar(@StringRes errorId: Int?, errorMsg: String?, onClickListener: (View) -> Unit) =
    showSnackbar(this, errorId, errorMsg, onClickListener)
