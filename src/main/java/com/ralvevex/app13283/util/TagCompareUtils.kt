/*
 * True if tagToCompare equals any given tag; false when none are passed.
 */
package com.ralvevex.app13283.util

fun compareTag(tagToCompare: String, vararg tags: String): Boolean {
    tags.forEach { tag ->
        if (tagToCompare == tag) return true
    }
    return false
}
