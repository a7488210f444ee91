/*
 * Blueberry variant of the date strip, which inflates item_booking_date_blueberry and passes
 * MenuController to each holder. It sets no click listener on rows itself, and binding and
 * selection come from BaseBookingDateAdapter.
 */
package com.ralvevex.app13283.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13283.recycler.holder.booking.date.BlueberryBookingDateViewHolder

class BlueberryBookingDateAdapter(private val menuController: MenuController) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_blueberry, parent, false)
        return BlueberryBookingDateViewHolder(view, menuController)
    }
}
