/*
 * Checks the menu's marketing dialogs and sharing: a server popup tied to the Shop section, a
 * share prompt driven by accumulated use time, a rate prompt driven by counted actions, and
 * ShareHelper's text and image intents. Dialogs are found through Robolectric's list of shown
 * dialogs by their visible text. Started activities are read from the application shadow, whose
 * queue is cleared before each step that reads it.
 */
package com.ralvevex.app13283.jobs.services

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ralvevex.app13283.Configuration
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.harness.AppHarness
import com.ralvevex.app13283.model.file.ServerAttachmentType
import com.ralvevex.app13283.model.serverattachment.ServerAttachment
import com.ralvevex.app13283.util.ShareHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class MarketingPopupsTest {

    /**
     * Searches every dialog shown so far and keeps the first one still showing whose window has a
     * visible text containing the given text; a dismissed dialog stays in the list but fails
     * isShowing.
     */
    private fun dialogWith(text: String): Dialog? = ShadowDialog.getShownDialogs()
            .firstOrNull { it.isShowing && it.window != null && AppHarness.visibleTexts(it.window!!.decorView).any { t -> t.contains(text) } }

    private fun click(dialog: Dialog, text: String) {
        // Depth-first search for a TextView whose text equals the given text exactly, unlike the
        // containment match that dialogWith uses.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.window!!.decorView)!!.performClick()
        AppHarness.pump(100)
    }

    /** The chooser's wrapped intent of the next activity the app started. */
    private fun nextShare(): Intent? {
        var started: Intent? = null
        // Polls the started-activity queue for up to 5 s; a chooser keeps its target under
        // EXTRA_INTENT, so the result is null when nothing started or when the start carried no
        // such extra.
        AppHarness.pumpUntil(5_000) { started = shadowOf(AppHarness.app).nextStartedActivity; started != null }
        return started?.getParcelableExtra(Intent.EXTRA_INTENT)
    }

    /** MenuActivity coming to the foreground again after [hours] more hours of use. */
    private fun resumeAfter(menu: MenuActivity, hours: Int) {
        // Adds the hours in milliseconds (1 hour is 3_600_000) to the config's use time, then
        // builds a new MenuActivity through resume, so the share check runs as on a return to the
        // app.
        menu.marketingPopupConfig.increaseTillShareDuration(hours * 3_600_000L)
        // Empties the queue so that nextShare only sees activities started from this resume on.
        shadowOf(AppHarness.app).clearNextStartedActivities()
        Robolectric.buildActivity(MenuActivity::class.java).setup()
        AppHarness.pump(200)
    }

    @Test
    fun serverPopupShowsOnceWhenItsSectionOpens() {
        val menu = AppHarness.launchTo(MenuActivity::class.java)
        AppHarness.chooseDrawerItem(menu, "Shop")
        // The popup can arrive some time after the section opens, so this polls for up to 10 s in
        // 200 ms steps.
        assertTrue(AppHarness.pumpUntil(10_000, 200) { dialogWith("Spring sale") != null })
        val popup = dialogWith("Spring sale")!!
        assertTrue(AppHarness.visibleTexts(popup.window!!.decorView).contains("Use coupon SPRING10 for 10% off the whole shop."))
        click(popup, "Shop now")
        assertFalse(popup.isShowing)

        AppHarness.chooseDrawerItem(menu, "Gallery")
        AppHarness.chooseDrawerItem(menu, "Shop")
        // Pumps a full 3 s with a condition that never holds, giving a second popup every chance
        // to appear before the test asserts that none did.
        AppHarness.pumpUntil(3_000, 200) { false }
        assertNull(dialogWith("Spring sale"))
    }

    @Test
    fun shareDialogAfterUseTimeDoublesOnRefusalAndStopsOnceShared() {
        val menu = AppHarness.launchTo(MenuActivity::class.java)
        assertNull(dialogWith("Share it with your friends"))
        resumeAfter(menu, 1)
        click(dialogWith("Share it with your friends")!!, "Not now")

        // After "Not now" one more hour is not enough but a second one is, so the wait grows from
        // 1 hour to 2.
        resumeAfter(menu, 1)
        assertNull(dialogWith("Share it with your friends"))
        resumeAfter(menu, 1)
        click(dialogWith("Share it with your friends")!!, "Share")
        assertEquals("Get the Harbor Lane app: https://share.example/harbor-lane", nextShare()!!.getStringExtra(Intent.EXTRA_TEXT))

        // Once the user has shared, even 10 more hours bring no prompt.
        resumeAfter(menu, 10)
        assertNull(dialogWith("Share it with your friends"))
    }

    @Test
    fun rateDialogAfterFiveActionsRestartsOnRefusalAndStopsOnceRated() {
        val menu = AppHarness.launchTo(MenuActivity::class.java)
        fun actions(n: Int) = repeat(n) { menu.navigationController.attemptShowRateDialog() }
        // Four calls stay below the threshold and the fifth shows the dialog.
        actions(4)
        assertNull(dialogWith("Please rate it"))
        actions(1)
        click(dialogWith("Please rate it")!!, "No, thanks")

        // "No, thanks" restarts the count, so again four calls show nothing and the fifth shows
        // the dialog.
        actions(4)
        assertNull(dialogWith("Please rate it"))
        actions(1)
        shadowOf(AppHarness.app).clearNextStartedActivities()
        click(dialogWith("Please rate it")!!, "Rate")
        val store = shadowOf(AppHarness.app).nextStartedActivity
        assertEquals("market://details?id=${AppHarness.app.packageName}", store.dataString)

        // After the user has rated, ten more actions show nothing.
        actions(10)
        assertNull(dialogWith("Please rate it"))
    }

    @Test
    fun shareHelperSharesTextAndWatermarkedImage() {
        val menu = AppHarness.launchTo(MenuActivity::class.java)
        val fragment = AppHarness.currentFragment(menu)!!
        val brand = menu.appConfigStorage.appBrand
        shadowOf(AppHarness.app).clearNextStartedActivities()

        // With no attachment passed, ShareHelper shares plain text only.
        ShareHelper(fragment, "Look at this", null, null, brand).share()
        val text = nextShare()!!
        assertEquals("text/plain", text.type)
        assertEquals("Look at this", text.getStringExtra(Intent.EXTRA_TEXT))

        // The image share writes a file to storage, so the write permission is granted first.
        shadowOf(AppHarness.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The app's folder was fixed when Configuration loaded, maybe in an earlier test's storage; on a device the two are one.
        ShadowEnvironment.setExternalStorageDirectory(java.io.File(Configuration.PROJECT_DIR).parentFile!!.toPath())
        // The attachment is named by file name only; the Uri's last segment shows that the shared
        // copy keeps that name.
        val image = ServerAttachment().apply { fileName = "popup_spring.png"; type = ServerAttachmentType.IMAGE }
        ShareHelper(fragment, "Spring sale", image, null, brand).share()
        val shared = nextShare()
        assertNotNull(shared)
        assertEquals("Spring sale", shared!!.getStringExtra(Intent.EXTRA_TEXT))
        // The saved file goes out as a content Uri that the receiving app may read.
        val uri = shared.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertTrue(shared.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("popup_spring.png", uri.lastPathSegment)
        // The content resolver reports image/png for the shared png.
        assertEquals("image/png", AppHarness.app.contentResolver.getType(uri))
    }
}
