/*
 * A comment row that uses BaseCommentView unchanged, fixing only its layout to
 * comment_layout_blueberry.
 */
package com.ralvevex.app13283.view.comment

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13283.R

class EssentialCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCommentView(R.layout.comment_layout_blueberry, context, attrs, defStyleAttr)
