/*
 * Joins the acting user's non-blank first and last names with one space.
 */
package com.ralvevex.app13283.model.account.mynotoficationmodel

fun MyNotificationModel.fullName(): String =
        listOfNotNull(userFirstName, userLastName).filter { it.isNotBlank() }.joinToString(" ")
