/*
 * Delegated properties compute their value once through a Kotlin lazy. Each delegate registers
 * with its manager when created. The manager's reset gives every registered delegate a fresh lazy,
 * so the next read computes again.
 */
package com.ralvevex.app13283.util

import kotlin.reflect.KProperty

/**
 * Lazy values that can be dropped together: after reset() each computes again on its next read.
 */
class ResettableLazyManager {

    private val managed = mutableListOf<ResettableLazy<*>>()

    internal fun register(lazy: ResettableLazy<*>) {
        synchronized(managed) { managed.add(lazy) }
    }

    fun reset() {
        synchronized(managed) { managed.forEach { it.reset() } }
    }
}

class ResettableLazy<T>(manager: ResettableLazyManager, private val init: () -> T) {

    /**
     * Volatile so that a read on another thread sees the fresh lazy that reset put in.
     */
    @Volatile
    private var cached: Lazy<T> = lazy(init)

    init {
        manager.register(this)
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = cached.value

    internal fun reset() {
        cached = lazy(init)
    }
}

fun <T> resettableLazy(manager: ResettableLazyManager, init: () -> T): ResettableLazy<T> =
    ResettableLazy(manager, init)

@JvmName("resettableLazyOf")
fun <T> ResettableLazyManager.resettableLazy(init: () -> T): ResettableLazy<T> = ResettableLazy(this, init)
