package com.ralvevex.app13283.model.eventbus

/**
 * Has no state, so any handling of it can depend only on its type.
 */
class TryAgainEvent
