/*
 * Pairs a button's name with a url, both non-null text.
 */
package com.ralvevex.app13283.model.addon

data class ButtonsItem(
        val name: String,
        val url: String)
