/*
 * Drives the drawer's opening animation from one offset value. Setting drawerOffset shifts the
 * visible list rows sideways, fades the special buttons through cutoffFunction and passes the
 * offset to the wave background. The TranslationManager gets the new offset last, after the row
 * translations have been read from it. bendDirection is stored in the TranslationManager, mirrored
 * to the background, and also selects the alpha limit.
 */
package com.ralvevex.app13283.activity.menu.drawerinitializer

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13283.util.extension.android.getActivity
import com.ralvevex.app13283.util.extension.android.getScreenWidth
import com.ralvevex.app13283.view.animation.BendDirection
import com.ralvevex.app13283.view.animation.WaveBackgroundView
import com.ralvevex.app13283.view.animation.cutoffFunction

internal class AnimationController(private val layoutManager: LinearLayoutManager, private val specialBtns: List<View>,
                                   private val background: WaveBackgroundView, isRtl: Boolean) {
    /**
     * Built once in init from the screen width and the RTL flag.
     */
    private val translationManager: TranslationManager

    var drawerOffset = 0f
        set(drawerOffset) {
            field = drawerOffset
            updateItemShift(this.drawerOffset)
            updateSpecialButtonAlpha()
            updateBackground()
            translationManager.drawerOffset = drawerOffset
        }

    var bendDirection: BendDirection
        get() = translationManager.bendDirection
        set(direction) {
            translationManager.bendDirection = direction
            background.bendDirection = direction
        }

    init {
        // first() throws on an empty list, so at least one special button is required. The screen
        // width comes from that button's activity.
        translationManager = TranslationManager(specialBtns.first().getActivity().getScreenWidth(), isRtl)
    }

    private fun updateBackground() {
        background.offset = drawerOffset
    }

    private fun updateSpecialButtonAlpha() {
        for (btn in specialBtns) {
            // END caps the cutoff at 0.9, and any other direction caps it at 0.99.
            val alphaLimit = if (bendDirection == BendDirection.END) .9f else .99f
            btn.setAlpha(cutoffFunction(drawerOffset, alphaLimit))
        }
    }

    private fun updateItemShift(offset: Float) {
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        // This is last minus first, one less than the number of visible rows. For example,
        // positions 3..7 give 4, while the loops below shift 5 rows.
        val itemsInRowCount = lastVisiblePosition - firstVisiblePosition
        translationManager.itemCount = itemsInRowCount

        // A fully open drawer (exactly 1f) puts every visible row back at zero translation.
        if (offset == 1f) {
            for (i in firstVisiblePosition..lastVisiblePosition) {
                val viewByPosition = layoutManager.findViewByPosition(i)
                viewByPosition?.setTranslationX(0f)
            }
        } else {
            for (i in firstVisiblePosition..lastVisiblePosition) {
                val viewByPosition = layoutManager.findViewByPosition(i)
                // The index is relative to the first visible row, so the top visible row always
                // asks for index 0. The ?. call skips positions with no attached view.
                viewByPosition?.setTranslationX(translationManager.getTranslation(i - firstVisiblePosition))
            }
        }
    }
}
