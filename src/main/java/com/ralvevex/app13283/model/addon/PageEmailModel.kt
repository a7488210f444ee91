/*
 * Pairs an email address with a list of section ids.
 */
package com.ralvevex.app13283.model.addon

data class PageEmailModel(
        val email: String,
        val sectionIds: List<Int>)
