package com.ralvevex.app13283.util

import android.text.format.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.joda.time.LocalDateTime

/**
 * The day (local midnight) of a moment given in epoch milliseconds.
 */
fun getDate(timeInMillis: Long): Date = Calendar.getInstance().apply {
    this.timeInMillis = timeInMillis
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.time

/*
 * Dates and times as the screens print them, in the device language.
 */

private fun LocalDateTime.print(pattern: String): String = toString(pattern, Locale.getDefault())

private fun Long.print(pattern: String): String = LocalDateTime(this).print(pattern)

/** "05/03/2024" */
fun LocalDateTime.getDefaultDate(): String = print("dd/MM/yyyy")

@JvmName("getDefaultDateOf")
fun getDefaultDate(date: LocalDateTime): String = date.getDefaultDate()

fun getDefaultDateWithDefaultLocale(date: LocalDateTime): String = date.getDefaultDate()

/** "05.03.2024" */
fun LocalDateTime.getDotDate(): String = print("dd.MM.yyyy")

@JvmName("getDotDateOf")
fun getDotDate(date: LocalDateTime): String = date.getDotDate()

/** "05/03" */
fun LocalDateTime.getDefaultDayMonth(): String = print("dd/MM")

/** "05 March" */
fun LocalDateTime.getSpaceDayMonth(): String = print("dd MMMM")

/** "Mar 5" */
fun LocalDateTime.getMonthDay(): String = print("MMM d")

/** "14:05, Tuesday" */
fun LocalDateTime.getTimeWeek(): String = print("HH:mm, EEEE")

/** "Tuesday, 05 March" */
fun getWeekDate(date: LocalDateTime): String = date.print("EEEE, dd MMMM")

/** The time of day of a moment in epoch milliseconds: "14:05" */
fun getDefaultTime(timeInMillis: Long): String = timeInMillis.print("HH:mm")

/** A moment in epoch milliseconds: "05 March 2024, 14:05" */
fun Long.getFullSpaceDateTime(): String = print("dd MMMM yyyy, HH:mm")

/** How long ago a moment in epoch milliseconds was: "5 minutes ago", "Yesterday"... */
fun getRelativeTime(timeInMillis: Long): String =
    DateUtils.getRelativeTimeSpanString(timeInMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()

/** Whole hours in a span of milliseconds, rounded down. */
fun Long.msToHours(): Long = TimeUnit.MILLISECONDS.toHours(this)

@JvmName("msToHoursOf")
fun msToHours(durationMs: Long): Long = durationMs.msToHours()
