/*
 * Shows Toasty toasts: the String overload checks the length and picks a Toasty style from
 * ToastType, the resource overload resolves the string and delegates to it, and showErrorToast
 * chooses a resource id, a given message or a default server-error text before delegating.
 */
package com.ralvevex.app13283.util.toast

import android.content.Context
import androidx.annotation.StringRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.component.network.RetrofitException
import es.dmoral.toasty.Toasty

@JvmOverloads
fun showToast(context: Context, message: String, toastType: ToastType, length: Int = 0) {
    when (length) {
        // Only 0 and 1 pass, matching Toast.LENGTH_SHORT and LENGTH_LONG; any other value throws
        // before a toast is built.
        0, 1 -> {
        } // ok
        else -> throw IllegalArgumentException("Toast length not support")
    }
    when (toastType) {
        ToastType.ERROR -> Toasty.error(context, message, length, true).show()
        ToastType.SUCCESS -> Toasty.success(context, message, length, true).show()
        ToastType.INFO -> Toasty.info(context, message, length, true).show()
        // SIMPLE is the only style shown without an icon.
        ToastType.SIMPLE -> Toasty.normal(context, message, length).show()
    }
}

@JvmOverloads
fun showToast(context: Context, @StringRes messageId: Int, toastType: ToastType, length: Int = 0) =
    showToast(context, context.getString(messageId), toastType, length)

@JvmOverloads
fun showErrorToast(context: Context, errorId: Int? = null, errorMsg: String? = null) {
    // A non-null errorId wins, and errorMsg is then ignored.
    if (errorId != null) {
        showToast(context, errorId, ToastType.ERROR)
    } else {
        // A null errorMsg falls back to the generic server-error string.
        val messageToShow = errorMsg ?: context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)
        // this error is never shown as a toast
        if (messageToShow != RetrofitException.APPLICATION_STOPPED) {
            showToast(context, messageToShow, ToastType.ERROR)
        }
    }
}
