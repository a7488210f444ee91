/*
 * Violet variant of the date strip, which uses item_booking_date_violet rows and forwards taps to
 * the supplied position callback.
 */
package com.ralvevex.app13283.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13283.recycler.holder.booking.date.VioletBookingDateViewHolder

class VioletBookingDateAdapter(private val onBookingDateClickListener: (position: Int) -> Unit) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_violet, parent, false)
        return VioletBookingDateViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Runs after the base bind, so the row shows its date and selected state before the tap
        // handler is attached. The handler reports the bound index only.
        holder.itemView.setOnClickListener { onBookingDateClickListener.invoke(position) }
    }
}
