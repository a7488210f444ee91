/*
 * Shows a chat date separator row: bind turns the item's Date into a Joda LocalDateTime and
 * renders it in the one TextView through the shared default-locale date formatter.
 */
package com.ralvevex.app13283.recycler.holder.chat.message

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.chat.DateItem
import com.ralvevex.app13283.util.getDefaultDateWithDefaultLocale

import org.joda.time.LocalDateTime

class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val chatDate = itemView.findViewById<TextView>(R.id.chat_date)

    fun bind(dateItem: DateItem) {
        chatDate.text = getDefaultDateWithDefaultLocale(LocalDateTime.fromDateFields(dateItem.date))
    }
}
