package com.ralvevex.app13283.recycler

/**
 * Told when the items a list shows have changed and it must be redrawn.
 */
interface OnUpdateListener {
    fun update()
}
