/*
 * Stateless class with no payload, so two instances are equal only when they are the same object.
 */
package com.ralvevex.app13283.model.eventbus.shop

class GoToShopCategoriesEvent
