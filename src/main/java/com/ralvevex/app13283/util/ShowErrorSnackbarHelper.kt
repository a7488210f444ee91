/*
 * Shows an indefinite white-text Snackbar with a retry action that calls the given listener. Once
 * laid out, the snackbar loses its coordinator behavior so it stays until acted on.
 */
package com.ralvevex.app13283.util

import android.graphics.Color
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.ralvevex.app13283.R
import com.google.android.material.snackbar.Snackbar

fun showSnackbar(view: View, @StringRes errorId: Int?, errorMsg: String?, onClickListener: (View) -> Unit) {
    val context = view.context
    // The message comes from the resource id first, then from a non-empty errorMsg, and finally
    // from the generic server-error string.
    val showMsg = errorId?.let { context.getString(it) }
            ?: (if (errorMsg.isNullOrEmpty()) context.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR) else errorMsg)

    val mSnackbar = Snackbar.make(view, showMsg, Snackbar.LENGTH_INDEFINITE)
            .setActionTextColor(Color.WHITE)
    mSnackbar.setAction(R.string.TRY_AGAIN) { v ->
        onClickListener(v)
    }
    mSnackbar.view.findViewById<TextView>(R.id.snackbar_text).setTextColor(Color.WHITE)
    mSnackbar.show()
    // Layout params are only ready once the view is laid out, so the change waits for the first
    // pre-draw and the listener then removes itself so it runs once.
    mSnackbar.view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            mSnackbar.view.viewTreeObserver.removeOnPreDrawListener(this)
            val layoutParams = mSnackbar.view.layoutParams
            // Drop the coordinator behavior so the snackbar can't be swiped away
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                layoutParams.behavior = null
            }
            // Returning true lets this frame draw as usual.
            return true
        }
    })
}
