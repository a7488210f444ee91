/*
 * Drives the menu activity's screen changes. It swaps fragments in one container, starts the
 * fullscreen, gallery and policy activities, and turns drawer picks, notification intents, chat
 * events and unauthorized replies into those swaps. Most go methods build a fragment through a
 * template from the activity's MenuController and pass it to replaceFragment. replaceFragment
 * closes the side menu, skips the swap when a visible fragment already has the tag, and commits a
 * replace. Drawer picks that add to the back stack are held in pendingFragmentRunnable until the
 * action bar controller calls onMenuClosed. Back stack changes call updateMenuState, which
 * switches the drawer toggle to suit the fragment now shown.
 */
package com.ralvevex.app13283.activity.menu.navigationcontroller

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.transition.Fade
import android.transition.Transition
import android.transition.TransitionInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.FullscreenExoVideoPlayerActivity
import com.ralvevex.app13283.activity.FullscreenImageActivity
import com.ralvevex.app13283.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app13283.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.activity.menu.NavigationController
import com.ralvevex.app13283.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app13283.component.notification.NotificationIds
import com.ralvevex.app13283.component.notification.NotificationIntentConstants
import com.ralvevex.app13283.flow.about.policies.PoliciesActivity
import com.ralvevex.app13283.fragment.about.aboutus.BaseAboutUsFragment
import com.ralvevex.app13283.fragment.account.MyAccountFragment
import com.ralvevex.app13283.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app13283.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app13283.fragment.addon.BaseAddonFragment
import com.ralvevex.app13283.fragment.booking.additionalservices.VioletBookingAdditionalServicesFragment
import com.ralvevex.app13283.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app13283.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app13283.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app13283.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app13283.fragment.changepassword.SubstanceChangePasswordFragment
import com.ralvevex.app13283.fragment.chat.history.BaseChatHistoryFragment
import com.ralvevex.app13283.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13283.fragment.chat.search.BaseChatSearchFragment
import com.ralvevex.app13283.fragment.comments.BaseCommentsFragment
import com.ralvevex.app13283.fragment.events.calendar.BaseEventCalendarFragment
import com.ralvevex.app13283.fragment.events.details.BaseEventDetailsFragment
import com.ralvevex.app13283.fragment.events.list.BaseEventsFragment
import com.ralvevex.app13283.fragment.feed.likes.FeedLikesFragment
import com.ralvevex.app13283.fragment.feed.newpost.BaseNewPostFragment
import com.ralvevex.app13283.fragment.feed.newsfeed.BaseNewsFeedFragment
import com.ralvevex.app13283.fragment.feed.report.ReportFeedFragment
import com.ralvevex.app13283.fragment.gallery.albums.BaseGalleryAlbumsFragment
import com.ralvevex.app13283.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app13283.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app13283.fragment.history.myappointmentinfo.BaseMyAppointmentInfoFragment
import com.ralvevex.app13283.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13283.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13283.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13283.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13283.fragment.shop.WebPaymentApprovedFragment
import com.ralvevex.app13283.fragment.shop.WebPaymentFragment
import com.ralvevex.app13283.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app13283.fragment.shop.finalize.BaseFinalizePurchaseFragment
import com.ralvevex.app13283.fragment.shop.mycart.BaseCartFragment
import com.ralvevex.app13283.fragment.shop.productdetails.BlueberryProductDetailsFragment
import com.ralvevex.app13283.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment
import com.ralvevex.app13283.fragment.shop.productlist.BaseProductListFragment
import com.ralvevex.app13283.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app13283.model.account.usermodel.User
import com.ralvevex.app13283.model.booking.CalendarItem
import com.ralvevex.app13283.model.booking.bookingservice.BookingService
import com.ralvevex.app13283.model.chat.ChatInitialMessage
import com.ralvevex.app13283.model.chat.chatconversationdata.chatRoomWithAdmin
import com.ralvevex.app13283.model.chat.chatconversationdata.existedChatRoomWithUser
import com.ralvevex.app13283.model.chat.chatconversationdata.initialChatRoomWithUser
import com.ralvevex.app13283.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13283.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app13283.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app13283.model.chat.search.newuserconversation.NewUserConversationModel
import com.ralvevex.app13283.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app13283.model.feed.FeedModel
import com.ralvevex.app13283.model.file.geekFile.GeekFile
import com.ralvevex.app13283.model.gallery.Album
import com.ralvevex.app13283.model.gallery.albumfile.AlbumFile
import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.model.shop.ShopCategoryModel
import com.ralvevex.app13283.model.shop.productdetails.Description
import com.ralvevex.app13283.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13283.util.clearCookies
import com.ralvevex.app13283.util.compareTag
import com.ralvevex.app13283.util.listener.OnBackPressListener
import com.ralvevex.app13283.view.dialog.RateDialogHelper

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Implements NavigationController on the activity's support FragmentManager and listens both to
 * its back stack and to the menu closing. The action bar controller factory receives this object
 * as its OnMenuClosedListener, and that is how deferred drawer navigation gets started.
 */
class NavigationControllerImpl (val activity: MenuActivity,
                                private val sideMenu: SideMenu,
                                private val createActionBarController: (Toolbar, BaseActionBarController.OnMenuClosedListener) -> BaseActionBarController)
        : NavigationController, FragmentManager.OnBackStackChangedListener, BaseActionBarController.OnMenuClosedListener {

    /**
     * The activity is cast at construction, so a MenuActivity that is not a MenuController throws
     * ClassCastException before any navigation. Every template, config and popup service used
     * below is reached through this reference.
     */
    private val menuController: MenuController = activity as MenuController
    private val fragmentManager: FragmentManager = activity.supportFragmentManager

    /**
     * Stays null until initActionBar runs. Until then the safe calls in updateMenuState skip
     * turnOn and turnOff, and no controller exists to report onMenuClosed.
     */
    private var actionBarController: BaseActionBarController? = null

    /**
     * Holds at most one deferred drawer navigation. openDrawerFragment overwrites it, so picking
     * two drawer items before the menu reports closed keeps only the second. onMenuClosed clears
     * it after running it.
     */
    private var pendingFragmentRunnable: Runnable? = null

    /**
     * Both transitions are inflated once per controller, and the same instances are set on every
     * fragment that uses a shared element transition.
     */
    private val fragmentTransition: Transition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_transition)
    private val fragmentBackTransition: Transition = TransitionInflater.from(activity).inflateTransition(R.transition.image_shared_element_back_transition)

    /**
     * Only replaceFragment sets this. Back stack pops and the two transition replaces leave it on
     * the last fragment that went through replaceFragment, and
     * replaceFragmentWithTransitionForGallery sets its exit transitions on that fragment.
     */
    private var currentFragment: Fragment? = null

    init {
        // Because the listener is registered here, every push and pop, including those from
        // goHomePage and onBackPressed, runs updateMenuState.
        fragmentManager.addOnBackStackChangedListener(this)
        // Popups are loaded from the stored app config once, at construction, before any drawer
        // runnable can call runPopupIfNeed.
        menuController.popupService.updatePopups(menuController.appConfigStorage.appPopups)
    }

    /**
     * Must be called with the activity's toolbar for the drawer toggle to work and for deferred
     * drawer picks to run at all. Calling it again replaces the controller that updateMenuState
     * drives.
     */
    fun initActionBar(toolbar: Toolbar) {
        actionBarController = createActionBarController(toolbar, this)
    }

    /**
     * Posts a menu adapter refresh only when the container holds none of the three chat screens.
     * An empty container also counts, since null matches none of the is checks.
     */
    fun onChatMessageReceived() {
        val currentFragment = fragmentManager.findFragmentById(R.id.menu_activity_container_framelayout)
        if (currentFragment !is BaseChatHistoryFragment
                && currentFragment !is BaseChatSearchFragment
                && currentFragment !is BaseChatRoomFragment) {
            EventBus.getDefault().post(UpdateMenuAdapterEvent())
        }
    }

    /**
     * Acts only when a chat room is the fragment in the container. A null conversation id skips
     * clearing the unread mark but still posts the refresh event.
     */
    fun onChatRoomOpened(conversationId: String?) {
        val currentFragment = fragmentManager.findFragmentById(R.id.menu_activity_container_framelayout)
        if (currentFragment !is BaseChatRoomFragment) return

        conversationId?.let { menuController.unreadMessagesConfig.removeUnreadChat(it) }
        EventBus.getDefault().post(UpdateMenuAdapterEvent())
    }

    override fun onBackStackChanged() {
        Timber.d("onBackStackChanged")
        updateMenuState()
    }

    /**
     * Only fragments that implement OnDrawerOptionEnabled change the toolbar. For any other
     * fragment, or an empty container, the drawer state and the options menu stay as they were.
     */
    fun updateMenuState() {
        val currentFragment = fragmentManager.findFragmentById(R.id.menu_activity_container_framelayout)
        if (currentFragment is OnDrawerOptionEnabled) {
            Timber.d("updateMenuState, instanceof OnDrawerOptionEnabled")
            if ((currentFragment as OnDrawerOptionEnabled).isDrawerEnabled()) {
                actionBarController?.turnOn()
            } else {
                actionBarController?.turnOff()
            }
            activity.invalidateOptionsMenu()
        }
    }

    /**
     * Each returned Runnable builds its fragment only when it runs, so every run makes a new
     * instance. Every branch except TOURS opens the fragment and then asks the popup service about
     * the same menu type. TOURS throws IllegalArgumentException from this call itself, not from a
     * runnable. Only the ADDONS branch reads itemId.
     */
    override fun getDrawerRunnables(type: NavigationItem.MenuType, itemId: Int, addToBackStack: Boolean): Runnable {
        return when (type) {
            NavigationItem.MenuType.FEED -> Runnable {
                openDrawerFragment(
                        menuController.feedTemplate.createFeedFragment(),
                        addToBackStack,
                        BaseNewsFeedFragment.TAG
                )
                // Runs as soon as openDrawerFragment returns, so when addToBackStack is true it
                // runs before the deferred replace has happened.
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.GALLERY -> Runnable {
                // The app setting picks the start screen: either the album list, or the file grid
                // with a null album.
                if (menuController.appConfigStorage.appSettings.isAlbumsOnlyShown()) {
                    openDrawerFragment(
                            menuController.galleryTemplate.createGalleryAlbumsFragment(),
                            addToBackStack,
                            BaseGalleryAlbumsFragment.TAG
                    )
                } else {
                    openDrawerFragment(
                            menuController.galleryTemplate.createGalleryFilesFragment(null),
                            addToBackStack,
                            BaseGalleryFilesFragment.TAG
                    )
                }
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.TOURS -> throw IllegalArgumentException("Unexpected type TOURS")
            NavigationItem.MenuType.MY_ACCOUNT -> Runnable {
                openDrawerFragment(
                        menuController.mainTemplate.createMyProfileFragment(),
                        addToBackStack,
                        BaseMyProfileFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.MY_SETTINGS -> Runnable {
                openDrawerFragment(
                        MySettingsFragment.newInstance(),
                        addToBackStack,
                        MySettingsFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.ADDONS -> Runnable {
                openDrawerFragment(
                        menuController.mainTemplate.createAddonFragment(itemId),
                        addToBackStack,
                        BaseAddonFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.ABOUT -> Runnable {
                openDrawerFragment(
                        menuController.mainTemplate.createAboutUsFragment(menuController.appId),
                        addToBackStack,
                        BaseAboutUsFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.CHAT -> Runnable {
                openDrawerFragment(
                        menuController.mainTemplate.createChatHistoryFragment(),
                        addToBackStack,
                        BaseChatHistoryFragment.TAG)
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.SHOP -> Runnable {
                openDrawerFragment(
                        menuController.shopTemplate.createCategoriesFragment(),
                        addToBackStack,
                        BaseShopCategoriesFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.BOOKING -> Runnable {
                openDrawerFragment(
                        menuController.bookingTemplate.createCategoryFragment(),
                        addToBackStack,
                        BaseBookingCategoryFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(type)
            }
            NavigationItem.MenuType.EVENTS -> Runnable {
                openDrawerFragment(
                        menuController.mainTemplate.createEventsFragment(),
                        addToBackStack,
                        BaseEventsFragment.TAG
                )
                menuController.popupService.runPopupIfNeed(type)
            }
        }
    }

    /**
     * With addToBackStack true, the replace is stored and the menu is asked to close. The new
     * screen is then committed only in onMenuClosed, with both the back stack entry and the
     * visible-tag check on. With false it commits at once, with no back stack entry and no
     * visible-tag check, so a screen can be replaced by a new copy of itself.
     */
    private fun openDrawerFragment(fragment: Fragment, addToBackStack: Boolean, tag: String) {
        if (addToBackStack) {
            pendingFragmentRunnable = Runnable {
                replaceFragment(fragment, true, tag, addToBackStack)
            }
            sideMenu.setMenuOpen(false)
        } else {
            replaceFragment(fragment, false, tag, addToBackStack)
        }
    }

    /**
     * goFeed, goMyPurchases and goMyBookings are called only from handleNotificationIntent. They
     * commit at once instead of waiting for the menu to close.
     */
    private fun goFeed() {
        Timber.d("goFeed()")
        replaceFragment(
                menuController.feedTemplate.createFeedFragment(),
                true,
                BaseNewsFeedFragment.TAG, true
        )
        menuController.popupService.runPopupIfNeed(NavigationItem.MenuType.FEED)
    }

    private fun goMyPurchases() {
        Timber.d("goMyPurchases")
        // createMyProfileFragment gets 1 here and 2 in goMyBookings. Both use
        // BaseMyProfileFragment.TAG, so either call does nothing while a profile fragment with
        // that tag is visible.
        replaceFragment(
                menuController.mainTemplate.createMyProfileFragment(1),
                true,
                BaseMyProfileFragment.TAG, true
        )
    }

    private fun goMyBookings() {
        Timber.d("goMyBookings")
        replaceFragment(
                menuController.mainTemplate.createMyProfileFragment(2),
                true,
                BaseMyProfileFragment.TAG, true
        )
    }

    override fun goMyCart() {
        Timber.d("goMyCart")
        replaceFragment(menuController.shopTemplate.createCartFragment(), true, BaseCartFragment.TAG, true)
    }

    /**
     * Reads the type extra with -1 as the fallback. A bundle without the type is routed by the
     * intent action, and a known purchase, booking or feed id opens the matching screen. Any other
     * type is only logged. For example, type NotificationIds.CANCEL_BOOKING leads to goMyBookings,
     * which pushes the profile screen with 2.
     */
    fun handleNotificationIntent(intent: Intent?) {
        if (intent == null || intent.extras == null) {
            return
        }
        val extras = intent.extras
        // The !! rests on the null check of intent.extras just above.
        val type = extras!!.getInt(NOTIFICATION_TYPE_EXTRA, NOTIFICATION_TYPE_DEFAULT_VALUE)
        Timber.d("handleNotificationIntent, type=" + type
                + ", data=" + extras.getString(NOTIFICATION_DATA)
                + ", id=" + extras.getString(NOTIFICATION_ID))
        when (type) {
            NOTIFICATION_TYPE_DEFAULT_VALUE -> handleNotificationDefaultType(intent)
            NotificationIds.CHANGE_PURCHASE_STATUS_TO_RETURNED_ONLY_BY_CREDIT_CART,
            NotificationIds.CHANGE_PURCHASE_STATUS_TO_IN_PROGRESS,
            NotificationIds.CHANGE_PURCHASE_STATUS_TO_DELIVERED,
            NotificationIds.CHANGE_PURCHASE_STATUS_TO_RETURNED -> goMyPurchases()
            NotificationIds.REMINDER_FOR_BOOKING,
            NotificationIds.CANCEL_BOOKING,
            NotificationIds.COMPLETED_BOOKING,
            NotificationIds.NEW_BOOKING_BY_ADMIN -> goMyBookings()
            NotificationIds.NEW_FEED_BY_ADMIN_OR_SUPER -> goFeed()
        }
    }

    /**
     * For a chat notification the extra must be present and must be a ChatMessage, or the cast
     * throws. The message is turned into a conversation with fromMessage and opened as an existing
     * chat room. Other actions are only logged.
     */
    private fun handleNotificationDefaultType(intent: Intent) {
        when (intent.action) {
            NotificationIntentConstants.ACTION_CHAT_NOTIFICATION_OPENED -> {
                Timber.v("ACTION_CHAT_NOTIFICATION_OPENED")
                val message = intent.getParcelableExtra<Parcelable>(NotificationIntentConstants.CHAT_MESSAGE_EXTRA) as ChatMessage
                goExistedChatRoom(message.fromMessage())
            }

            else -> {
                Timber.v("handleNotificationIntent, action ${intent.action}")
            }
        }
    }

    /**
     * If the visible screen's tag matches one of the listed account, profile, chat, booking or
     * event calendar tags under compareTag, one back stack entry is popped before the login screen
     * is pushed. A fragment with no tag is compared as an empty string. goLoginSignIn runs in
     * every case.
     */
    fun onUnauthorizedReceived() {
        Timber.d("onUnauthorizedReceived")
        val currentFragment = fragmentManager.findFragmentById(R.id.menu_activity_container_framelayout)
        if (currentFragment != null) {
            val currentFragmentTag = currentFragment.tag ?: ""
            if (currentFragmentTag.compareTag(
                            MyAccountFragment.TAG,
                            BaseMyProfileFragment.TAG,
                            BaseUserProfileFragment.TAG,
                            BaseChatHistoryFragment.TAG,
                            BaseChatRoomFragment.TAG,
                            BaseBookingCategoryFragment.TAG,
                            BaseBookingCalendarFragment.TAG,
                            BaseEventCalendarFragment.TAG)) {
                // popBackStack only enqueues the pop, and it runs ahead of the transaction that
                // goLoginSignIn commits next, since both wait in the same queue.
                fragmentManager.popBackStack()
            }
        }
        goLoginSignIn()
    }

    /**
     * Returns early unless the activity is at least STARTED. The entry count is read once and that
     * many pops are enqueued. With three entries, three pops run and the container returns to
     * whatever fragment was committed without a back stack entry.
     */
    override fun goHomePage() {
        Timber.d("goHomePage")
        if (!(activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))) {
            return
        }
        activity.invalidateOptionsMenu()
        val sizeOfStack = fragmentManager.backStackEntryCount
        for (i in 0 until sizeOfStack) {
            fragmentManager.popBackStack()
        }
    }

    override fun goPdfView(pdfFileName: String, title: String) {
        Timber.d("goPdfView, pdfFileName $pdfFileName")
        PoliciesActivity.start(activity, pdfFileName, title)
    }

    /**
     * Compares with the logged user id, so the user's own id opens the my-profile screen and any
     * other id opens the user profile screen. Both paths use the visible-tag check.
     */
    override fun goProfile(profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfile, profileId $profileId, myId $myId")
        if (profileId == myId) {
            replaceFragment(
                    menuController.mainTemplate.createMyProfileFragment(),
                    true,
                    BaseMyProfileFragment.TAG, true
            )
        } else {
            replaceFragment(
                    menuController.mainTemplate.createUserProfileFragment(profileId),
                    true,
                    BaseUserProfileFragment.TAG, true
            )
        }
    }

    /**
     * Makes the same choice as goProfile, but the swap animates userPhoto as a shared element. The
     * target fragment must give its image the same transition name.
     */
    override fun goProfileWithTransition(userPhoto: ImageView, profileId: Int) {
        val myId = menuController.loggedUserId
        Timber.d("goProfileWithTransition, profileId $profileId, myId $myId")
        if (profileId == myId) {
            replaceFragmentWithTransition(
                    menuController.mainTemplate.createMyProfileFragment(),
                    BaseMyProfileFragment.TAG,
                    userPhoto
            )
        } else {
            replaceFragmentWithTransition(
                    menuController.mainTemplate.createUserProfileFragment(profileId),
                    BaseUserProfileFragment.TAG,
                    userPhoto
            )
        }
    }

    override fun goEditProfile() {
        Timber.d("goEditProfile")
        replaceFragment(
                menuController.mainTemplate.createEditProfileFragment(),
                true,
                BaseEditProfileFragment.TAG, true
        )
    }

    override fun goChangePassword() {
        Timber.d("goChangePassword")
        replaceFragment(SubstanceChangePasswordFragment.newInstance(), true, SubstanceChangePasswordFragment.TAG, true)
    }

    override fun goEditProfileAfterLogin() {
        Timber.d("goEditProfileAfterLogin")
        replaceFragment(MyAccountFragment.newEditProfileInstance(), true, MyAccountFragment.TAG, true)
    }

    override fun goMySettings() {
        Timber.d("goMySettings")
        replaceFragment(
                MySettingsFragment.newInstance(),
                true,
                MySettingsFragment.TAG, true
        )
    }

    override fun goMySettingsAfterLogin() {
        Timber.d("goMySettingsAfterLogin")
        replaceFragment(MyAccountFragment.newMySettingsInstance(), true, MyAccountFragment.TAG, true)
    }

    /**
     * If a token is stored, the session is logged out first and the login variant of
     * MyAccountFragment is shown; otherwise the sign-in variant is shown. Both share
     * MyAccountFragment.TAG, so nothing is pushed while that fragment is visible.
     */
    override fun goLoginSignIn() {
        Timber.d("goLoginSignIn")
        if (menuController.accountManager.isTokenExist) {
            LoggedUserSessionHelper.logOutUser(menuController.accountManager)
            replaceFragment(MyAccountFragment.newLoginInstance(), true, MyAccountFragment.TAG, true)
        } else {
            replaceFragment(MyAccountFragment.newSignInInstance(), true, MyAccountFragment.TAG, true)
        }
    }

    /**
     * Only clears cookies and asks the controller to unregister the device token. It does not open
     * a screen itself.
     */
    override fun goLogOut() {
        Timber.d("goLogOut")
        clearCookies(activity)
        menuController.onUnregisterDeviceToken()
    }

    override fun goNewPost() {
        Timber.d("goNewPost")
        replaceFragment(menuController.feedTemplate.createNewPostFragment(), true, BaseNewPostFragment.TAG, true)
    }

    override fun goEditPost(feed: FeedModel) {
        Timber.d("goEditPost, feed $feed")
        replaceFragment(menuController.feedTemplate.createEditPostFragment(feed), true, BaseNewPostFragment.TAG, true)
    }

    override fun goComments(feedModel: FeedModel) {
        Timber.d("goComments, feedModel $feedModel")
        replaceFragment(menuController.feedTemplate.createCommentsFragment(feedModel), true, BaseCommentsFragment.TAG, true)
    }

    override fun goComments(galleryItem: AlbumFile) {
        Timber.d("goComments, galleryItem $galleryItem")
        replaceFragment(menuController.galleryTemplate.createCommentsFragment(galleryItem), true, BaseCommentsFragment.TAG, true)
    }

    override fun goFeedReport(feedId: Int) {
        Timber.d("goFeedReport, $feedId")
        replaceFragment(ReportFeedFragment.newInstance(feedId), true, ReportFeedFragment.TAG, true)
    }

    override fun goFeedLikes(feedId: Int) {
        Timber.d("goFeedLikes, feedId $feedId")
        replaceFragment(FeedLikesFragment.newInstance(feedId), true, FeedLikesFragment.TAG, true)
    }

    override fun goImageFullScreen(sharedImage: ImageView, imageName: String) {
        Timber.d("goImageFullScreen, imageName $imageName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenImageActivity.start(activity, sharedImage, imageName)
    }

    /**
     * imageName may be null, and it is passed unchanged to both the prefetch and the player start.
     */
    override fun goVideoFullScreen(sharedImage: ImageView, imageName: String?, videoName: String) {
        Timber.d("goVideoFullScreen, imageName $imageName, videoName $videoName")
        menuController.imageDownloader.prefetchArtyGeekImage(imageName)
        FullscreenExoVideoPlayerActivity.start(activity, sharedImage, imageName, videoName)
    }

    /**
     * A category with subcategories opens another category list; otherwise it opens its product
     * list. The list tag gets the category id appended, so for id 5 it is the base tag followed by
     * 5. That tag does not match the visible root list, and each nested level gets its own back
     * stack entry.
     */
    override fun goShopCategory(category: ShopCategoryModel) {
        Timber.d("goShopCategory, $category")
        // hasSubCategory is only used as a null check, and it holds the same category object.
        val hasSubCategory = if (category.isAnySubCategory) category else null

        if (hasSubCategory != null) {
            replaceFragment(
                    menuController.shopTemplate.createCategoriesFragment(category),
                    true,
                    BaseShopCategoriesFragment.TAG + category.id, true
            )
        } else {
            replaceFragment(
                    menuController.shopTemplate.createProductListFragment(category),
                    true,
                    BaseProductListFragment.TAG, true
            )
        }
    }

    /**
     * Opens the root category list under the bare tag, which differs from the id-suffixed tags of
     * nested lists.
     */
    override fun goShopCategory() {
        replaceFragment(
                menuController.shopTemplate.createCategoriesFragment(),
                true,
                BaseShopCategoriesFragment.TAG, true
        )
    }

    override fun goAboutProduct(aboutProductModelList: List<Description>) {
        replaceFragment(
                menuController.shopTemplate.createAboutProductFragment(aboutProductModelList),
                true,
                BaseAboutProductFragment.TAG, true
        )
    }

    /**
     * The intent comes from the shop template. With a shared image the activity starts with
     * options built from that view; without one it starts plainly.
     */
    override fun goFullScreenGallery(sharedImage: ImageView?, files: List<GeekFile>, position: Int) {
        Timber.d("goFullScreenGallery, $files, position $position")

        val galleryIntent =
                menuController.shopTemplate.createFullscreenImageGalleryIntent(activity, files, position)
        if (sharedImage != null) {
            activity.startActivity(galleryIntent, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage))
        } else {
            activity.startActivity(galleryIntent)
        }
    }

    /**
     * checkIfExist is false, so a details screen is pushed even when one with the same tag is
     * visible, and each call adds a back stack entry.
     */
    override fun goProductDetails(id: Int) {
        replaceFragment(
                menuController.shopTemplate.createProductDetailsFragment(id),
                true,
                BlueberryProductDetailsFragment.TAG, false
        )
    }

    override fun goSubProducts(product: ProductModel) {
        Timber.d("goSubProducts(product, subProducts)")
        replaceFragment(
                menuController.shopTemplate.createIngredientsListFragment(product),
                true,
                BlueberryIngredientsListFragment.TAG, true
        )
    }

    /**
     * The finalize screen receives whatever productCartManager.cart() returns at the moment of the
     * call.
     */
    override fun goFinalize() {
        Timber.d("goFinalize")
        replaceFragment(
                menuController.shopTemplate.createFinalizePurchaseFragment(menuController.productCartManager.cart()),
                true,
                BaseFinalizePurchaseFragment.TAG, true
        )
    }

    override fun goWebPayment(url: String, fromShop: Boolean) {
        Timber.d("goWebPayment $url")
        replaceFragment(WebPaymentFragment.newInstance(url, fromShop), true, WebPaymentFragment.TAG, true)
    }

    override fun goWebPaymentApproved(fromShop: Boolean) {
        Timber.d("goWebPaymentApproved")
        replaceFragment(WebPaymentApprovedFragment.newInstance(fromShop), true, WebPaymentApprovedFragment.TAG, true)
    }

    override fun goGalleryAlbum(album: Album) {
        Timber.d("goGalleryAlbum, $album")
        replaceFragment(
                menuController.galleryTemplate.createGalleryFilesFragment(album),
                true,
                BaseGalleryFilesFragment.TAG, true
        )
    }

    /**
     * Unlike goProfileWithTransition, this uses the gallery variant, which also sets transitions
     * on the outgoing fragment.
     */
    override fun goGalleryItem(sharedImage: ImageView, items: MutableList<AlbumFile>, position: Int) {
        Timber.d("goGalleryItem, position $position")
        replaceFragmentWithTransitionForGallery(
                menuController.galleryTemplate.createGalleryPagerFragment(items, position),
                BaseGalleryPagerFragment.TAG,
                sharedImage
        )
    }

    override fun goAdminChatRoom() {
        Timber.d("goAdminChatRoom")
        goAdminChatRoom(null)
    }

    /**
     * The room title comes from the SUPPORT string resource, while goExistedChatRoom passes the
     * literal "Support".
     */
    override fun goAdminChatRoom(initialMessage: ChatInitialMessage?) {
        Timber.d("goAdminChatRoom <$initialMessage>")
        val adminName = activity.getString(R.string.SUPPORT)
        replaceFragment(
                menuController.mainTemplate.createChatRoomFragment(chatRoomWithAdmin(adminName, initialMessage)),
                true,
                BaseChatRoomFragment.TAG, true
        )
    }

    override fun goChatSearch() {
        Timber.d("goChatSearch")
        replaceFragment(menuController.mainTemplate.createChatSearchFragment(), true, BaseChatSearchFragment.TAG, true)
    }

    /**
     * This overload and the one taking a User both open a new room, and both are skipped while a
     * chat room is visible, since they share BaseChatRoomFragment.TAG.
     */
    override fun goInitialChatRoom(user: NewUserConversationModel) {
        Timber.d("goInitialChatRoom, $user")
        replaceFragment(
                menuController.mainTemplate.createChatRoomFragment(initialChatRoomWithUser(user)),
                true,
                BaseChatRoomFragment.TAG, true
        )
    }

    override fun goInitialChatRoom(user: User) {
        Timber.d("goInitialChatRoom, $user")
        replaceFragment(
                menuController.mainTemplate.createChatRoomFragment(initialChatRoomWithUser(user)),
                true,
                BaseChatRoomFragment.TAG, true
        )
    }

    /**
     * Builds the room data from the conversation, a fixed "Support" label and the logged user id.
     * Chat notification taps also end up here.
     */
    override fun goExistedChatRoom(conversation: ChatConversationModel) {
        Timber.d("goExistedChatRoom, $conversation")
        replaceFragment(
                menuController.mainTemplate.createChatRoomFragment(existedChatRoomWithUser(conversation, "Support", menuController.loggedUserId)),
                true,
                BaseChatRoomFragment.TAG, true
        )
    }

    override fun goAppointmentInfo(id: Int) {
        Timber.d("goAppointmentInfo, $id")
        replaceFragment(
                menuController.mainTemplate.createMyAppointmentInfoFragment(id),
                true,
                BaseMyAppointmentInfoFragment.TAG, true
        )
    }

    override fun goPurchaseInfo(id: Int) {
        Timber.d("goPurchaseInfo, $id")
        replaceFragment(
                menuController.mainTemplate.createMyPurchaseInfoFragment(id),
                true,
                BaseMyPurchaseInfoFragment.TAG, true
        )
    }

    /**
     * eventId is unwrapped with !! in the log line, so a null id throws before any navigation.
     */
    override fun goEventDetails(eventId: Long?) {
        Timber.d("goEventDetails, eventId = ${eventId!!}")
        replaceFragment(
                menuController.mainTemplate.createEventDetailsFragment(eventId),
                true,
                BaseEventDetailsFragment.TAG, true
        )
    }

    override fun goEventsCalendar() {
        Timber.d("goEventsCalendar")
        replaceFragment(
                menuController.mainTemplate.createEventCalendarFragment(),
                true,
                BaseEventCalendarFragment.TAG, true
        )
    }

    /**
     * The counter grows on every call, even after the user has rated. The dialog shows only when
     * marketingPopupConfig reports not rated and the counter threshold reached.
     */
    override fun attemptShowRateDialog() {
        Timber.d("attemptShowRateDialog")
        val marketingPopupConfig = menuController.marketingPopupConfig
        marketingPopupConfig.incrementTillRateCounter()
        if (marketingPopupConfig.isRated() || !marketingPopupConfig.isCounterForRateReached()) {
            return
        }
        RateDialogHelper(activity, marketingPopupConfig,menuController.brandColor ).show()
    }

    override fun goBookingServices(categoryId: Int, categoryName:String) {
        Timber.d("goBookingServices, categoryId = $categoryId")
        replaceFragment(
                menuController.bookingTemplate.createServicesFragment(categoryId, categoryName),
                true,
                BaseBookingServicesFragment.TAG, true
        )
    }

    /**
     * This screen is created directly, not through the booking template like the other booking
     * steps.
     */
    override fun goBookingAdditionalServices(bookingService: BookingService) {
        Timber.d("goBookingAdditionalServices, bookingService = $bookingService")
        replaceFragment(
                VioletBookingAdditionalServicesFragment.newInstance(bookingService),
                true,
                VioletBookingAdditionalServicesFragment.TAG, true
        )
    }

    override fun goBookingCalendar(serviceId: Int, categoryName: String, description:String?, additionalServiceIds: List<Int>) {
        Timber.d("goBookingCalendar, serviceId = $serviceId, additionalServiceIds = $additionalServiceIds")
        replaceFragment(
                menuController.bookingTemplate.createCalendarFragment(serviceId, categoryName, description, additionalServiceIds),
                true,
                BaseBookingCalendarFragment.TAG, true
        )
    }

    override fun goBookingConfirm(calendarItem: CalendarItem, selectedStaffId: Int) {
        Timber.d("goBookingConfirm")
        replaceFragment(
                menuController.bookingTemplate.createConfirmationFragment(calendarItem, selectedStaffId),
                true,
                BaseBookingConfirmFragment.TAG, true
        )
    }

    /**
     * Ignores onBackPressed's result, so when nothing handles the press nothing happens, and the
     * activity is not finished here.
     */
    override fun goBack() {
        Timber.d("goBack")
        onBackPressed()
    }

    /**
     * Runs and then clears the held drawer navigation; with nothing held, closing the menu does
     * nothing here. The runnable's replaceFragment asks the menu to close again before committing.
     */
    override fun onMenuClosed() {
        Timber.d("onDrawerClosed")
        if (pendingFragmentRunnable != null) {
            pendingFragmentRunnable?.run()
            pendingFragmentRunnable = null
        }
    }

    /**
     * Closes the menu even when the swap is skipped. With checkIfExist true and a visible fragment
     * under tag, it returns before touching currentFragment or the back stack. Otherwise the back
     * stack entry is named by tag, and commitAllowingStateLoss lets the commit run after state is
     * saved, with the change lost if the activity is later restored.
     */
    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, tag: String, checkIfExist: Boolean) {
        sideMenu.setMenuOpen(false)
        if (checkIfExist && isFragmentExist(tag)) return
        currentFragment = fragment
        val transaction = fragmentManager.beginTransaction()
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.replace(R.id.menu_activity_container_framelayout, fragment, tag).commitAllowingStateLoss()
    }

    /**
     * Always runs the visible-tag check and always adds a back stack entry. The new fragment gets
     * the shared element transition for entering and returning, and fades for entering and
     * exiting. androidx fragment shared element transitions expect reordering to be allowed.
     */
    private fun replaceFragmentWithTransition(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.setMenuOpen(false)
        if (isFragmentExist(tag)) return
        fragment.sharedElementEnterTransition = fragmentTransition
        fragment.enterTransition = Fade()
        fragment.exitTransition = Fade()
        fragment.sharedElementReturnTransition = fragmentTransition
        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .addSharedElement(sharedView, sharedView.transitionName)
                .replace(R.id.menu_activity_container_framelayout, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
    }

    /**
     * Also gives the previous fragment, as tracked in currentFragment, the shared return
     * transition and the back transition as its exit. The pager fragment enters with the back
     * transition and uses it as its shared element return.
     */
    private fun replaceFragmentWithTransitionForGallery(fragment: Fragment, tag: String, sharedView: View) {
        sideMenu.setMenuOpen(false)
        if (isFragmentExist(tag)) return
        currentFragment?.let {
            it.sharedElementReturnTransition = fragmentTransition
            it.exitTransition = fragmentBackTransition
        }
        fragment.sharedElementEnterTransition = fragmentTransition
        fragment.enterTransition = fragmentBackTransition
        fragment.sharedElementReturnTransition = fragmentBackTransition
        fragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .addSharedElement(sharedView, sharedView.transitionName)
                .replace(R.id.menu_activity_container_framelayout, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss()
    }

    /**
     * A fragment counts as already shown only when it is found by tag, is visible and is not an
     * addon. So different addon items, which share BaseAddonFragment.TAG, can replace each other.
     * A tagged fragment that sits hidden on the back stack does not block a new push.
     */
    private fun isFragmentExist(tag: String): Boolean {
        val existedFragment = fragmentManager.findFragmentByTag(tag)
        if (existedFragment != null
                && existedFragment !is BaseAddonFragment
                && existedFragment.isVisible) {
            Timber.d("replaceFragment, skip $tag is currently on the screen")
            return true
        }
        return false
    }

    /**
     * Returns true when the press is used, checked in this order: an open side menu is closed,
     * then the container fragment may handle it through OnBackPressListener, then one back stack
     * entry is popped. False means none of these applied, and the caller handles the press.
     */
    fun onBackPressed(): Boolean {
        // check if drawer opened - close it
        if (sideMenu.isMenuOpen()) {
            sideMenu.setMenuOpen(false)
            return true
        }

        // check if active fragment handle back press
        val fragment = fragmentManager.findFragmentById(R.id.menu_activity_container_framelayout)
        // A fragment that handles back itself stops the press here, before any pop.
        if (fragment is OnBackPressListener && fragment.onBackPressed()) {
            return true
        }

        // check if some fragment on the back stack
        if (fragmentManager.backStackEntryCount != 0) {
            fragmentManager.popBackStack()
            return true
        }

        return false
    }

    companion object {
        private val TAG = NavigationControllerImpl::class.java.simpleName

        /**
         * Same as calling the constructor.
         */
        fun create(activity: MenuActivity,
                   sideMenu: SideMenu,
                   createActionBarController: (Toolbar, BaseActionBarController.OnMenuClosedListener) -> BaseActionBarController) =
                NavigationControllerImpl(activity, sideMenu, createActionBarController)

        /**
         * These keys are shared by createNotificationExtras and handleNotificationIntent, and the
         * two must agree.
         */
        private const val NOTIFICATION_DATA = "NOTIFICATION_DATA"
        private const val NOTIFICATION_TYPE_EXTRA = "NOTIFICATION_TYPE_EXTRA"
        private const val NOTIFICATION_ID = "NOTIFICATION_ID"
        /**
         * Marks a missing type. A type set explicitly to this value also selects routing by intent
         * action.
         */
        private const val NOTIFICATION_TYPE_DEFAULT_VALUE = -1

        /**
         * Builds the extras bundle that handleNotificationIntent reads. Passing -1 as the type
         * routes the intent by its action, and on the receiving side this class only logs data and
         * id.
         */
        fun createNotificationExtras(type: Int, data: String?, id: String?): Bundle {
            val bundle = Bundle()
            bundle.putInt(NOTIFICATION_TYPE_EXTRA, type)
            bundle.putString(NOTIFICATION_DATA, data)
            bundle.putString(NOTIFICATION_ID, id)
            return bundle
        }
    }

}
