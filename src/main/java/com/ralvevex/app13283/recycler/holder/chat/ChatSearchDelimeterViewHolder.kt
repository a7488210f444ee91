package com.ralvevex.app13283.recycler.holder.chat

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * The row between the conversations found and the users found; it shows only its layout.
 */
class ChatSearchDelimeterViewHolder(root: View) : RecyclerView.ViewHolder(root)
