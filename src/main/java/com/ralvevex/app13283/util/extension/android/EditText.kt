package com.ralvevex.app13283.util.extension.android

import android.widget.EditText

/**
 * The text typed, without leading and trailing blanks.
 */
fun EditText.trimmedText(): String = text.toString().trim()

@JvmName("trimmedTextOf")
fun trimmedText(editText: EditText): String = editText.trimmedText()
