package com.ralvevex.app13283.util

import android.os.Handler
import android.os.Looper

/**
 * Runs one UI action after a fixed delay on the main thread (for example once a button's morphing
 * animation has played). A new runPending replaces the action still waiting; cancel drops it.
 */
class PendingUIExecutor(private val delayMillis: Long) {

    constructor(delayMillis: Int) : this(delayMillis.toLong())

    private val handler = Handler(Looper.getMainLooper())
    private var pending: Runnable? = null

    fun runPending(action: () -> Unit) {
        cancel()
        val runnable = Runnable {
            pending = null
            action()
        }
        pending = runnable
        handler.postDelayed(runnable, delayMillis)
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}
