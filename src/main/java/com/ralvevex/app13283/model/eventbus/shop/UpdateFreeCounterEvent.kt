/*
 * No fields or methods, so an instance conveys only its class.
 */
package com.ralvevex.app13283.model.eventbus.shop

class UpdateFreeCounterEvent
