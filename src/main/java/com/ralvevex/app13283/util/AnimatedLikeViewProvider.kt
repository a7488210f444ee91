/*
 * Lets a caller obtain the ImageView used as the animated like view.
 */
package com.ralvevex.app13283.util

import android.widget.ImageView

interface AnimatedLikeViewProvider {
    fun getAnimatedLikeView() : ImageView
}
