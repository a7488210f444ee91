/*
 * Styles that showToast maps onto Toasty calls.
 */
package com.ralvevex.app13283.util.toast

enum class ToastType {
    SIMPLE,
    ERROR,
    SUCCESS,
    INFO
}
