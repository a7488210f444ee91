/*
 * Supplies the blueberry news link-preview layout to BaseOgiView, and declares the getLayoutId
 * override public so code outside the subclass chain can call it.
 */
package com.ralvevex.app13283.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseOgiView

class BlueberryOgiView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseOgiView(context, attrs, defStyleAttr) {

    public override fun getLayoutId(): Int = R.layout.og_tag_news_blueberry_layout
}
