/*
 * Supplies the blueberry layout for the new-post link preview. @JvmOverloads generates the one-,
 * two- and three-argument constructors that XML inflation and Java callers use.
 */
package com.ralvevex.app13283.view.feed.blueberry

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13283.R
import com.ralvevex.app13283.view.feed.BaseNewPostOgView

class BlueberryNewPostOgView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): BaseNewPostOgView(context, attrs, defStyleAttr) {

    override fun getLayoutId(): Int = R.layout.og_tag_new_post_blueberry_layout
}
