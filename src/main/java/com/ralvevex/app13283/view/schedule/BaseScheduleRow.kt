package com.ralvevex.app13283.view.schedule

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.about.DailySchedule
import com.ralvevex.app13283.model.about.TimePeriod
import com.ralvevex.app13283.recycler.holder.about.WorkingHoursViewHolder
import java.text.DateFormatSymbols
import org.joda.time.format.DateTimeFormatter

/**
 * One day of a timetable: the weekday's name and its working hours, one line per period, or a
 * "closed" label for a day without periods. Hours are printed only once a formatter is set.
 */
open class BaseScheduleRow @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dayTv: TextView
    private val closedTv: TextView
    private val hoursAdapter = WorkingHoursAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_schedule_row, this, true)
        dayTv = findViewById(R.id.day_of_week)
        closedTv = findViewById(R.id.closed_label)
        val hoursRv = findViewById<RecyclerView>(R.id.work_hours_recycler)
        hoursRv.layoutManager = LinearLayoutManager(context)
        hoursRv.isNestedScrollingEnabled = false
        hoursRv.adapter = hoursAdapter
    }

    fun setDailySchedule(dailySchedule: DailySchedule) {
        // DailySchedule counts 0 (Sunday) to 6; DateFormatSymbols.weekdays counts 1 (Sunday) to 7.
        dayTv.text = DateFormatSymbols.getInstance().weekdays.getOrNull(dailySchedule.dayOfWeek + 1).orEmpty()
        val workTimes = dailySchedule.workTimes.orEmpty()
        closedTv.visibility = if (workTimes.isEmpty()) VISIBLE else GONE
        hoursAdapter.periods = workTimes
        hoursAdapter.notifyDataSetChanged()
    }

    fun setTimeFormatter(formatter: DateTimeFormatter) {
        hoursAdapter.formatter = formatter
        hoursAdapter.notifyDataSetChanged()
    }

    private class WorkingHoursAdapter : RecyclerView.Adapter<WorkingHoursViewHolder>() {

        var periods: List<TimePeriod> = emptyList()
        var formatter: DateTimeFormatter? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WorkingHoursViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_working_hours, parent, false))

        // Nothing is listed until a formatter is set, since the holder needs one to print.
        override fun getItemCount() = if (formatter == null) 0 else periods.size

        override fun onBindViewHolder(holder: WorkingHoursViewHolder, position: Int) {
            holder.setTimeFormat(formatter!!)
            holder.bind(periods[position])
        }
    }
}
