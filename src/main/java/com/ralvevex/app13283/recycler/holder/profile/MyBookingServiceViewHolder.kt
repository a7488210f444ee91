/*
 * Fills one booked-service row. The constructor looks up four text views once. bindModel then
 * formats the name, duration, price and times of an AppointmentService through shared util
 * functions.
 */
package com.ralvevex.app13283.recycler.holder.profile

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.history.appointment.AppointmentService
import com.ralvevex.app13283.util.formatPrice
import com.ralvevex.app13283.util.getBookingConfirmServiceTime
import com.ralvevex.app13283.util.getWeekDate

class MyBookingServiceViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val serviceNameWithDuration: TextView
    private val servicePrice: TextView
    private val serviceTimeDay: TextView
    private val serviceTimeHour: TextView

    init {
        with(root) {
            serviceNameWithDuration = findViewById(R.id.service_name_with_duration)
            servicePrice = findViewById(R.id.service_price)
            serviceTimeDay = findViewById(R.id.service_time_day)
            serviceTimeHour = findViewById(R.id.service_time_hour)
        }
    }

    fun bindModel(model: AppointmentService) {
        // The suffix is appended with no space: for name "Cut" and duration 30, the text is "Cut,
        // 30" followed directly by this string.
        val min = serviceNameWithDuration.resources.getString(R.string.MIN)
        serviceNameWithDuration.text = "${model.name}, ${model.duration}$min"
        // Currency and value both come from the nested price object of the service.
        servicePrice.text = formatPrice(model.price.currency, model.price.value)
        // Both the day and the hour range derive from startDate; the hour text also needs endDate.
        serviceTimeDay.text = getWeekDate(model.startDate)
        serviceTimeHour.text = getBookingConfirmServiceTime(model.startDate, model.endDate)
    }
}
