/*
 * Binds a feed item with several attachments. init looks up the comment, collage and OGI views.
 * bindModel sets the comment text, gives the collage the menu controller and the model's
 * attachments, then restores the comment's expanded state.
 */
package com.ralvevex.app13283.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.view.ExpandableTextView
import com.ralvevex.app13283.view.collage.BaseCollageView

abstract class BaseFeedMultipleView : BaseFeedView {
    private lateinit var commentView: ExpandableTextView
    private lateinit var baseCollageView: BaseCollageView

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun init() {
        super.init()
        commentView = findViewById(R.id.comment)
        // The cast throws ClassCastException if the collage_view id names some other view type.
        baseCollageView = findViewById<View>(R.id.collage_view) as BaseCollageView
        ogiView = findViewById<BaseOgiView>(R.id.ogi_view)
    }

    override fun bindModel(model: FeedModel) {
        super.bindModel(model)
        commentView.text = model.description
        // Set again on every bind, before the attachments, so the collage uses this view's current
        // controller.
        baseCollageView.setMenuController(menuController)
        baseCollageView.setAttachments(model.attachments)
        commentView.restoreExpand()
    }
}
