/*
 * A feed view holder that, once built, gives the supplied like animation to its feed view.
 */
package com.ralvevex.app13283.recycler.holder.feed

import android.view.View
import android.view.animation.Animation

import com.ralvevex.app13283.activity.menu.MenuController

open class LikeAnimationFeedViewHolder(
        root: View,
        likeAnimation: Animation,
        menuController: MenuController
) : FeedViewHolder(root, menuController) {

    init {
        feedView.withLikeAnimation(likeAnimation)
    }
}
