/*
 * Carries a single WishModel in a read-only property, with data-class equality and copy.
 */
package com.ralvevex.app13283.model.eventbus.profile

import com.ralvevex.app13283.model.history.WishModel

data class WishDeleteEvent(val wish: WishModel)
