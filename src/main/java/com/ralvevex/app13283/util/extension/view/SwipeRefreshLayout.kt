package com.ralvevex.app13283.util.extension.view

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Stops the refresh spinner and drops its drawing state when the screen's views go away, so no
 * frozen spinner stays over the next screen.
 */
fun SwipeRefreshLayout.destroy() {
    isRefreshing = false
    @Suppress("DEPRECATION")
    destroyDrawingCache()
    clearAnimation()
}
