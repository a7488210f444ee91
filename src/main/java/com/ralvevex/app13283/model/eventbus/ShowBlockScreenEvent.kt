package com.ralvevex.app13283.model.eventbus

/**
 * Empty class whose type is the whole message; instances use identity-based equality.
 */
class ShowBlockScreenEvent
