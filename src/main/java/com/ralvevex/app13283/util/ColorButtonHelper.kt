/*
 * Applies a brand colour to buttons. Circular progress buttons are switched to indeterminate mode
 * and given a filled style, while plain buttons have their existing background drawable tinted
 * through colorizeDrawable.
 */
package com.ralvevex.app13283.util

import android.widget.Button
import com.ralvevex.app13283.util.extension.android.colorizeDrawable
import com.ralvevex.app13283.view.cpb.CircularProgressButton

fun colorizeCircularButtons(brandColor: Int, vararg progressButtons: CircularProgressButton) {
    for (btn in progressButtons) {
        btn.setIndeterminateProgressMode(true)
        btn.setFilledStyle(brandColor)
    }
}

fun colorizeButtons(brandColor: Int, vararg buttons: Button) {
    for (btn in buttons) {
        val shape = btn.background
        shape.colorizeDrawable(brandColor)
    }
}
