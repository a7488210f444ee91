package com.ralvevex.app13283.model.about

/**
 * dayOfWeek runs from 0 (Sunday) to 6 (Saturday).
 */
data class DailySchedule(
        val dayOfWeek: Int,
        val workTimes: List<TimePeriod>?)
