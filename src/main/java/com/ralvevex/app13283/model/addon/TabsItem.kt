/*
 * A tab identified by id, with an optional name.
 */
package com.ralvevex.app13283.model.addon

data class TabsItem(
        val id: Int,
        val name: String?)
