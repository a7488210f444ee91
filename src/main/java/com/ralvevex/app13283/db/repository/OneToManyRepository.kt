/*
 * Contract for storing several V values per key K, closed after use.
 */
package com.ralvevex.app13283.db.repository

import java.io.Closeable

interface OneToManyRepository<K, V> : Closeable {

    fun add(key: K, obj: V)

    fun update(obj: V)

    fun remove(obj: V)

    fun toValuesList(key: K): List<V>
}
