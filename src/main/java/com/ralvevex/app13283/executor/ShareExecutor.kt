/*
 * Contract for a share action that can be started, cancelled and checked.
 */
package com.ralvevex.app13283.executor

interface ShareExecutor {

    fun share()

    fun isCancelled(): Boolean

    fun cancel()
}
