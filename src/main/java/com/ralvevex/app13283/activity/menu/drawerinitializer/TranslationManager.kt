/*
 * Computes a horizontal offset for a list item from its position, the drawer's open offset and the
 * bend direction; callers set drawerOffset, itemCount and bendDirection before asking.
 */
package com.ralvevex.app13283.activity.menu.drawerinitializer

import com.ralvevex.app13283.view.animation.BendDirection
import com.ralvevex.app13283.view.animation.cutoffFunction

class TranslationManager(private val itemWidth: Int, private val isRtl: Boolean) {

    var drawerOffset = 0f
    var itemCount = 0
    var bendDirection = BendDirection.END

    fun getTranslation(position: Int): Float {
        val drawerTranslationProgress: Float = cutoffFunction(drawerOffset)

        val elementTranslation = when (bendDirection) {
            BendDirection.START -> {
                -0.3f / itemCount * (itemCount - position)
            }
            BendDirection.END -> {
                -0.3f / itemCount * position
            }
        }

        var translation = elementTranslation * (itemWidth * (1 - drawerTranslationProgress))
        // In RTL layouts the sign is flipped, so the shift is mirrored.
        if (isRtl) {
            translation *= -1
        }

        return translation
    }
}
