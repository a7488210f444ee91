/*
 * Lists the services of one CalendarItem and pairs each service with the time at the same index in
 * its times list. The view holder type and layout come from the booking template's
 * getConfirmServiceViewHolder.
 */
package com.ralvevex.app13283.recycler.adapter.booking.confirmservice

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder

class BookingConfirmServiceAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseBookingConfirmServiceViewHolder>() {

    /**
     * Must be set through setData before getItemCount is first called, because reading an unset
     * lateinit property throws.
     */
    private lateinit var calendarItem: CalendarItem

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBookingConfirmServiceViewHolder = menuController.bookingTemplate.getConfirmServiceViewHolder(parent, menuController)

    override fun onBindViewHolder(holder: BaseBookingConfirmServiceViewHolder, position: Int) {
        val service = calendarItem.services[position]
        // times needs at least as many entries as services, because both are read at the same
        // index.
        holder.bind(service, calendarItem.times[position])
    }

    override fun getItemCount() = calendarItem.services.size

    fun setData(calendarItem: CalendarItem) {
        this.calendarItem = calendarItem
        notifyDataSetChanged()
    }
}
