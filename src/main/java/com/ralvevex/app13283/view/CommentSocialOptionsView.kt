/*
 * Binds a likable, sharable entity to a like button, a pluralised likes counter and a share area.
 * A like tap flips the entity's liked flag and redraws the button and counter from the entity.
 * Only when the new state is liked does it play a one-shot animation, on an image the host
 * supplies through setAnimatedLikeView. If the host gives no image, the animation is skipped.
 */
package com.ralvevex.app13283.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.fragment.comments.LikableAndSharableViewModel
import com.ralvevex.app13283.util.preventMultipleClick

/**
 * Like and share row of the comments screen, for a post or a gallery file alike. Liking goes
 * through the entity, which sends the toggle and moves the counter.
 */
class CommentSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating here, before the property initialisers below run, is what lets their findViewById
     * calls find the button, counter and share views.
     */
    init {
        orientation = HORIZONTAL
        inflate(context, R.layout.comment_social_options_layout, this)
    }

    private val likeButton: ImageView = findViewById(R.id.likeButton)
    private val likesCount: TextView = findViewById(R.id.likesCount)
    private val shareLayout: View = findViewById(R.id.shareLayout)
    /**
     * One Animation object is loaded per row and reused for every like; its listener is replaced
     * each time it plays.
     */
    private val likeAnimation: Animation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
    private var animatedLikeView: ImageView? = null

    fun setAnimatedLikeView(animatedLikeView: ImageView) {
        this.animatedLikeView = animatedLikeView
    }

    fun bindEntity(entity: LikableAndSharableViewModel) {
        updateLikes(entity)
        likeButton.setOnClickListener {
            it.preventMultipleClick()
            entity.liked = !entity.liked
            // Button and counter are read back from the entity after the flip, so the row shows
            // whatever likesCount the entity reports for the new state.
            updateLikes(entity)
            if (entity.liked) playLikeAnimation()
        }
        shareLayout.setOnClickListener {
            it.preventMultipleClick()
            entity.share()
        }
    }

    private fun updateLikes(entity: LikableAndSharableViewModel) {
        likeButton.setImageResource(if (entity.liked) R.drawable.ic_feed_liked else R.drawable.ic_feed_unliked)
        // likesCount is passed twice: once to choose the locale's plural form, and once as the
        // format argument for the number in the text.
        likesCount.text = resources.getQuantityString(R.plurals.LIKE, entity.likesCount, entity.likesCount)
    }

    private fun playLikeAnimation() {
        // With no animated image set, the like still goes through and only the animation is
        // skipped.
        val likeView = animatedLikeView ?: return
        likeView.visibility = View.VISIBLE
        // Hides the image again when the animation ends, so it is visible only while it plays.
        likeAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                likeView.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {}
        })
        likeView.startAnimation(likeAnimation)
    }
}
