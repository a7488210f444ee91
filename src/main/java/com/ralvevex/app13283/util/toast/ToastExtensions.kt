/*
 * Each extension passes this context to the same-named top-level function, keeping the defaults:
 * length 0, and null for both error arguments.
 */
package com.ralvevex.app13283.util.toast

import android.content.Context
import androidx.annotation.StringRes

/*
 * The helpers of ShowToastHelper.kt called on the context itself: context.showToast(...).
 */

fun Context.showToast(message: String, toastType: ToastType, length: Int = 0) =
    showToast(this, message, toastType, length)

fun Context.showToast(@StringRes messageId: Int, toastType: ToastType, length: Int = 0) =
    showToast(this, messageId, toastType, length)

fun Context.showErrorToast(@StringRes errorId: Int? = null, errorMsg: String? = null) =
    showErrorToast(this, errorId, errorMsg)
