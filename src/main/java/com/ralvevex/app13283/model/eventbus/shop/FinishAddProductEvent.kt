/*
 * Empty class with no constructor parameters or members.
 */
package com.ralvevex.app13283.model.eventbus.shop

class FinishAddProductEvent
