/*
 * Holds the selection indicator that staff rows share. A subclass with its own bind, such as the
 * default staff row, calls this bind so the indicator follows isSelected.
 */
package com.ralvevex.app13283.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view

abstract class BaseBookingStaffViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val selectedView by view<ImageView>(R.id.selected_view)
    
    @CallSuper
    fun bind(isSelected: Boolean) {
        selectedView.setVisible(isSelected)
    }
}
