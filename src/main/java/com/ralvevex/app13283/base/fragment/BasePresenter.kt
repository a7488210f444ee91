/*
 * Gives presenters a main-thread coroutine scope plus registries for Rx subscriptions and
 * closeables, all released together by onDestroy. Subclasses register work through the protected
 * helpers and must call super when overriding onDestroy.
 */
package com.ralvevex.app13283.base.fragment

import androidx.annotation.CallSuper
import java.io.Closeable
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BasePresenter : CoroutineScope {

    /**
     * Only children are cancelled on stop, never the supervisor job itself, so the scope can still
     * launch after onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    private val job: Job = SupervisorJob()

    private val compositeSubscription = CompositeSubscription()
    private val closableList: MutableList<Closeable> = mutableListOf()

    private fun stop() = coroutineContext.cancelChildren()

    protected fun addSubscription(subscription: Subscription) {
        compositeSubscription.add(subscription)
    }

    protected fun addCloseable(closeable: Closeable) {
        closableList.add(closeable)
    }

    @CallSuper
    open fun onDestroy() {
        stop()
        closeAllRepositories()
        // clear unsubscribes the held subscriptions but keeps the composite usable for later
        // additions.
        if (compositeSubscription.isUnsubscribed.not()) compositeSubscription.clear()
    }

    /**
     * An IOException from one closeable skips the remaining ones and leaves the list uncleared.
     */
    private fun closeAllRepositories() {
        try {
            for (closeable in closableList) closeable.close()
            closableList.clear()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

}
