package com.ralvevex.app13283.component.network.repository

/**
 * Receives a failed call: the string resource to show and the server's (or the failure's) text.
 */
typealias OnFailedListener = (errorId: Int, errorMsg: String) -> Unit
