package com.ralvevex.app13283.model.account.acountmodel

import org.joda.time.DateTime

/**
 * First and last name joined by a space; a missing part is left out.
 */
fun Account.userName(): String = listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")

/**
 * The birthday parsed from its ISO-8601 text, or null when none is set.
 */
fun Account.birthdayDate(): DateTime? = birthday?.takeIf { it.isNotBlank() }?.let { DateTime.parse(it) }

fun Account.setBirthday(date: DateTime) {
    birthday = date.toString()
}
