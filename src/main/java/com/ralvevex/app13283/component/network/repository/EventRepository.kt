/*
 * Exposes EventApi for listing events, subscribing and unsubscribing, loading details, and
 * fetching events or calendar items for a time. The callback methods hand the API's Deferred, with
 * the caller's context, callbacks and the shared TokenErrorHandler, to runAsync or
 * runWithoutResultAsync. The two time-based lookups also have overloads that return the Deferred
 * directly for the caller to await.
 */
package com.ralvevex.app13283.component.network.repository

import com.ralvevex.app13283.component.network.TokenErrorHandler
import com.ralvevex.app13283.component.network.api.EventApi
import com.ralvevex.app13283.model.event.Event
import com.ralvevex.app13283.model.event.EventCalendarItem
import com.ralvevex.app13283.model.event.EventsResponseModel
import com.ralvevex.app13283.util.extension.runAsync
import com.ralvevex.app13283.util.extension.runWithoutResultAsync

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Deferred

class EventRepository(private val eventApi: EventApi,
                      private val tokenErrorHandler: TokenErrorHandler) {

    fun getEvents(eventId: Long?, coroutineContext: CoroutineContext,
                                  onSuccess: (EventsResponseModel) -> Unit,
                                  onFailed: (Int?, String?) -> Unit) {
        // eventId is nullable and forwarded unchanged, so a null is sent to the API as given.
        eventApi.getEvents(eventId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun subscribeEvent(eventId: Long, coroutineContext: CoroutineContext,
                       onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        // Subscribing reports only completion, through an argument-less onSuccess.
        eventApi.subscribeEvent(eventId).runWithoutResultAsync(coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }


    fun unSubscribeEvent(eventId: Long, coroutineContext: CoroutineContext,
                         onSuccess: () -> Unit, onFailed: (Int?, String?) -> Unit) {
        // Same shape as subscribeEvent, with the same eventId passed to the unsubscribe call.
        eventApi.unSubscribeEvent(eventId).runWithoutResultAsync(coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    fun getEventDetails(eventId: Long, coroutineContext: CoroutineContext,
                        onSuccess: (Event) -> Unit, onFailed: (Int?, String?) -> Unit) {
        // The single Event returned by the API reaches onSuccess through runAsync.
        eventApi.getEventDetails(eventId).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Returns the raw Deferred, skipping runAsync and tokenErrorHandler; timeInMillis is passed
     * without conversion, so callers must supply the value the API expects.
     */
    fun getEventByDate(timeInMillis: Long): Deferred<List<Event>> = eventApi.getEventsByDate(timeInMillis)

    /**
     * Callback overload of the call above, with the same timeInMillis handling and failures
     * delivered to onFailed.
     */
    fun getEventByDate(timeInMillis: Long, coroutineContext: CoroutineContext,
                       onSuccess: (List<Event>) -> Unit, onFailed: (Int?, String?) -> Unit) {
        eventApi.getEventsByDate(timeInMillis).runAsync(coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }

    /**
     * Deferred overload like getEventByDate, so the caller awaits it and handles failures itself.
     */
    fun getEventsCalendar(timeInMillis: Long): Deferred<List<EventCalendarItem>>
       = eventApi.getEventsCalendar(timeInMillis)

    /**
     * Callback form, where the list of EventCalendarItem reaches onSuccess.
     */
    fun getEventsCalendar(timeInMillis: Long, coroutineContext: CoroutineContext,
                          onSuccess: (List<EventCalendarItem>) -> Unit,
                          onFailed: (Int?, String?) -> Unit) {
        eventApi.getEventsCalendar(timeInMillis).runAsync(coroutineContext, onSuccess,
                onFailed, tokenErrorHandler)
    }
}
