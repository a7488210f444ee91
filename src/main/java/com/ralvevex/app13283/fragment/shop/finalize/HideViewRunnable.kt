/*
 * Hides the given view when run, by calling setVisible(false).
 */
package com.ralvevex.app13283.fragment.shop.finalize

import android.view.View

import com.ralvevex.app13283.util.extension.android.setVisible

internal class HideViewRunnable(private val view: View) : Runnable {
    override fun run() = view.setVisible(false)
}
