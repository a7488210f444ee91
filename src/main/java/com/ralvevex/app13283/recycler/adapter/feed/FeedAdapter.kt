/*
 * A concrete feed adapter whose only addition is taking the item template from the MenuController
 * given to the base class.
 */
package com.ralvevex.app13283.recycler.adapter.feed

import android.content.Context

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractFeedTemplate

class FeedAdapter(context: Context, menuController: MenuController) : BaseFeedAdapter(context, menuController) {

    override val feedTemplate: AbstractFeedTemplate
        get() = menuController.feedTemplate
}
