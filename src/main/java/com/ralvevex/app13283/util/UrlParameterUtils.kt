package com.ralvevex.app13283.util

import java.net.URLDecoder

/**
 * The decoded value of key in parameters written "a=1&b=2" (a URL's query or fragment); null when
 * the key is absent or parameters is null.
 */
fun findParameterByKey(parameters: String?, key: String): String? =
    parameters?.split('&')
        ?.map { it.split('=', limit = 2) }
        ?.firstOrNull { it[0] == key }
        ?.let { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }
