/*
 * Shows a plain, non-clickable list of LocalTime values, each inflated from the blueberry
 * booking-time layout and formatted by its holder with the TimeFormat passed to the constructor.
 * It keeps no selection state, and setTimes redraws every row.
 */
package com.ralvevex.app13283.recycler.adapter.booking.time

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.settings.appstyle.TimeFormat
import com.ralvevex.app13283.recycler.holder.booking.time.BlueberryBookingTimeViewHolder

import org.joda.time.LocalTime

class BlueberryBookingTimeAdapter(private val timeFormat: TimeFormat) : RecyclerView.Adapter<BlueberryBookingTimeViewHolder>() {

    private val times = mutableListOf<LocalTime>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryBookingTimeViewHolder {
        return BlueberryBookingTimeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_booking_time_blueberry, parent, false), timeFormat)
    }

    override fun onBindViewHolder(holder: BlueberryBookingTimeViewHolder, position: Int) {
        holder.bind(times[position])
    }

    override fun getItemCount(): Int = times.size

    /**
     * The values are copied into the adapter's own list, so later changes to the caller's list
     * stay hidden until setTimes is called again.
     */
    fun setTimes(times: List<LocalTime>) {
        this.times.clear()
        this.times.addAll(times)
        notifyDataSetChanged()
    }
}
