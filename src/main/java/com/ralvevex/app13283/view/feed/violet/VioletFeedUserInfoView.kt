/*
 * Gives the shared feed user-info view a violet layout and a three-dot menu. Clicks reach the base
 * handler first; a click on the menu button then inflates a new popup layout each time and passes
 * it to showPopupWindow, with the button as the anchor.
 */
package com.ralvevex.app13283.view.feed.violet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13283.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.showPopupWindow
import com.ralvevex.app13283.view.feed.BaseFeedUserInfoView
import org.greenrobot.eventbus.EventBus

class VioletFeedUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseFeedUserInfoView(context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menu_button)

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.menu_button -> {
                val popupView = View.inflate(context, R.layout.popup_menu_feed_violet, null)
                // Each Triple holds an item id, whether that item applies, and an action that is
                // built here but not run. Report applies only to other people's feeds; edit and
                // delete apply only to your own.
                val menuItemsVisibility = listOf(
                    Triple(R.id.menu_item_report, !isMyFeed(), { menuController.navigationController.goFeedReport(feedModel.id) }),
                    Triple(R.id.menu_item_edit, isMyFeed(), { EventBus.getDefault().post(FeedEditEvent(feedModel)) }),
                    Triple(R.id.menu_item_delete, isMyFeed(), { EventBus.getDefault().post(FeedDeleteEvent(feedModel)) })
                )
                showPopupWindow(threeDotsMenuView, popupView, menuItemsVisibility)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.feed_user_info_violet_layout
    }
}
