/*
 * Substance variant of the date strip, which inflates item_booking_date_substance and reports row
 * taps to a callback that takes the tapped index.
 */
package com.ralvevex.app13283.recycler.adapter.booking.date

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13283.R
import com.ralvevex.app13283.recycler.holder.booking.date.BaseBookingDateViewHolder
import com.ralvevex.app13283.recycler.holder.booking.date.SubstanceBookingDateViewHolder

class SubstanceBookingDateAdapter(private val onBookingDateClickListener: (position: Int) -> Unit) : BaseBookingDateAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingDateViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_date_substance, parent, false)
        return SubstanceBookingDateViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseBookingDateViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Sends the index captured at bind time. The adapter does not change the selection itself,
        // so the callback has to call selectItem to move the highlight.
        holder.itemView.setOnClickListener { onBookingDateClickListener.invoke(position) }
    }
}
