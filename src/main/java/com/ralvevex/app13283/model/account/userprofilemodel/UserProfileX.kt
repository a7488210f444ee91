/*
 * Joins the profile's non-blank first and last names with one space.
 */
package com.ralvevex.app13283.model.account.userprofilemodel

fun UserProfile.fullName(): String =
        listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
