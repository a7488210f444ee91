/*
 * Shared by the simple, radio and emoji questions: a parcelable text.
 */
package com.ralvevex.app13283.model.feedback

import android.os.Parcelable

interface BaseQuestion : Parcelable {
    val text: String
}
