/*
 * Produces a 20-character id from lowercase letters and digits, with each character drawn
 * independently using java.util.Random.
 */
package com.ralvevex.app13283.util

import java.util.Random

private const val ID_LENGTH = 20
private const val ID_ALPHABET = "abcdefghijklmnopqrstuvwxyz1234567890"

fun generateChatRandomId(): String {
    val rand = Random()
    val sb = StringBuilder()
    for (i in 0..ID_LENGTH - 1) {
        val pos = rand.nextInt(ID_ALPHABET.length)
        val alphabetItem = ID_ALPHABET[pos]
        sb.append(alphabetItem)
    }
    return sb.toString()
}
