package com.ralvevex.app13283.recycler.adapter.about

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.about.DailySchedule
import com.ralvevex.app13283.recycler.holder.about.ItemScheduleRowViewHolder
import com.ralvevex.app13283.util.extension.android.inflate
import org.joda.time.format.DateTimeFormat

/**
 * The timetable: one row per day, in the order given, with hours in the app's time format.
 */
class ScheduleRecyclerAdapter(private val menuController: MenuController) :
    RecyclerView.Adapter<ItemScheduleRowViewHolder>() {

    private val dailySchedules = mutableListOf<DailySchedule>()

    private val timeFormatter by lazy {
        DateTimeFormat.forPattern(menuController.appConfigStorage.timeFormat.pattern)
    }

    /**
     * Replaces the days, so a refresh does not add them twice.
     */
    fun addAll(schedules: List<DailySchedule>) {
        dailySchedules.clear()
        dailySchedules.addAll(schedules)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemScheduleRowViewHolder(parent.inflate(menuController.mainTemplate.getScheduleLayoutId()))

    override fun getItemCount() = dailySchedules.size

    override fun onBindViewHolder(holder: ItemScheduleRowViewHolder, position: Int) =
        holder.bind(dailySchedules[position], timeFormatter)
}
