package com.ralvevex.app13283.model.eventbus

/**
 * Has no fields and is told apart purely by type, with the default identity equals.
 */
class UnauthorizedReceivedEvent
