package com.ralvevex.app13283.model.event

/**
 * One page of events; the next page starts after the id of the last one.
 */
data class EventsResponseModel(
        val data: List<Event>,
        val isLast: Boolean)
