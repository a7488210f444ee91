/*
 * Builds the header row of a feed card: it inflates the subclass layout, fills the avatar, name,
 * date and pin from a FeedModel, and sends taps and popup-menu choices onward. Callers must call
 * withMenuController before bindModel, because binding loads the avatar through the
 * MenuController's image downloader. The click and menu handlers read feedModel, which is
 * lateinit, so bindModel must have run first. Taps on the name or avatar open the owner's profile,
 * while menu choices either post delete or edit events on the default EventBus or open the report
 * screen.
 */
package com.ralvevex.app13283.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.util.getFullSpaceDateTime
import com.ralvevex.app13283.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13283.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.model.feed.isClient
import com.ralvevex.app13283.util.extension.model.feed.userImageName
import com.ralvevex.app13283.util.extension.model.feed.userName
import org.greenrobot.eventbus.EventBus

abstract class BaseFeedUserInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                              defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    protected lateinit var feedModel : FeedModel

    @LayoutRes
    protected abstract fun getLayoutId() : Int

    // The layout has to be inflated before the views below are looked up
    init {
        // getLayoutId is called from the constructor, before subclass fields are initialised, so
        // overrides must return a constant.
        inflate(context, getLayoutId(), this)
    }

    /**
     * This is nullable because a subclass layout may have no menu button, and the listener is
     * attached only when one exists.
     */
    protected val menuBtn : View? = findViewById(R.id.menu_button)
    protected val pinTv : ImageView = findViewById(R.id.pin)
    protected val userLogoIv : ImageView = findViewById(R.id.user_logo)
    protected val userNameTv : TextView = findViewById(R.id.user_name)
    protected val dateTv : TextView = findViewById(R.id.date)
    protected lateinit var menuController : MenuController

    init {
        userNameTv.setOnClickListener(this)
        userLogoIv.setOnClickListener(this)
        menuBtn?.setOnClickListener(this)
    }

    fun withMenuController(menuController : MenuController) = apply { this.menuController = menuController }

    @CallSuper
    open fun bindModel(feedModel : FeedModel) {
        this.feedModel = feedModel
        // If the image name is null or empty, the placeholder drawable is shown instead of
        // starting a download.
        feedModel.userImageName().takeIf { !it.isNullOrEmpty() }?.let {
            menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, it)
        } ?: userLogoIv.setImageResource(R.drawable.placeholder_user_image)
        userNameTv.text = feedModel.userName()
        dateTv.text = feedModel.createdOn.getFullSpaceDateTime()

        pinTv.setVisible(feedModel.isFixed)
    }

    /**
     * Returns false when no user is logged in; a null feed owner also gives false, because a null
     * id never equals the non-null logged-in id.
     */
    protected fun isMyFeed() : Boolean {
        return menuController.loggedUserId?.let {
            return feedModel.feedOwner?.id == it
        } ?: false
    }

    override fun onClick(view : View) {
        when (view.id) {
            R.id.user_name, R.id.user_logo -> {
                if (feedModel.isClient) {
                    // Only client feeds open a profile, and feedOwner must be non-null for them,
                    // since the !! throws otherwise.
                    menuController.navigationController.goProfileWithTransition(userLogoIv, feedModel.feedOwner!!.id)
                }
            }
            else -> {}
        }
    }

    override fun onMenuItemClick(item : MenuItem) : Boolean {
        when (item.itemId) {
            R.id.menu_item_delete -> EventBus.getDefault().post(FeedDeleteEvent(feedModel))
            R.id.menu_item_report -> menuController.navigationController.goFeedReport(feedModel.id)
            R.id.menu_item_edit -> EventBus.getDefault().post(FeedEditEvent(feedModel))
        }
        // Returns false for every item, including the handled ones, so PopupMenu treats the click
        // as not consumed.
        return false
    }
}
