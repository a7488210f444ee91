package com.ralvevex.app13283.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.eventbus.feed.FeedLikeEvent
import com.ralvevex.app13283.model.eventbus.feed.FeedShareEvent
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.preventMultipleClick
import org.greenrobot.eventbus.EventBus

/**
 * The like, comments and share row under a post. A like is shown at once and posted as a
 * FeedLikeEvent for the screen to send; the likes counter opens the likers list, the comments part
 * the post's comments, and share posts a FeedShareEvent.
 */
abstract class BaseFeedSocialOptionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    @LayoutRes protected abstract fun getLayoutId(): Int
    protected abstract val likedDrawable: Int
    protected abstract val unlikedDrawable: Int

    var likeAnimation: Animation? = null
    lateinit var menuController: MenuController

    private var animatedLikeView: ImageView? = null
    private var feedModel: FeedModel? = null

    init {
        orientation = VERTICAL
        inflate(context, getLayoutId(), this)
    }

    private val likeLayout: View = findViewById(R.id.likeLayout)
    private val likeButton: ImageView = findViewById(R.id.likeButton)
    private val likesCount: TextView = findViewById(R.id.likesCount)
    private val commentsLayout: View = findViewById(R.id.commentsLayout)
    private val commentsCount: TextView = findViewById(R.id.commentsCount)
    private val shareLayout: View = findViewById(R.id.shareLayout)

    init {
        likeButton.setOnClickListener { feedModel?.let(::onLikeClicked) }
        likesCount.setOnClickListener { feedModel?.let { menuController.navigationController.goFeedLikes(it.id) } }
        commentsLayout.setOnClickListener { feedModel?.let { menuController.navigationController.goComments(it) } }
        shareLayout.setOnClickListener { feedModel?.let { EventBus.getDefault().post(FeedShareEvent(it)) } }
    }

    fun setAnimatedLikeView(animatedLikeView: ImageView) {
        this.animatedLikeView = animatedLikeView
    }

    fun setCommentsAndLikeVisibility(visible: Boolean) {
        likeLayout.setVisible(visible)
        commentsLayout.setVisible(visible)
    }

    fun bindModel(model: FeedModel) {
        feedModel = model
        updateLikes(model)
        commentsCount.text = resources.getQuantityString(R.plurals.COMMENT, model.commentsCount, model.commentsCount)
    }

    private fun updateLikes(model: FeedModel) {
        likeButton.setImageResource(if (model.isLiked) likedDrawable else unlikedDrawable)
        likesCount.text = resources.getQuantityString(R.plurals.LIKE, model.likesCount, model.likesCount)
    }

    // Guests are sent to sign in; a post whose likes are blocked ignores the tap.
    private fun onLikeClicked(model: FeedModel) {
        if (!menuController.accountManager.isTokenExist) {
            menuController.navigationController.goLoginSignIn()
            return
        }
        if (model.isLikeBlocked) return
        likeButton.preventMultipleClick()
        model.isLiked = !model.isLiked
        model.likesCount += if (model.isLiked) 1 else -1
        updateLikes(model)
        if (model.isLiked) playLikeAnimation()
        EventBus.getDefault().post(FeedLikeEvent(model))
    }

    private fun playLikeAnimation() {
        val likeView = animatedLikeView ?: return
        val animation = likeAnimation ?: return
        likeView.visibility = View.VISIBLE
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                likeView.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationStart(animation: Animation) {}
        })
        likeView.startAnimation(animation)
    }
}
