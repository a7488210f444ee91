/*
 * Supplies empty default bodies for the card stack callbacks, so implementers override only the
 * events they care about.
 */
package com.ralvevex.app13283.util

import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection

interface SimpleCardEventListener : CardStackView.CardEventListener {
    override fun onCardDragging(percentX: Float, percentY: Float) {}
    override fun onCardClicked(index: Int) {}
    override fun onCardSwiped(direction: SwipeDirection?) {}
    override fun onCardReversed() {}
    override fun onCardMovedToOrigin() {}
}
