/*
 * Runs the given action only when the flag is true.
 */
package com.ralvevex.app13283.util

fun checkConfiguration(checkedValue: Boolean, performerTrue: () -> Unit) {
    if (checkedValue) performerTrue.invoke()
}
