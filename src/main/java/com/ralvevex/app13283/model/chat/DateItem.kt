/*
 * Date-header row of the chat list; reading date before setting it throws.
 */
package com.ralvevex.app13283.model.chat

import java.util.Date

class DateItem : ListItem {
    lateinit var date: Date

    override val type: Int
        get() = ListItem.TYPE_DATE
}
