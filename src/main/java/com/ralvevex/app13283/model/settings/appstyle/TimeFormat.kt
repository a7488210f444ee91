package com.ralvevex.app13283.model.settings.appstyle

import com.google.gson.annotations.SerializedName
import org.joda.time.ReadablePartial
import org.joda.time.format.DateTimeFormat

enum class TimeFormat(val pattern: String) {
    @SerializedName("0") H24("HH:mm"),
    @SerializedName("1") H12("hh:mm a");

    /**
     * Prints the time of day of a LocalTime or LocalDateTime, e.g. 14:05 or 02:05 PM.
     */
    fun format(time: ReadablePartial): String = DateTimeFormat.forPattern(pattern).print(time)
}
