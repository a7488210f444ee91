/*
 * Action and extra key that chat notification intents use to deliver the tapped message to
 * MenuActivity.
 */
package com.ralvevex.app13283.component.notification

object NotificationIntentConstants {

    const val ACTION_CHAT_NOTIFICATION_OPENED = "ACTION_CHAT_NOTIFICATION_OPENED"
    const val ACTION_CHAT_NOTIFICATION_DISMISSED = "ACTION_CHAT_NOTIFICATION_DISMISSED"

    const val CHAT_MESSAGE_EXTRA = "CHAT_MESSAGE_EXTRA"
}
