/*
 * Hosts the main screen: it builds one of three side-menu styles from the stored menu type, gives
 * the result to a navigation controller, and routes launch and new intents, event-bus messages and
 * back presses through that controller. onCreate runs in a fixed order. The presenter comes first,
 * since it may change the locale and restores the cart. The layout direction and a config check
 * follow, and the check can send the user to the splash screen before any drawer exists. The
 * drawer is built next, and only a fresh launch opens the first menu item. Event-bus subscriptions
 * live between onStart and onStop, so the handlers fire only while the screen is started.
 */
package com.ralvevex.app13283.activity.menu

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.BlockScreenActivity
import com.ralvevex.app13283.activity.base.BasePresenterActivity
import com.ralvevex.app13283.activity.menu.actionbarcontroller.BaseActionBarController
import com.ralvevex.app13283.activity.menu.actionbarcontroller.DrawerActionBarController
import com.ralvevex.app13283.activity.menu.actionbarcontroller.SlidingActionBarController
import com.ralvevex.app13283.activity.menu.drawerinitializer.BaseNavigationDrawerState
import com.ralvevex.app13283.activity.menu.drawerinitializer.BlueberryNavigationDrawerInitializer
import com.ralvevex.app13283.activity.menu.drawerinitializer.SubstanceNavigationDrawerInitializer
import com.ralvevex.app13283.activity.menu.drawerinitializer.VioletNavigationDrawerInitializer
import com.ralvevex.app13283.activity.menu.navigationcontroller.DrawerSideMenu
import com.ralvevex.app13283.activity.menu.navigationcontroller.NavigationControllerImpl
import com.ralvevex.app13283.activity.menu.navigationcontroller.SlidingSideMenu
import com.ralvevex.app13283.activity.splash.SplashActivity
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13283.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13283.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app13283.model.eventbus.chat.ChatOpenedEvent
import com.ralvevex.app13283.model.eventbus.chat.UpdateMenuAdapterEvent
import com.ralvevex.app13283.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app13283.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app13283.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app13283.model.settings.NavigationItem
import com.ralvevex.app13283.model.settings.menu.MenuType
import com.ralvevex.app13283.push.PushServiceStarter
import com.ralvevex.app13283.service.ChatService
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.util.extension.android.setInputHiddenAdjustPan
import com.ralvevex.app13283.util.permission.PermissionHelper
import com.ralvevex.app13283.util.popup.PopupService
import com.ralvevex.app13283.view.dialog.ShareDialogHelper
import com.yarolegovich.slidingrootnav.SlideGravity
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder

import java.util.Locale

import kotlinx.android.synthetic.main.activity_menu.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Serves as the MenuContract.View for MenuPresenter, passing itself as the activity and giving the
 * presenter back to the base class.
 */
class MenuActivity : BasePresenterActivity(), MenuContract.View {

    /**
     * Assigned in initPresenter during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var menuPresenter: MenuPresenter

    /**
     * Reads the lateinit field on every access, so the base class must not ask for presenter
     * before initPresenter has run.
     */
    override val presenter: BasePresenter get() {
        return menuPresenter
    }

    override val activity: AppCompatActivity
        get() = this

    /**
     * Holds the helper for one pending permission request; requestPermission replaces it and the
     * result callback clears it.
     */
    private var permissionHelper: PermissionHelper? = null

    /**
     * Created on first access, which on a fresh launch is the checkAnyTrigger call in onCreate.
     */
    override val popupService by lazy { PopupService(this, this)  }
    /**
     * Set by whichever init*Menu helper initDrawer selects; the private setter keeps other classes
     * from replacing it.
     */
    override lateinit var navigationController: NavigationControllerImpl
        private set
    /**
     * Receives the chat counter updates and profile refreshes that the event handlers below send.
     */
    private lateinit var drawerState: BaseNavigationDrawerState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        setContentView(R.layout.activity_menu)
        initPresenter()
        initViewDirection()
        // Returning here skips the drawer and token setup; the presenter already exists, so
        // onDestroy can still call it after finish().
        if (handleInvalidAppConfig()) return
        setInputHiddenAdjustPan()
        initDrawer()
        // A null bundle means a fresh launch: open the first configured navigation item, treat the
        // launch intent as a possible notification and check popup triggers. A recreated activity
        // skips all three.
        if (savedInstanceState == null) {
            Timber.d("onCreate, first time")
            val navigationItems = menuConfigStorage.navigationItems
            navigationController.getDrawerRunnables(navigationItems[0].type,
                    navigationItems[0].itemId, false).run()
            navigationController.handleNotificationIntent(intent)
            popupService.checkAnyTrigger()
        } else {
            Timber.d("onCreate, activity recreated")
        }
        // Task styling and push/chat registration run on both fresh and recreated starts.
        initTask()
        onRegisterDeviceToken()
    }

    /**
     * Returns true after starting the splash screen and finishing this activity when the stored
     * app config is invalid; the caller must stop setup at that point.
     */
    private fun handleInvalidAppConfig(): Boolean {
        if (!appConfigStorage.isValid) {
            SplashActivity.start(this)
            finish()
            return true
        }
        return false
    }

    private fun initPresenter() {
        // The locale is applied to baseContext only when the presenter allows locale changes, and
        // this happens before the cart is restored.
        val presenter = MenuPresenter(this).apply {
            if (getCanChangeAppLocale()) {
                setAppLocale(baseContext)
            }
            restoreCart()
        }
        menuPresenter = presenter
    }

    // Arabic and Hebrew locales get a right-to-left layout
    private fun initViewDirection() {
        // Applies only on API 26 and above; older versions keep the default direction. The
        // language check ignores case, so "AR" matches as well, and "iw" is the older code Java's
        // Locale reports for Hebrew.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            window.decorView.layoutDirection =
                    if ("ar".equals(Locale.getDefault().language, true)
                            || "iw".equals(Locale.getDefault().language, true)) View.LAYOUT_DIRECTION_RTL
                    else View.LAYOUT_DIRECTION_LTR
        }
    }

    private fun initDrawer() {
        // Any other menu type falls into the empty branch, and then neither navigationController
        // nor drawerState is assigned.
        when (menuConfigStorage.menuConfig.menuType) {
            MenuType.ESSENTIAL -> initEssentialMenu()
            MenuType.SUBSTANCE -> initSubstanceMenu()
            MenuType.VIOLET_DREAMS -> initVioletMenu()
            else -> {}
        }
    }

    private fun initEssentialMenu() {
        // The sliding root nav wraps the content, and the content takes no clicks while the menu
        // is open. The gravity is set only when the locale may change; otherwise the library
        // default applies.
        val nav = SlidingRootNavBuilder(this)
                .withMenuLayout(R.layout.content_navigation_drawer_blueberry)
                .withContentClickableWhenMenuOpened(false)
                .apply {
                    if (menuPresenter.getCanChangeAppLocale()) {
                        withGravity(menuSlidingGravity)
                    }
                }
                .inject()
        val sideMenu = SlidingSideMenu(nav)
        // Creation of the action-bar controller waits until navigationController receives a
        // toolbar through initActionBar.
        val createActionBarController = { toolbar: Toolbar,
                                          menuClosedListener: BaseActionBarController.OnMenuClosedListener ->
            SlidingActionBarController(activity, drawerLayout, nav, toolbar, menuTemplate, menuClosedListener)
        }
        navigationController = NavigationControllerImpl.create(this, sideMenu, createActionBarController)
        drawerState = BlueberryNavigationDrawerInitializer.init(this, drawerLayout, nav)
    }

    private fun initSubstanceMenu() {
        val createActionBarController = { toolbar: Toolbar,
                                          menuClosedListener: BaseActionBarController.OnMenuClosedListener ->
            DrawerActionBarController(activity, drawerLayout, toolbar, menuTemplate, menuClosedListener)
        }
        // drawerLayout!! throws if the inflated layout has no drawer view. The Substance and
        // Violet menus share DrawerSideMenu and DrawerActionBarController and differ only in their
        // drawer initializer.
        navigationController = NavigationControllerImpl.create(this, DrawerSideMenu(drawerLayout!!), createActionBarController)
        drawerState = SubstanceNavigationDrawerInitializer.init(this, drawerLayout, drawerContainer, fragmentContainer)
    }

    private fun initVioletMenu() {
        val createActionBarController = { toolbar: Toolbar,
                                          menuClosedListener: BaseActionBarController.OnMenuClosedListener ->
            DrawerActionBarController(activity, drawerLayout, toolbar, menuTemplate, menuClosedListener)
        }
        navigationController = NavigationControllerImpl.create(this, DrawerSideMenu(drawerLayout!!), createActionBarController)
        // Unlike the other two styles, the Violet style builds an initializer instance and asks it
        // for the state through prepareState.
        drawerState = VioletNavigationDrawerInitializer(this, drawerLayout, drawerContainer).prepareState()
    }

    override fun initActionBar(toolbar: Toolbar) {
        navigationController.initActionBar(toolbar)
    }

    private fun initTask() {
        Timber.d("initTask")
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, sets only the recents color to brandColor and passes no label
            // or icon.
            setTaskDescription(ActivityManager.TaskDescription(null, null, brandColor))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent delivered to the running instance goes through the same notification handling
        // as the launch intent in onCreate.
        navigationController.handleNotificationIntent(intent)
    }

    override fun onRegisterDeviceToken() {
        Timber.d("onRegisterDeviceToken")
        PushServiceStarter.create().start(this)
        ChatService.tryConnect(this)
    }

    override fun onUnregisterDeviceToken() {
        Timber.d("onUnregisterDeviceToken")
        // Reverses onRegisterDeviceToken: the presenter handles the token and the chat connection
        // is closed.
        menuPresenter.requestUnregisterDeviceToken(this)
        ChatService.disconnect(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState")
        // The cart is saved through the presenter rather than in outState; initPresenter restores
        // it on the next create.
        menuPresenter.storeCart()
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Tries the chat connection again on every start, so it is retried when the screen comes
        // back from the background.
        ChatService.tryConnect(this)
        // EventBus throws if the same subscriber registers twice, so this call must stay paired
        // with the unregister in onStop.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Runs on every resume, so the login-popup and share-dialog checks repeat each time the
        // user returns.
        LoginPopupHelper.showLoginDialogIfNecessary(accountManager, loginPopupConfig, this, this)
        attemptShowShareDialog()
        navigationController.updateMenuState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnauthorizedReceived(event: UnauthorizedReceivedEvent) {
        Timber.d("onUnauthorizedReceived")
        // Acts only when no account is left; otherwise the event is ignored.
        if (!accountManager.isAccountExist) {
            ChatService.disconnect(this)
            navigationController.onUnauthorizedReceived()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateMenuAdapterEvent(event: UpdateMenuAdapterEvent) {
        Timber.d("onUpdateMenuAdapterEvent(event = [${event}])")
        // The event only signals a change; the count itself comes from unreadMessagesConfig.
        drawerState.updateItemCounter(NavigationItem.MenuType.CHAT, unreadMessagesConfig.unreadCounter)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatReceivedEvent(event: ChatMessageReceivedEvent) {
        Timber.d("onChatReceivedEvent(event = [${event}])")
        navigationController.onChatMessageReceived()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatOpenedEvent(event: ChatOpenedEvent) {
        Timber.d("onChatOpenedEvent(event = [${event}])")
        navigationController.onChatRoomOpened(event.conversationId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        // The activity finishes first, and it can still be used as the context for the block
        // screen launch.
        finish()
        BlockScreenActivity.start(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedInReceived(event: UserLoggedInEvent) {
        Timber.d("onUserLoggedInReceived(event = [${event}])")
        drawerState.refreshUserProfile()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserLoggedOutReceived(event: UserLoggedOutEvent) {
        Timber.d("onUserLoggedOutReceived(event = [${event}])")
        drawerState.refreshUserProfile()
        // In a private app, logging out leads to the private login screen and closes this one;
        // other apps stay here with the refreshed profile.
        if (appConfigStorage.isPrivateApp) {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileEditReceived(event: ProfileEditEvent) {
        Timber.d("onProfileEditReceived(event = [${event}])")
        drawerState.refreshUserProfile()
    }

    private fun attemptShowShareDialog() {
        Timber.d("attemptShowShareDialog")
        // Shows the dialog only when the app has not been shared yet and the share session has
        // expired.
        if (!marketingPopupConfig.isShared && marketingPopupConfig.isSessionForShareExpired) {
            ShareDialogHelper(this, marketingPopupConfig, brandColor, appConfigStorage.appSettings.shareConfig.app)
                    .show()
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard()
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        menuPresenter.onDestroy()
    }

    override fun onBackPressed() {
        Timber.d("onBackPressed")
        // The controller returns true when it has handled the back press, for example by closing
        // the menu; otherwise the default back behavior runs.
        if (!navigationController.onBackPressed()) {
            super.onBackPressed()
        }
    }

    /**
     * An RTL configuration slides the menu in from the right, and every other direction slides it
     * in from the left.
     */
    private val menuSlidingGravity: SlideGravity
        get() = if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            SlideGravity.RIGHT
        } else SlideGravity.LEFT

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the pending helper and then drops it; a result that arrives with no
        // pending helper is ignored.
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
        permissionHelper = null
    }

    override fun requestPermission(permissionHelper: PermissionHelper) {
        this.permissionHelper = permissionHelper
        // Stores the helper before it requests permissions, so the later result callback can reach
        // it.
        this.permissionHelper?.attemptRequestPermissions(this)
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, MenuActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Delegates to NavigationControllerImpl, so callers build extras in the same format that
         * handleNotificationIntent reads.
         */
        fun createNotificationExtras(type: Int, data: String?, targetId: String?): Bundle {
            return NavigationControllerImpl.createNotificationExtras(type, data, targetId)
        }
    }
}
