/*
 * Binds a single-image feed item. The init block grabs the OGI view and wires the photo tap.
 * bindModel hands the like-animation view to the social options, sets the comment, sizes the media
 * container, loads the first file with the shared placeholder, then restores the comment's
 * expanded state.
 */
package com.ralvevex.app13283.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.AnimatedLikeViewProvider
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.extension.model.feed.firstFileName
import com.ralvevex.app13283.view.ExpandableTextView

abstract class BaseFeedImageView : BaseFeedView, AnimatedLikeViewProvider {
    private val commentView: ExpandableTextView by view(R.id.comment)
    private val photoView: ImageView by view(R.id.photo)
    /**
     * Calls findViewById on every call rather than keeping a reference.
     */
    override fun getAnimatedLikeView(): ImageView = findViewById(R.id.animated_like)
    private val mediaContainer: View by view(R.id.media_container)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    init {
        ogiView = findViewById<BaseOgiView>(R.id.ogi_view)
        // Reads feedModel at tap time and assumes it has a first file name; the !! throws when it
        // is null.
        photoView.setOnClickListener { menuController.navigationController.goImageFullScreen(photoView, firstFileName(feedModel)!!) }
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        // Skipped when this layout has no social options view.
        socialOptionsView?.let { it.setAnimatedLikeView(getAnimatedLikeView()) }
        commentView.text = model.description
        adjustMediaContainerHeight(mediaContainer, model)

        menuController.imageDownloader.downloadArtyGeekImage(photoView, firstFileName(model), R.drawable.image_placeholder)
        // Runs after the new text is set, so the expanded state applies to this item's comment.
        commentView.restoreExpand()
    }
}
