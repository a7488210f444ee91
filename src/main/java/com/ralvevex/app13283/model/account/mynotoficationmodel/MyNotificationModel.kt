package com.ralvevex.app13283.model.account.mynotoficationmodel

/**
 * Something another user did; actionTime is in epoch milliseconds.
 */
data class MyNotificationModel(
        val userFirstName: String?,
        val userLastName: String?,
        val userAvatarName: String?,
        val action: String?,
        val actionTime: Long
)
