/*
 * Empty, stateless class, distinct from WishDeleteEvent, which carries a WishModel.
 */
package com.ralvevex.app13283.model.eventbus.shop

class WishDeletedEvent
