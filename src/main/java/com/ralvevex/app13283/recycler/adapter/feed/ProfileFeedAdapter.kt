/*
 * A feed adapter that takes everything from BaseFeedAdapter except its template, which comes from
 * the MenuController's profile feed template.
 */
package com.ralvevex.app13283.recycler.adapter.feed

import android.content.Context

import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractFeedTemplate

class ProfileFeedAdapter(
        context: Context,
        menuController: MenuController
) : BaseFeedAdapter(context, menuController) {

    /**
     * This is a getter, so the template is read from menuController on each access rather than
     * captured once.
     */
    override val feedTemplate: AbstractFeedTemplate get() = menuController.profileFeedTemplate
}
