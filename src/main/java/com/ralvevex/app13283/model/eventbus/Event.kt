/*
 * Marker interface with no members; ChatMessageReceivedEvent is the only class here that
 * implements it.
 */
package com.ralvevex.app13283.model.eventbus

interface Event
