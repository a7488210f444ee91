package com.ralvevex.app13283.model.about

/**
 * fileName names the terms PDF on the server; text is the title shown for it.
 */
data class TermsOfUse(
        val fileName: String?,
        val text: String?)
