package com.ralvevex.app13283.util

/** Like [compareTag]: true if any of tags equals this tag. */
@JvmName("compareTagOf")
fun String.compareTag(vararg tags: String): Boolean = tags.contains(this)
