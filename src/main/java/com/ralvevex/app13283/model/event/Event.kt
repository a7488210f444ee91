package com.ralvevex.app13283.model.event

import android.os.Parcelable
import com.ralvevex.app13283.model.Location
import kotlinx.android.parcel.Parcelize
import org.joda.time.LocalDateTime

/**
 * A missing endDate means the event lasts one day. isSubscribed changes when the user
 * (un)subscribes; canSubscribe tells whether the event still takes attendees.
 */
@Parcelize
data class Event(
        val id: Long,
        val name: String,
        val description: String?,
        val image: String?,
        val startDate: LocalDateTime,
        val endDate: LocalDateTime?,
        val location: Location,
        val canSubscribe: Boolean,
        var isSubscribed: Boolean) : Parcelable {

    /**
     * An event without an end date counts as finished one day after its start.
     */
    val isFinished: Boolean
        get() = endDate?.isBefore(LocalDateTime.now()) ?: startDate.plusDays(1).isBefore(LocalDateTime.now())
}
