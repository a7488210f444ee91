/*
 * Looks up the BaseScheduleRow once per holder. On each bind it hands the row the day's schedule
 * and then the time formatter used to show it.
 */
package com.ralvevex.app13283.recycler.holder.about

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.about.DailySchedule
import com.ralvevex.app13283.view.schedule.BaseScheduleRow

import org.joda.time.format.DateTimeFormatter

class ItemScheduleRowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val scheduleRow = itemView.findViewById<BaseScheduleRow>(R.id.schedule_row)

    fun bind(dailySchedule: DailySchedule, formatter: DateTimeFormatter) {
        val row = scheduleRow
        row.setDailySchedule(dailySchedule)
        row.setTimeFormatter(formatter)
    }
}
