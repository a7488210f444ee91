/*
 * Provides the base vertical layout for feed cards: it inflates the subclass layout, finds the
 * optional user-info and Open Graph child views, then calls the init hook. bindModel passes the
 * MenuController, like animation and model down to each child that is present, so
 * setMenuController must be called before bindModel. socialOptionsView is not looked up here and
 * must be assigned from outside or by a subclass.
 */
package com.ralvevex.app13283.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.feed.FeedModel

abstract class BaseFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                      defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    @LayoutRes protected abstract fun getLayoutId() : Int

    protected var likeAnimation: Animation? = null
    protected var userInfoView: BaseFeedUserInfoView? = null
    var socialOptionsView: BaseFeedSocialOptionsView? = null
    protected lateinit var menuController: MenuController
    protected lateinit var feedModel: FeedModel
    protected var ogiView: BaseOgiView? = null

    init {
        orientation = LinearLayout.VERTICAL
        // This runs in the superclass constructor, before subclass property initialisers, so
        // overrides of getLayoutId and init cannot rely on their own fields.
        inflate(context, getLayoutId(), this)
        userInfoView = findViewById<BaseFeedUserInfoView>(R.id.user_info)
        ogiView = findViewById<BaseOgiView>(R.id.ogi_view)
        init()
    }

    protected open fun init() {

    }

    fun setMenuController(menuController: MenuController) = apply { this.menuController = menuController }
    fun withLikeAnimation(likeAnimation: Animation) = apply { this.likeAnimation = likeAnimation }

    @CallSuper
    open fun bindModel(model : FeedModel) {
        this.feedModel = model
        userInfoView?.let {
            it.withMenuController(menuController)
            it.bindModel(model)
        }
        socialOptionsView?.let {
            it.likeAnimation = likeAnimation
            it.menuController = menuController
            with(menuController.appConfigStorage) {
                // The visibility setting comes from stored app settings and is applied before the
                // child binds the model.
                it.setCommentsAndLikeVisibility(!appSettings.hideCommentsAndLikes)
            }
            it.bindModel(model)
        }
        ogiView?.let {
            it.bindModel(model.openGraph)
            // The listener reads feedModel.openGraph when the photo is clicked, not at bind time,
            // and requires its image to be non-null.
            it.setOnPhotoClickedListener { imageView -> menuController.navigationController.goImageFullScreen(imageView as ImageView, feedModel.openGraph?.image!!) }
        }
    }
}
