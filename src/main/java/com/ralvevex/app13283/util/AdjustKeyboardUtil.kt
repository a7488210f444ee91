/*
 * Pads the bottom of a content view by the soft keyboard's height so the content stays above the
 * keyboard. A global-layout listener on the window's decor view measures the visible display frame
 * on each layout pass. The listener is registered at construction, removed by disable and re-added
 * by enable. All of this runs only on KitKat and later; hideKeyboard is a separate static helper.
 */
package com.ralvevex.app13283.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

class AdjustKeyboardUtil(act: Activity, private val contentView: View) {

    private val decorView: View = act.window.decorView

    // Kept as a single listener instance so that disable() removes the one that was added
    private val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        val screenHeight: Int = decorView.context.resources.displayMetrics.heightPixels
        // Example: a 1920 px screen whose visible frame ends at 1200 px gives a 720 px keyboard
        // height; with no keyboard the frame ends at the screen bottom and the height is 0.
        val keyboardHeight: Int = screenHeight - rect.bottom
        when (keyboardHeight != 0) {
            // Padding is set only when it changes, because setPadding triggers another layout pass
            // and so another call of this listener; left, top and right padding are reset to 0.
            true -> if (contentView.paddingBottom != keyboardHeight) contentView.setPadding(0, 0, 0, keyboardHeight)
            else -> if(contentView.paddingBottom != 0) contentView.setPadding(0, 0, 0, 0)
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun enable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Removing first keeps a repeated enable from registering the listener twice.
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
            decorView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    fun disable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
    }

    companion object {

        fun hideKeyboard(act : Activity?) {
            // Nothing happens without an activity or a focused view, since the keyboard is hidden
            // through the focused view's window token.
            if (act != null && act.currentFocus != null) {
                val inputMethodManager : InputMethodManager = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(act.currentFocus!!.windowToken, 0)
            }
        }
    }
}
