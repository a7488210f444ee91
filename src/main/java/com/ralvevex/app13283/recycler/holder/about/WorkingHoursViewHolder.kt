/*
 * Shows a TimePeriod as "start - end", printing both millisecond values with the formatter passed
 * to setTimeFormat, forced to UTC. setTimeFormat must run before bind, because reading the
 * lateinit formatter before it is set throws UninitializedPropertyAccessException.
 */
package com.ralvevex.app13283.recycler.holder.about

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.about.TimePeriod

import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class WorkingHoursViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val workHourView: TextView = itemView.findViewById(R.id.work_hour)
    private val timeFormatUtc: DateTimeFormatter = DateTimeFormat.forPattern("KK:mm a")
            .withZoneUTC()
    private lateinit var timeFormatterExplicit: DateTimeFormatter

    fun bind(timePeriod: TimePeriod) {
        val start = formatHour(timePeriod.start)
        val end = formatHour(timePeriod.end)
        workHourView.text = "$start - $end"
    }

    private fun formatHour(timeMillis: Long): String {
        // withZoneUTC makes millis print as UTC clock time, so 32400000 ms always shows as nine
        // hours past midnight, whatever the device's zone.
        return timeFormatterExplicit.withZoneUTC()
                .print(timeMillis)
    }

    fun setTimeFormat(formatter: DateTimeFormatter) {
        timeFormatterExplicit = formatter
    }
}
