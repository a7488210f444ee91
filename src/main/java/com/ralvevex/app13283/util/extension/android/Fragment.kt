/*
 * Shows toasts from a fragment: a success toast from a string resource, or an info toast from
 * plain text.
 */
package com.ralvevex.app13283.util.extension.android

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showToast

fun Fragment.showSuccessToast(@StringRes messageId: Int) {
    // context is null while the fragment is detached, so the toast is then skipped silently.
    context?.let { showToast(it, messageId, ToastType.SUCCESS) }
}

fun Fragment.showInfoToast(message: String) {
    context?.let { showToast(it, message, ToastType.INFO) }
}
