/*
 * Empty class with no fields, so its instances carry nothing beyond their type.
 */
package com.ralvevex.app13283.model.shop

class GoToCartEvent
