package com.ralvevex.app13283.view.feed

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.view.ExpandableTextView

/**
 * A post with text only (and perhaps a link preview, bound by the base view).
 */
abstract class BaseFeedTextOnlyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr) {

    private val commentView: ExpandableTextView by view(R.id.comment)

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.text = model.description
        commentView.restoreExpand()
    }
}
