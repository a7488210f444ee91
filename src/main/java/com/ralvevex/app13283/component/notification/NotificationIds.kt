/*
 * Integer codes for the push type field. NotificationHandler parses that field and uses the code
 * both to pick the notification path and as the notification id.
 */
package com.ralvevex.app13283.component.notification

object NotificationIds {

    // changing these values will be cause notifications breaking

    const val CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART = 0
    const val CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS = 1
    const val CHANGE_PURCHASE_STATUS_TO_DELIVERED = 2
    const val CHANGE_PURCHASE_STATUS_TO_RETURNED = 3
    const val REMINDER_FOR_BOOKING = 4
    const val CANCEL_BOOKING = 5
    const val COMPLETED_BOOKING = 6
    const val NEW_FEED_BY_ADMIN_OR_SUPER = 7
    const val NEW_BOOKING_BY_ADMIN = 8
    /**
     * No constant has the value 9.
     */
    const val GEEK_TRACKER_MESSAGE = 10
    /**
     * The only code routed to the chat message path instead of the plain text notification.
     */
    const val NEW_CHAT_MESSAGE = 11
}
