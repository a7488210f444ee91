/*
 * Empty class with no fields, unlike PurchaseDeleteEvent, which carries a PurchaseModel.
 */
package com.ralvevex.app13283.model.eventbus.shop

class PurchaseDeletedEvent
