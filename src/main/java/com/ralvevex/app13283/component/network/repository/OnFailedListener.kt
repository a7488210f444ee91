package com.ralvevex.app13283.component.network.repository

/**
 * Receives a failed call: the string resource to show (null when the app has none for it) and the
 * server's (or the failure's) text.
 */
typealias OnFailedListener = (errorId: Int?, errorMsg: String?) -> Unit
