/*
 * Payload-free class; only its type tells it apart from the other empty classes.
 */
package com.ralvevex.app13283.model.eventbus.shop

class FinalizePurchaseEvent
