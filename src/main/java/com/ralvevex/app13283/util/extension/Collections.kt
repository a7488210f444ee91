package com.ralvevex.app13283.util.extension

import android.net.Uri
import java.io.File

fun Collection<*>?.isEmptyOrNullCollection(): Boolean = this == null || isEmpty()

@JvmName("isEmptyOrNullCollectionOf")
fun isEmptyOrNullCollection(collection: Collection<*>?): Boolean = collection.isEmptyOrNullCollection()

/**
 * The entries ordered by value, largest first (equal values keep their order).
 */
fun <K, V : Comparable<V>> sortHashMapByValue(map: Map<K, V>): LinkedHashMap<K, V> =
    map.entries.sortedByDescending { it.value }.associateTo(LinkedHashMap()) { it.key to it.value }

/**
 * The string, or null when it is null or empty.
 */
fun String?.takeIfNotNullNorEmpty(): String? = this?.takeIf { it.isNotEmpty() }

/**
 * The collection, or null when it is null or empty.
 */
@JvmName("takeCollectionIfNotNullNorEmpty")
fun <C : Collection<*>> C?.takeIfNotNullNorEmpty(): C? = this?.takeIf { it.isNotEmpty() }

/**
 * A local file path as a file Uri.
 */
fun String.toUri(): Uri = Uri.fromFile(File(this))
