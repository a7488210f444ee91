/*
 * Declares Retrofit calls for app events: a list optionally keyed by an event id, the events of
 * one date, per-day calendar entries, one event's details, and subscribe or unsubscribe. Dates are
 * sent as a millisecond timestamp in the dateStamp query parameter.
 */
package com.ralvevex.app13283.component.network.api

import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.model.event.EventCalendarItem
import com.ralvevex.app13283.model.event.EventsResponseModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApi {

    /**
     * A null eventId leaves appEventId out of the query string.
     */
    @GET("AppEvent")
    fun getEvents(@Query("appEventId") eventId: Long?): Deferred<EventsResponseModel>

    @GET("AppEvent/ByDate")
    fun getEventsByDate(@Query("dateStamp") timeInMillis: Long): Deferred<List<Event>>

    @GET("AppEvent/ByMonthDay")
    fun getEventsCalendar(@Query("dateStamp") timeInMillis: Long): Deferred<List<EventCalendarItem>>

    @GET("AppEvent/{eventId}")
    fun getEventDetails(@Path("eventId") eventId: Long): Deferred<Event>

    /**
     * Subscription changes are sent as GET requests with no body; they return only a raw body,
     * which the caller must close.
     */
    @GET("AppEvent/{eventId}/Subscribe")
    fun subscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>

    @GET("AppEvent/{eventId}/Unsubscribe")
    fun unSubscribeEvent(@Path("eventId") eventId: Long): Deferred<ResponseBody>
}
