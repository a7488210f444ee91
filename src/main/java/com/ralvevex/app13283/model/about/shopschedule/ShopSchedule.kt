/*
 * Pairs an hour offset with a list of daily schedules.
 */
package com.ralvevex.app13283.model.about.shopschedule

import com.ralvevex.app13283.model.about.DailySchedule

data class ShopSchedule(
        val timeOffsetInHours: Int,
        val dailySchedules: List<DailySchedule>)
