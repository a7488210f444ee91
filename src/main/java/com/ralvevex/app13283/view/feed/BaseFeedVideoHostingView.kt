/*
 * Fills a video-hosting feed card: after the base binding, it shows the first attachment's
 * thumbnail and the description, and makes the whole card open that attachment in a fullscreen web
 * view.
 */
package com.ralvevex.app13283.view.feed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.FullscreenWebViewActivity
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.view.ExpandableTextView
import android.widget.ImageView

abstract class BaseFeedVideoHostingView @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null,
                                                                  defStyleAttr : Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    private val imageView : ImageView by view(R.id.imageView)
    private val text : ExpandableTextView by view(R.id.description_tv)

    override fun bindModel(model : FeedModel) {
        super.bindModel(model)
        initWebView(model)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(model : FeedModel) {
        // A null or empty attachment list gives null, so the downloader gets a null thumbnail and
        // falls back to the placeholder.
        val first = model.attachments?.firstOrNull()
        menuController.imageDownloader.downloadArtyGeekImage(imageView, first?.thumbnail, R.drawable.image_placeholder)
        text.text = model.description
        // The listener is replaced on each bind and captures that bind's attachment, so a reused
        // view always opens the item it currently shows.
        setOnClickListener {
            if (first != null && first.url != null) {
                FullscreenWebViewActivity.startMe(rootView.context, first)
            }
        }
    }
}
