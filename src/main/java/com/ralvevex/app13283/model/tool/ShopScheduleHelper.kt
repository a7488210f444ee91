package com.ralvevex.app13283.model.tool

import com.ralvevex.app13283.Configuration
import com.ralvevex.app13283.model.about.shopschedule.ShopSchedule
import java.util.Calendar

/**
 * Day and hour fields are read in GMT after adding the offset, so they show the shop's local wall
 * time. Today's work time is checked, then yesterday's, whose shift may run past midnight
 * (daysBack 1). No entry for the day, or no work times, means closed on that day.
 */
fun ShopSchedule.isOpenNow(offsetInHours: Int, daysBack: Int = 0): Boolean {
    val dateNow = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    dateNow.add(Calendar.HOUR_OF_DAY, offsetInHours)
    val scheduleDate = (dateNow.clone() as Calendar).apply { add(Calendar.DATE, -daysBack) }
    val isOpenYesterday = { daysBack == 0 && isOpenNow(offsetInHours, 1) }
    val dayOfWeek = scheduleDate.get(Calendar.DAY_OF_WEEK)
    // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this gives 0 for Sunday
    // through 6 for Saturday.
    val appDayOfWeek = dayOfWeek - 1
    val dailySchedule = dailySchedules.firstOrNull { appDayOfWeek == it.dayOfWeek } ?: return isOpenYesterday()
    // Only the first work time of the day is checked.
    val workTimeInDay = dailySchedule.workTimes?.firstOrNull() ?: return isOpenYesterday()
    val workTimeStartLong = workTimeInDay.start
    val workTimeStart = getStartCalendar(workTimeStartLong, scheduleDate)
    val workTimeEnd = getEndCalendar(workTimeInDay.end, scheduleDate, workTimeStart)
    // Both bounds are exclusive, so exactly at the start or end time counts as closed.
    return dateNow.before(workTimeEnd) && dateNow.after(workTimeStart) || isOpenYesterday();
}

private fun getStartCalendar(startLong: Long, dateNow: Calendar): Calendar {
    val workTimeStart = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    workTimeStart.timeInMillis = startLong
    workTimeStart.setDateNow(dateNow)
    return workTimeStart
}

private fun getEndCalendar(endLong: Long, dateNow: Calendar, workTimeStart: Calendar): Calendar {
    val workTimeEnd = Calendar.getInstance(Configuration.GMT_TIME_ZONE)
    workTimeEnd.timeInMillis = endLong
    workTimeEnd.setDateNow(dateNow)

    // An end hour before the start hour means the shift crosses midnight, e.g. 22:00 to 02:00 ends
    // at 02:00 tomorrow. An end in the same hour as the start is never moved.
    val isInvalidEndTime = workTimeEnd.get(Calendar.HOUR_OF_DAY) < workTimeStart.get(Calendar.HOUR_OF_DAY)
    if (isInvalidEndTime) {
        workTimeEnd.add(Calendar.DATE, 1)
    }
    return workTimeEnd
}

/**
 * Keeps the time of day from the stored millis but takes the date from dateNow.
 */
private fun Calendar.setDateNow(dateNow: Calendar) {
    val day = dateNow.get(Calendar.DAY_OF_MONTH)
    val month = dateNow.get(Calendar.MONTH)
    val year = dateNow.get(Calendar.YEAR)
    set(year, month, day)
}
