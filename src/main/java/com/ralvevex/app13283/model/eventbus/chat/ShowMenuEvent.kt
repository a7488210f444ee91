package com.ralvevex.app13283.model.eventbus.chat

/**
 * Has no fields, so the class type itself is the signal and instances compare by identity.
 */
class ShowMenuEvent
