/*
 * A booking category with title, optional image and a visibility flag.
 */
package com.ralvevex.app13283.model.booking

data class BookingCategory(
        val id: Int,
        val title: String,
        val image: String?,
        val isVisible: Boolean)
