package com.ralvevex.app13283.harness

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backendstub.BackendServer
import backendstub.Store
import com.ralvevex.app13283.Configuration
import com.ralvevex.app13283.MainApplication
import com.ralvevex.app13283.R
import com.ralvevex.app13283.ServerUrlSetting
import com.ralvevex.app13283.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13283.activity.splash.SplashActivity
import com.ralvevex.app13283.component.AccountManager
import com.ralvevex.app13283.component.module.AccountManagerModule
import com.ralvevex.app13283.component.module.RestModule
import com.ralvevex.app13283.component.stat.UnreadMessagesConfig
import com.yarolegovich.slidingrootnav.SlidingRootNavLayout
import java.net.URI
import java.time.Duration
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * Runs the app from its launcher against the backend stand-in on loopback: one port per Robolectric sandbox,
 * the app's server setting pointed at it before Configuration is read, and a stand-in freshly seeded for each
 * test (each test has its own Application), so no test sees what another one changed.
 */
object AppHarness {

    private var current = BackendServer()
    val baseUrl: String = current.start(0)
    private var owner: Any? = null

    /** The stand-in of the running test. */
    val server: BackendServer get() {
        val app = RuntimeEnvironment.getApplication()
        if (owner !== app) {
            if (owner != null) current.stop().also { current = BackendServer().apply { start(URI(AppHarness.baseUrl).port) } }
            // The screens of earlier tests stay subscribed to the process-wide EventBus: a new bus for each test.
            EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
            owner = app
        }
        return current
    }

    val store: Store get() = server.store

    init {
        System.setProperty(ServerUrlSetting.PROPERTY, baseUrl)
        check(Configuration.SERVER_API_URL == baseUrl) { "Configuration was read before the harness: ${Configuration.SERVER_API_URL}" }
    }

    val app: MainApplication get() = RuntimeEnvironment.getApplication() as MainApplication

    /** Points the app at this server again (other tests may move the setting) and clears the stand-in's switches. */
    fun reset() {
        System.setProperty(ServerUrlSetting.PROPERTY, baseUrl)
        store.servedAppId = null
        store.stoppedAppIds.clear()
    }

    /**
     * Launches SplashActivity as the launcher does. [appId] is served by the stand-in for the built-in id,
     * or, with [viaExtra], handed in as SplashActivity.start(ctx, appId, ...) does (the app stores it).
     * [server] then sets up the stand-in (e.g. `{ stoppedAppIds += 13283 }`).
     */
    fun launch(appId: Int = 13283, grantLocation: Boolean = true, viaExtra: Boolean = false, server: Store.() -> Unit = {}): SplashActivity {
        reset()
        // Frames wait for the clock (idleFor) instead of moving it: the app's endless progress animations would keep idle() busy.
        ShadowChoreographer.setPaused(true)
        if (!viaExtra) store.servedAppId = appId
        store.server()
        if (grantLocation) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val intent = Intent(app, SplashActivity::class.java)
        if (viaExtra) intent.putExtra("APP_ID_EXTRA", appId)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }

    /** Launches and follows the started screens until one of class [cls] is up. */
    fun <T : Activity> launchTo(cls: Class<T>, appId: Int = 13283, grantLocation: Boolean = true, viaExtra: Boolean = false): T {
        launch(appId, grantLocation, viaExtra)
        return followTo(cls)
    }

    /**
     * Runs the main looper, moving its clock on by [stepMs] a round (0: only what is due), with short real
     * waits for answers on OkHttp threads, until [done] holds or [timeoutMs] of real time pass. With [drawing]
     * each round also draws that view, as the screen would: scrolling animations (DrawerLayout's) move on there.
     */
    fun pumpUntil(timeoutMs: Long = 10_000, stepMs: Long = 20, drawing: View? = null, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        val looper = shadowOf(Looper.getMainLooper())
        val canvas = drawing?.let { Canvas(Bitmap.createBitmap(maxOf(it.width, 1), maxOf(it.height, 1), Bitmap.Config.ARGB_8888)) }
        while (true) {
            if (stepMs > 0) looper.idleFor(Duration.ofMillis(stepMs)) else looper.idle()
            if (canvas != null) drawing.draw(canvas)
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(5)
        }
    }

    fun pump(ms: Long) { pumpUntil(ms) { false } }

    /** The next activity the app started (from any activity or service), created and resumed; null after the timeout. */
    fun follow(timeoutMs: Long = 10_000, stepMs: Long = 20): Activity? {
        var intent: Intent? = null
        // Intents without a component (the system's permission request) are passed over.
        pumpUntil(timeoutMs, stepMs) { intent = shadowOf(app).nextStartedActivity; intent?.component != null }
        val started = intent ?: return null
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(started.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, started).setup().get()
    }

    /** Follows started activities until one of class [cls] comes up. */
    fun <T : Activity> followTo(cls: Class<T>, timeoutMs: Long = 10_000): T {
        val seen = mutableListOf<String>()
        while (true) {
            val next = follow(timeoutMs) ?: throw AssertionError("${cls.simpleName} not started; started: $seen")
            seen += next.javaClass.simpleName
            if (cls.isInstance(next)) { pumpUntil(500) { false }; return cls.cast(next) }
        }
    }

    /** Signs [email] in through the app's own MyAccountRepository and AccountManager (token and account stored). */
    fun signIn(email: String = "anna@example.com", password: String = "anna123", appId: Int = 13283) {
        reset()
        val repository = app.injector!!.myAccountRepository()
        val done = arrayOfNulls<Any>(1)
        val job = Job()
        repository.login(appId, email, password, job, { token ->
            accountManager.storeToken(token.accessToken, token.refreshToken)
            repository.getAccount(job, { LoggedUserSessionHelper.logInUser(accountManager, it); done[0] = it },
                { _, msg -> done[0] = AssertionError("account: $msg") })
        }, { _, msg -> done[0] = AssertionError("login: $msg") })
        check(pumpUntil(10_000, 0) { done[0] != null }) { "sign-in timed out" }
        (done[0] as? Throwable)?.let { throw it }
    }

    val accountManager: AccountManager get() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        return AccountManagerModule().provideAccountManager(prefs, UnreadMessagesConfig(prefs), RestModule().provideGson())
    }

    /** The screen shown in MenuActivity's container. */
    fun currentFragment(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.menu_activity_container_framelayout)

    /** The drawer's rows (the navigation_recycler), laid out or not. */
    fun drawerRows(activity: Activity): RecyclerView = activity.findViewById(R.id.navigation_recycler)!!

    /** The drawer rows' texts, each row bound through the drawer's own adapter (also those scrolled out of sight). */
    fun drawerItems(activity: Activity): List<String> {
        val rows = drawerRows(activity)
        val adapter = rows.adapter!!
        return (0 until adapter.itemCount).map { rowText(bindRow(rows, it)) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindRow(rows: RecyclerView, position: Int): View {
        val adapter = rows.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(rows, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    private fun rowText(row: View) = row.findViewById<TextView>(R.id.item_text)?.text?.toString().orEmpty()

    /**
     * Chooses the drawer row [name] as a user does: scrolls it into the laid-out rows and clicks it; then waits
     * until the container holds another resumed screen, which it returns (the old one when nothing changed).
     */
    fun chooseDrawerItem(activity: FragmentActivity, name: String): Fragment? {
        val before = currentFragment(activity)
        openDrawer(activity)
        val rows = drawerRows(activity)
        val position = drawerItems(activity).indexOf(name)
        if (position < 0) throw AssertionError("no drawer item $name in ${drawerItems(activity)}")
        rows.scrollToPosition(position)
        pumpUntil(2_000) { rows.findViewHolderForAdapterPosition(position) != null }
        val row = rows.findViewHolderForAdapterPosition(position)?.itemView ?: bindRow(rows, position)
        row.performClick()
        val decor = activity.window.decorView
        pumpUntil(5_000, drawing = decor) { currentFragment(activity).let { it != null && it !== before && it.isResumed } }
        pumpUntil(300, drawing = decor) { false }
        return currentFragment(activity)
    }

    /** Opens the drawer with the shown toolbar's navigation button, as a user does (without one, as a swipe would). */
    fun openDrawer(activity: Activity) {
        val decor = activity.window.decorView
        val bar = views(decor).filterIsInstance<Toolbar>().firstOrNull { it.isShown && it.navigationIcon != null }
        val button = bar?.let { views(it).firstOrNull { v -> v is ImageButton && v.drawable === it.navigationIcon } }
        val drawer = views(decor).firstOrNull { it is DrawerLayout || it is SlidingRootNavLayout }
        if (button != null) button.performClick()
        else if (drawer is SlidingRootNavLayout) drawer.openMenu() else (drawer as DrawerLayout).openDrawer(GravityCompat.START)
        pumpUntil(2_000, drawing = decor) { if (drawer is SlidingRootNavLayout) drawer.isMenuOpened else (drawer as DrawerLayout).isDrawerOpen(GravityCompat.START) }
    }

    /** [root] and every view under it. */
    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** Texts of the shown TextViews under [root], in layout order. */
    fun visibleTexts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && !v.text.isNullOrBlank()) out += v.text.toString().trim()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun visibleTexts(activity: Activity): List<String> = visibleTexts(activity.window.decorView)

    /**
     * Answers the picker (gallery or files) that [activity] started last as Android's do: with a content:// Uri
     * that names no file; [PickedContent] tells its name [name], the content resolver gives its [bytes].
     */
    fun answerPicker(activity: Activity, name: String, bytes: ByteArray) {
        Robolectric.setupContentProvider(PickedContent::class.java, "picked.test")
        val uri = Uri.parse("content://picked.test/document/" + System.nanoTime())
        PickedContent.names[uri] = name
        shadowOf(app.contentResolver).registerInputStream(uri, bytes.inputStream())
        val picker = shadowOf(activity).nextStartedActivityForResult!!
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    class PickedContent : ContentProvider() {
        companion object { val names = mutableMapOf<Uri, String>() }
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(names[uri])) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
