/*
 * Violet variant of BaseOgiView, whose one override returns the violet layout id and leaves all
 * other behaviour to the base class.
 */
package com.ralvevex.app13283.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseOgiView

class VioletOgiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseOgiView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int {
        return R.layout.og_tag_news_violet_layout
    }
}
