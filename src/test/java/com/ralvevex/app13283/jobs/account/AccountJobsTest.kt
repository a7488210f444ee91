/*
 * Robolectric tests that drive the account screens of MenuActivity against the harness's
 * in-process backend store: sign-in, sign-up, password reset, social login, the timed login popup,
 * profiles, profile editing, device settings, profile tabs and token refresh or revocation. Each
 * test launches the activity through AppHarness, acts only through view ids and shown texts, and
 * pumps the main looper until a condition holds instead of sleeping. Results are checked on two
 * sides: the screen the app lands on, and the records the store or account manager holds
 * afterwards. The store is shared, so tests that change seeded rows put them back in finally
 * blocks. The Seen subscriber records login and logout events posted on the default EventBus.
 */
package com.ralvevex.app13283.jobs.account

import android.Manifest
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backendstub.Dates
import backendstub.Users
import backendstub.int
import backendstub.obj
import backendstub.str
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13283.fragment.account.MyAccountFragment
import com.ralvevex.app13283.fragment.account.editprofile.BaseEditProfileFragment
import com.ralvevex.app13283.fragment.account.logindialog.BaseLoginDialogFragment
import com.ralvevex.app13283.fragment.account.mysettings.MySettingsFragment
import com.ralvevex.app13283.fragment.chat.room.BaseChatRoomFragment
import com.ralvevex.app13283.fragment.history.mypurchaseinfo.BaseMyPurchaseInfoFragment
import com.ralvevex.app13283.fragment.profile.myprofile.BaseMyProfileFragment
import com.ralvevex.app13283.fragment.profile.userprofile.BaseUserProfileFragment
import com.ralvevex.app13283.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app13283.harness.AppHarness
import com.ralvevex.app13283.model.eventbus.profile.UserLoggedInEvent
import com.ralvevex.app13283.model.eventbus.profile.UserLoggedOutEvent
import com.ralvevex.app13283.util.getDeviceId
import com.ralvevex.app13283.util.getLanguageCodes
import com.ralvevex.app13283.view.cpb.CircularProgressButton
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * am and anna are getters, so they are read again on every use and follow whatever the harness
     * holds at that moment; anna is store user 2, and the !! fails the test at once if she is
     * missing.
     */
    private val h = AppHarness
    private val am get() = h.accountManager
    private val anna get() = h.store.user(2)!!
    /**
     * JUnit 4 makes a new test-class instance for each test method, so the event list starts empty
     * in every test.
     */
    private val seen = Seen()

    /**
     * Collects every login and logout event in arrival order; EventBus picks the overload by the
     * posted event's type.
     */
    class Seen {
        val events = mutableListOf<Any>()
        @Subscribe fun on(e: UserLoggedInEvent) { events += e }
        @Subscribe fun on(e: UserLoggedOutEvent) { events += e }
    }

    @Before fun listen() { h.reset(); EventBus.getDefault().register(seen) } // after the harness's new bus
    /**
     * Unregisters from the same default bus that listen registered on, so this instance never
     * receives events from later tests.
     */
    @After fun stop() = EventBus.getDefault().unregister(seen)

    @Test
    fun j20_guestOpensMyAccount_wrongPasswordShowsError_rightOneSignsIn() {
        val menu = h.launchTo(MenuActivity::class.java)
        h.chooseDrawerItem(menu, "My account")
        val acc = screen<MyAccountFragment>(menu)
        // The served app id points at no application, so the request for login types fails with an
        // error toast; the assertions below check that the form is still usable afterwards.
        h.store.servedAppId = 99999   // the login types fail; that is no failed sign-in
        click(acc, R.id.goToSignInBtn)
        waitErrorToast("No application with id 99999")
        h.store.servedAppId = null
        // After the failed request, the login button is back at its idle progress value and the
        // login_or_text separator is not shown.
        assertEquals(CircularProgressButton.IDLE_STATE_PROGRESS, (find(acc.requireView(), R.id.loginBtn) as CircularProgressButton).progress)
        assertFalse(all(acc.requireView()).any { it.id == R.id.login_or_text && it.isShown })
        type(acc, R.id.email_edit, "anna@example.com"); type(acc, R.id.password_edit, "wrong12")
        click(acc, R.id.loginBtn)
        waitErrorToast("The user name or password is incorrect.")
        // A wrong password must leave no token behind, so the later check proves that the token
        // came from the right password.
        assertFalse(am.isTokenExist)
        type(acc, R.id.password_edit, "anna123"); click(acc, R.id.loginBtn)
        // A successful login is seen as navigation away from MyAccountFragment, which is why the
        // test waits for the fragment to change.
        assertTrue(h.pumpUntil { h.currentFragment(menu) !is MyAccountFragment })
        assertTrue(am.isTokenExist)
        assertEquals("anna@example.com", am.restoreAccount()!!.email)
        assertTrue(seen.events.any { it is UserLoggedInEvent })
    }

    @Test
    fun j20_signUpRefusesTakenEmailAndRegistersNewOne() {
        val menu = h.launchTo(MenuActivity::class.java)
        menu.navigationController.goLoginSignIn()
        val acc = screen<MyAccountFragment>(menu)
        type(acc, R.id.sign_up_email_edit, "ben@example.com")
        type(acc, R.id.sign_up_password_edit, "secret1"); type(acc, R.id.confirm_password_edit, "secret1")
        // Both password fields match, so only the taken e-mail can cause the refusal.
        click(acc, R.id.sign_up_btn)
        waitErrorToast("E-mail 'ben@example.com' is already taken.")
        assertFalse(am.isAccountExist)
        // Only the e-mail field is retyped; the password fields still hold "secret1" from the
        // first attempt.
        type(acc, R.id.sign_up_email_edit, "newcomer@example.com"); click(acc, R.id.sign_up_btn)
        assertTrue(h.pumpUntil { am.isAccountExist && h.currentFragment(menu) !is MyAccountFragment })
        assertEquals("newcomer@example.com", am.restoreAccount()!!.email)
        // Checked against the store's own record, which proves that the typed password reached the
        // backend and not only the local account.
        assertTrue(Users.checkPassword(Users.byEmail(h.store, "newcomer@example.com")!!, "secret1"))
    }

    @Test
    fun j20_forgotPasswordMailsCodeAndReportsUnknownAddress() {
        val menu = h.launchTo(MenuActivity::class.java)
        menu.navigationController.goLoginSignIn()
        val acc = screen<MyAccountFragment>(menu)
        // The forgot-password form is reached from the sign-in page, so the sign-in page is opened
        // first.
        click(acc, R.id.goToSignInBtn); click(acc, R.id.forgot_password_tv)
        type(acc, R.id.emailEdit, "nobody@example.com"); click(acc, R.id.forgotPasswordButton)
        waitErrorToast("No account uses this e-mail address.")
        // The outbox size is taken after the refused attempt, so the wait below expects exactly
        // one new mail, addressed to the known user.
        val sent = h.store.all("outbox").size
        h.pump(1200)
        type(acc, R.id.emailEdit, "ben@example.com"); click(acc, R.id.forgotPasswordButton)
        assertTrue(h.pumpUntil { h.store.all("outbox").size == sent + 1 })
        assertEquals("ben@example.com", h.store.all("outbox").last().str("to"))
    }

    @Test
    fun j20_socialLoginLoadsProviderPageAndSignsInWithRedirectTokens() {
        val menu = h.launchTo(MenuActivity::class.java)
        menu.navigationController.goLoginSignIn()
        val acc = screen<MyAccountFragment>(menu)
        click(acc, R.id.goToSignInBtn)
        click(acc, R.id.socialLoginIv)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val web = find(acc.requireView(), R.id.webView) as WebView
        assertTrue(h.pumpUntil { shadowOf(web).lastLoadedUrl?.contains("account/externalLogin?provider=Facebook") == true })
        // The provider page's link, followed as the browser would: the app's client gets the page it is sent on to.
        val page = URL(shadowOf(web).lastLoadedUrl)
        // The link is resolved against the page URL, so a relative href still gives an absolute
        // address; the first href in the page is taken.
        val link = URL(page, Regex("href=\"([^\"]+)\"").find(page.readText())!!.groupValues[1]).openConnection() as HttpURLConnection
        // If redirects were followed automatically, HttpURLConnection would go on to the target
        // itself and the Location header with the tokens would not be readable here.
        link.instanceFollowRedirects = false
        // The redirect target is handed straight to the app's WebViewClient, which must pull the
        // sign-in out of that URL; the test then expects Anna to be signed in.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link.getHeaderField("Location"))
        assertTrue(h.pumpUntil { am.isAccountExist && h.currentFragment(menu) !is MyAccountFragment })
        assertEquals("anna@example.com", am.restoreAccount()!!.email)
    }

    @Test
    fun j21_loginPopupAfter20sForGuestSignsIn() = listOf(13283, 13284, 13285).forEach { app ->
        am.removeAccount()
        val menu = h.launchTo(MenuActivity::class.java, app)
        val list = h.currentFragment(menu)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val post = "Members' preview of the autumn collection."
        // Row 9 is scrolled into place first, because RecyclerView has a view holder only for
        // laid-out positions and would otherwise return null.
        fun row9(): View? { list.scrollToPosition(9); return list.findViewHolderForAdapterPosition(9)?.itemView }
        // A guest sees the members-only post (row 9) as unavailable, with Sign in; once signed in, its text.
        assertTrue("$app: guest row 9", h.pumpUntil { row9()?.let { it.findViewById<View>(R.id.login_button)?.isShown == true && post !in h.visibleTexts(it) } == true })
        // Together these fix the popup's timing: none after 15 seconds of idle main-looper time,
        // but showing by 21 seconds.
        later(15)
        assertTrue(popup(menu) == null)
        later(6)
        assertTrue(h.pumpUntil { popup(menu)?.dialog?.isShowing == true })
        val root = popup(menu)!!.dialog!!.window!!.decorView
        // The popup has its own copy of the sign-in form; these ids are looked up in the dialog's
        // window, not in the activity.
        root.findViewById<View>(R.id.go_to_sign_in_btn).performClick()
        root.findViewById<EditText>(R.id.email_edit).setText("anna@example.com")
        root.findViewById<EditText>(R.id.password_edit).setText("anna123")
        root.findViewById<View>(R.id.login_button).performClick()
        // A successful login must both store the account and remove the dialog fragment, whose tag
        // lookup then returns null.
        assertTrue(h.pumpUntil { am.isAccountExist && popup(menu) == null })
        // The members-only row must rebind after login and show the post's text without any
        // relaunch.
        assertTrue("$app: row 9", h.pumpUntil { row9()?.let { post in h.visibleTexts(it) } == true })
        menu.loginPopupConfig.dialogShown = false // as the screen's onDestroy does, for the next app's round
    }

    @Test
    fun j21_noLoginPopupWhenSignedInOrOnSignInScreen() {
        h.signIn()
        var menu = h.launchTo(MenuActivity::class.java)
        // 21 seconds is past the point where a guest gets the popup, so its absence here is caused
        // by the sign-in.
        later(21)
        assertTrue(popup(menu) == null)
        am.removeAccount()
        // A fresh launch as a guest, where only the open sign-in screen should hold the popup
        // back.
        menu = h.launchTo(MenuActivity::class.java)
        menu.navigationController.goLoginSignIn()
        later(21)
        assertTrue(popup(menu) == null)
    }

    @Test
    fun j23_myProfileWithTabs_otherProfileOpensChat_ownIdOpensMyProfile() {
        h.signIn()
        val menu = h.launchTo(MenuActivity::class.java)
        val my = h.chooseDrawerItem(menu, "My account") as BaseMyProfileFragment
        waitText(my.requireView(), "Anna Berg"); waitText(my.requireView(), "3 Quay Street")
        // The profile of a signed-in user shows four tabs; tab, below, selects them by index 0 to
        // 3.
        assertEquals(4, my.requireView().findViewById<RecyclerView>(R.id.tab_recycler).adapter!!.itemCount)
        // Profile 3 is Ben, another user, so the generic user-profile screen opens with a message
        // button.
        menu.navigationController.goProfile(3)
        val ben = screen<BaseUserProfileFragment>(menu)
        waitText(ben.requireView(), "Ben Ortiz")
        click(ben, R.id.send_message_button)
        screen<BaseChatRoomFragment>(menu)
        // Id 2 is the signed-in user's own id, so asking for that profile must open the my-profile
        // screen instead.
        menu.navigationController.goProfile(2)
        screen<BaseMyProfileFragment>(menu)
    }

    @Test
    fun j24_editProfileSavesName_wrongCurrentPasswordRefused_rightOneChangesIt() {
        // Deep copy of the seeded address, so the finally block can restore it after the countries
        // spinner changes it.
        val address = anna.get("account_address").deepCopy()
        try {
            h.signIn()
            val menu = h.launchTo(MenuActivity::class.java)
            val my = h.chooseDrawerItem(menu, "My account")!!
            waitText(my.requireView(), "Anna Berg")
            click(my, R.id.edit_profile_button_label)
            val edit = screen<BaseEditProfileFragment>(menu)
            // The form fills in asynchronously, so typing before "Anna" appears could be
            // overwritten by the loaded profile.
            assertTrue(h.pumpUntil { (find(edit.requireView(), R.id.first_name) as EditText).text.toString() == "Anna" })
            type(edit, R.id.first_name, "Annika")
            (find(edit.requireView(), R.id.countries_spinner) as Spinner).setSelection(1)
            click(edit, R.id.change_password_check)
            type(edit, R.id.current_password, "nope123"); type(edit, R.id.new_password, "anna456"); type(edit, R.id.confirm_new_password, "anna456")
            click(edit, R.id.save_account)
            waitErrorToast("The current password is incorrect.")
            // The wrong current password refuses only the password change: the new first name is
            // already stored, and the old password still checks.
            assertEquals("Annika", anna.str("first_name"))
            assertTrue(Users.checkPassword(anna, "anna123"))
            type(edit, R.id.current_password, "anna123"); click(edit, R.id.save_account)
            assertTrue(h.pumpUntil { Users.checkPassword(anna, "anna456") && h.currentFragment(menu) !is BaseEditProfileFragment })
            // The locally restored account also carries the new name once the save succeeds.
            assertEquals("Annika", am.restoreAccount()!!.firstName)
        } finally {
            // Runs whatever the outcome, so the shared user 2 keeps her seeded name, address and
            // password for the other tests.
            anna.addProperty("first_name", "Anna"); anna.add("account_address", address); Users.setPassword(anna, "anna123")
        }
    }

    @Test
    fun j25_settingsSavedForThisDevice_languageChangeRecreates() {
        // The language change can alter the default locale, so the start value is kept and
        // restored in finally.
        val locale = Locale.getDefault()
        try {
            h.signIn("ben@example.com", "ben123")   // a user who has saved no settings yet
            val menu = h.launchTo(MenuActivity::class.java)
            h.openDrawer(menu)
            menu.findViewById<View>(R.id.settings_container).performClick()
            val s = screen<MySettingsFragment>(menu)
            assertTrue(h.pumpUntil { s.requireView().findViewById<View>(R.id.content_container).isShown })
            // Toggles notifications; the stored show_notifications below must be false.
            click(s, R.id.notification_check)
            (find(s.requireView(), R.id.language_spinner) as Spinner).setSelection(getLanguageCodes().indexOfFirst { it.languageShortName == "de" })
            click(s, R.id.save_account)
            // Settings are stored per device, so the saved row is matched by this device's id
            // rather than by the user alone.
            val device = getDeviceId(menu)
            assertTrue(h.pumpUntil { h.store.all("device_settings").any { it.str("device_id") == device } })
            val saved = h.store.all("device_settings").first { it.str("device_id") == device }.getAsJsonObject("settings")
            assertFalse(saved.get("show_notifications").asBoolean)
            assertEquals("de", saved.getAsJsonObject("language").str("language_short_name"))
            // Robolectric's ActivityController.recreate() fails in windowFocusChanged; its NPE shows the recreate ran.
            val recreate = try { h.pump(2000); null } catch (e: NullPointerException) { e }
            assertTrue(recreate?.stackTrace?.any { it.methodName == "recreate" } == true)
        } finally {
            // User 3 is Ben, the account signed in above; removing his rows brings back the state
            // in which he has saved no settings.
            h.store.remove("device_settings") { it.int("user_id") == 3 }
            // Resets the first locally stored settings row to the first language code, writes it
            // back and closes the repository.
            AccountSettingsRepository().run { first()?.let { it.language = getLanguageCodes()[0]; add(it) }; close() }
            Locale.setDefault(locale)
        }
    }

    @Test
    fun j26_j27_myFeedTabShowsOwnPosts_purchaseTabOpensPurchase() {
        h.signIn()
        val menu = h.launchTo(MenuActivity::class.java)
        val my = h.chooseDrawerItem(menu, "My account")!!
        waitText(my.requireView(), "Saturday market, in pictures.")
        // Only the signed-in user's own posts belong in this tab, so a known post by someone else
        // must not be shown.
        assertFalse(h.visibleTexts(my.requireView()).any { it.contains("Thanks for a lovely workshop!") })
        tab(my, 1)
        // Tab 1 lists purchases; row opens purchase 951 through the row's own click handler.
        row(my, R.id.purchase_id, "951").performClick()
        waitText(screen<BaseMyPurchaseInfoFragment>(menu).requireView(), "House blend beans 250 g")
    }

    @Test
    fun j28_appointmentsTab_pastOneIsCompleted_futureOneDeclined() {
        // A start three days ahead at 11:00 UTC is still in the future, so the app must offer to
        // decline the booking rather than show it as completed.
        val future = Dates.iso(LocalDateTime.now(ZoneOffset.UTC).plusDays(3).withHour(11).withMinute(0))
        val bk = h.store.insert("bookings", obj("reference_number" to "BKTEST28", "items" to listOf(obj("service_id" to 513, "staff_id" to 534,
            "start_time" to future, "end_time" to future.replace("T11:", "T12:"), "price" to 30.0)), "currency_id" to 1, "status" to 0, "_user_id" to 2))
        try {
            // Calendar permissions are granted before launch, so the appointments screen does not
            // stop at a permission request.
            shadowOf(h.app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
            h.signIn()
            val menu = h.launchTo(MenuActivity::class.java)
            val my = h.chooseDrawerItem(menu, "My account")!!
            waitText(my.requireView(), "Anna Berg")
            tab(my, 2)
            // Booking 971 is a seeded past booking and must show the completed label.
            assertEquals(my.getString(R.string.APPOINTMENT_COMPLETED), status(row(my, R.id.booking_id_tv, "971")).text.toString())
            val decline = status(row(my, R.id.booking_id_tv, bk.int("id").toString()))
            assertEquals(my.getString(R.string.DECLINE), decline.text.toString())
            decline.performClick()
            assertTrue(h.pumpUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Confirming the decline changes the stored booking's status from 0 to 1.
            assertTrue(h.pumpUntil { bk.int("status") == 1 })
        } finally {
            // Removed by its reference, so a failed run does not leave the extra booking for later
            // tests.
            h.store.remove("bookings") { it.str("reference_number") == "BKTEST28" }
        }
    }

    @Test
    fun j29_wishListOpensProductAndDeletesWish() {
        // The seeded wish is kept, so the finally block can put it back after the delete.
        val wish = h.store.all("wishes").first { it.int("id") == 991 }
        try {
            h.signIn()
            val menu = h.launchTo(MenuActivity::class.java)
            var my = h.chooseDrawerItem(menu, "My account")!!
            waitText(my.requireView(), "Anna Berg")
            tab(my, 3)
            // Price text as the row shows it, with the amount and currency code run together.
            assertEquals("24.0USD", row(my, R.id.product_title, "Dinner plate").findViewById<TextView>(R.id.product_price).text.toString())
            row(my, R.id.product_title, "Dinner plate").findViewById<View>(R.id.product_container).performClick()
            screen<BaseProductDetailsFragment>(menu)
            menu.onBackPressed()
            // Going back rebuilds the profile screen, so it is fetched again and tab 3 is selected
            // again.
            my = screen<BaseMyProfileFragment>(menu)
            tab(my, 3)
            row(my, R.id.product_title, "Dinner plate").findViewById<View>(R.id.delete_container).performClick()
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertTrue(h.pumpUntil { h.store.all("wishes").none { it.int("id") == 991 } })
        } finally {
            // Put back only when missing, so a run that failed before the delete does not add a
            // duplicate.
            if (h.store.all("wishes").none { it.int("id") == 991 }) h.store.insert("wishes", wish)
        }
    }

    @Test
    fun j38_expiredTokenRefreshedSilently() {
        h.signIn()
        val old = am.restoreAccessToken()
        val menu = h.launchTo(MenuActivity::class.java)
        // Tokens expire after launch, so the next authorized request must refresh the token
        // itself.
        h.store.expireAccessTokens()
        val my = h.chooseDrawerItem(menu, "My account")!!
        waitText(my.requireView(), "Anna Berg")
        assertTrue(am.isAccountExist)
        // A new access token and the profile still on screen show that the refresh happened
        // without signing the user out.
        assertNotEquals(old, am.restoreAccessToken())
        assertTrue(h.currentFragment(menu) is BaseMyProfileFragment)
    }

    @Test
    fun j38_refusedRefreshLogsOutAndOpensSignIn() {
        h.signIn()
        val menu = h.launchTo(MenuActivity::class.java)
        // A revoked token cannot be refreshed, so the next request must end the session.
        h.store.revoke(am.restoreAccessToken())
        h.chooseDrawerItem(menu, "My account")
        screen<MyAccountFragment>(menu)
        // Both the account and the token must be gone, not only one of them.
        assertFalse(am.isAccountExist || am.isTokenExist)
        assertTrue(seen.events.any { it is UserLoggedOutEvent })
    }

    // ---- helpers: act on the app's own screens ----

    private inline fun <reified T : Fragment> screen(menu: MenuActivity): T {
        // Waits until the current fragment is a resumed T, captures it through also, then pumps
        // 300 ms so its views can settle; the failure message names the fragment that was found
        // instead.
        var f: T? = null
        assertTrue("no ${T::class.simpleName} (is ${h.currentFragment(menu)})",
            h.pumpUntil { (h.currentFragment(menu) as? T)?.takeIf { it.isResumed }.also { f = it } != null })
        h.pump(300)
        return f!!
    }

    /**
     * Moves the main looper's clock forward by s seconds, running every task due within that time,
     * then pumps a little more.
     */
    private fun later(s: Long) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s)); h.pump(300) }

    /**
     * null while no login dialog fragment with that tag is added.
     */
    private fun popup(menu: MenuActivity) = menu.supportFragmentManager.findFragmentByTag(BaseLoginDialogFragment.TAG) as? BaseLoginDialogFragment

    /**
     * Depth-first list with the root first and then each child's subtree in order; a plain View
     * gives a list of itself only.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Waits for a shown view with the id anywhere under root; the failure message uses the id's
     * resource name.
     */
    private fun find(root: View, id: Int): View {
        var f: View? = null
        assertTrue("no ${root.resources.getResourceEntryName(id)}", h.pumpUntil { f = all(root).firstOrNull { it.id == id && it.isShown }; f != null })
        return f!!
    }

    private fun click(f: Fragment, id: Int) { find(f.requireView(), id).performClick(); h.pump(200) }

    /**
     * Sets the text with no pump afterwards; the following click does the pumping.
     */
    private fun type(f: Fragment, id: Int, s: String) = (find(f.requireView(), id) as EditText).setText(s)

    /**
     * Substring match, so a label such as "Anna Berg, 3 Quay Street" would satisfy "Anna Berg".
     */
    private fun waitText(root: View, text: String) =
        assertTrue("no '$text' in ${h.visibleTexts(root)}", h.pumpUntil { h.visibleTexts(root).any { it.contains(text) } })

    /**
     * For a toast with a custom view, joins the texts of all its TextViews with ", "; otherwise
     * the plain toast text, or "" when there has been no toast.
     */
    private fun lastToast(): String = ShadowToast.getLatestToast()?.view?.let { v -> all(v).filterIsInstance<TextView>().joinToString { it.text } }
        ?: ShadowToast.getTextOfLatestToast()?.toString() ?: ""

    /** An error toast with the server's [text] comes up. */
    private fun waitErrorToast(text: String) {
        // Only a toast shown after this point counts, so an identical error left from an earlier
        // attempt cannot satisfy the wait.
        val n = ShadowToast.shownToastCount()
        assertTrue("no error toast '$text'", h.pumpUntil { ShadowToast.shownToastCount() > n && lastToast() == text })
    }

    private fun tab(my: Fragment, i: Int) {
        val tabs = my.requireView().findViewById<RecyclerView>(R.id.tab_recycler)
        tabs.scrollToPosition(i)
        // The result of the wait is ignored; if the holder never appears, the !! below fails.
        h.pumpUntil(2_000) { tabs.findViewHolderForAdapterPosition(i) != null }
        // Clicks the first view in the holder that has a click listener, which may be the item
        // view itself.
        all(tabs.findViewHolderForAdapterPosition(i)!!.itemView).first { it.hasOnClickListeners() }.performClick()
        h.pump(500)
    }

    /** The shown recycler row holding a view [id] whose text is [text]. */
    private fun row(f: Fragment, id: Int, text: String): View {
        var r: View? = null
        assertTrue("no row $text in ${h.visibleTexts(f.requireView())}", h.pumpUntil {
            // The matching TextView is climbed to the ancestor whose parent is a RecyclerView,
            // that is, the whole row; a match outside any RecyclerView makes first throw instead
            // of waiting on.
            r = all(f.requireView()).firstOrNull { it.id == id && it.isShown && (it as? TextView)?.text?.toString()?.contains(text) == true }
                ?.let { v -> generateSequence(v) { it.parent as? View }.first { it.parent is RecyclerView } }
            r != null })
        return r!!
    }

    /**
     * Looks up the appointment status view inside a row; it is null if the row has none.
     */
    private fun status(row: View) = row.findViewById<TextView>(R.id.appointment_status)
}
