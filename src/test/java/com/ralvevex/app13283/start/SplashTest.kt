/*
 * Tests SplashActivity's branches on the way to the menu. They cover the minimum one-second
 * display, a failed config request retried by pull-to-refresh, a stopped app sent to
 * BlockScreenActivity, and a denied location permission. Navigation is observed through the
 * Robolectric shadow of the application. started only peeks at the next started activity, while
 * nextStartedService and nextStartedActivity consume what they return. pullToRefresh fakes a drag
 * with touch events and then calls the layout's refresh listener through reflection.
 */
package com.ralvevex.app13283.start

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.R
import com.ralvevex.app13283.UserLocationService
import com.ralvevex.app13283.activity.BlockScreenActivity
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.splash.SplashActivity
import com.ralvevex.app13283.harness.AppHarness
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// J01: the splash's own rules on the way from the launcher to the menu.
@RunWith(RobolectricTestRunner::class)
class SplashTest {

    /**
     * A getter, so each read peeks again, and reads do not consume the intent.
     */
    private val started get() = shadowOf(AppHarness.app).peekNextStartedActivity()

    @Test
    fun theMenuOpensNoSoonerThanOneSecondAfterTheSplashShows() {
        AppHarness.launchTo(MenuActivity::class.java) // a first start, so that no class loading slows the second
        // Drains the services started by the first launch, so the later peekNextStartedService
        // sees only those of the second splash.
        while (shadowOf(AppHarness.app).nextStartedService != null) Unit
        val before = System.currentTimeMillis()
        // The stand-in answers only after the splash is resumed, and then at once.
        val splash = synchronized(AppHarness.store) { AppHarness.launch() }
        val shown = SystemClock.uptimeMillis()
        // The location service starts just before the splash decides on the menu; the looper's clock stands still till then.
        assertTrue(AppHarness.pumpUntil(stepMs = 0) { shadowOf(AppHarness.app).peekNextStartedService() != null })
        // Wall-clock time, since the looper's clock did not move while the splash was deciding.
        val deciding = System.currentTimeMillis() - before
        // The splash waits out the rest of its second on the looper's clock.
        val looper = shadowOf(Looper.getMainLooper())
        // Steps one millisecond at a time so waited is exact to the millisecond; the 2000 ms bound
        // ends the loop if no activity ever starts.
        while (started == null && SystemClock.uptimeMillis() - shown < 2000) looper.idleFor(Duration.ofMillis(1))
        val waited = SystemClock.uptimeMillis() - shown
        // The lower bound allows for the real time spent deciding, which the looper's clock did
        // not count: deciding = 120 accepts 880..1000.
        assertTrue("menu $waited ms after the splash showed, decided within $deciding ms", waited in 1000 - deciding..1000)
        assertEquals(MenuActivity::class.java.name, started?.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aFailedConfigRequestShowsTheErrorAndAPullToRefreshTriesAgain() {
        val splash = AppHarness.launch(99999) // an app id the stand-in does not know: 404
        assertTrue(AppHarness.pumpUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("No application with id 99999", ShadowToast.getTextOfLatestToast())
        // After 1.5 more seconds no activity may have started, so the failure alone never leads
        // anywhere.
        AppHarness.pump(1500)
        assertNull(started)
        // The store now serves a known app, so the retried request can succeed.
        AppHarness.store.servedAppId = 13283
        pullToRefresh(splash.findViewById(R.id.swipeRefreshLayout)!!)
        AppHarness.followTo(MenuActivity::class.java)
        // A valid stored config shows the menu was reached through the retried request.
        assertTrue(splash.menuConfigStorage.isValid())
    }

    private fun pullToRefresh(layout: SwipeRefreshLayout) {
        val x = layout.width / 2f
        // t is the down time shared by every event of the gesture.
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) = layout.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0))
        send(MotionEvent.ACTION_DOWN, 10f)
        // Ten moves of 60 dp each, converted to pixels by the screen density; at density 2.0 each
        // step is 120 px.
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, 10f + i * 60 * layout.resources.displayMetrics.density)
        send(MotionEvent.ACTION_UP, 10f + 600 * layout.resources.displayMetrics.density)
        // Refreshing must already be on after the release, or the drag did not pass the layout's
        // trigger distance.
        assertTrue(layout.isRefreshing)
        // The layout tells its listener when its spinner animation ends, which needs a real screen: done here.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun aStoppedAppGetsTheBlockScreenWithoutAnErrorToast() {
        // The block adds this app's id to the stopped ids before the splash starts.
        val splash = AppHarness.launch { stoppedAppIds += 13283 }
        AppHarness.followTo(BlockScreenActivity::class.java)
        assertTrue(splash.isFinishing)
        // No toast at all may have been shown.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aDeniedLocationPermissionStillOpensTheMenuWithoutTheService() {
        val splash = AppHarness.launch(grantLocation = false)
        val shadow = shadowOf(splash)
        assertTrue(AppHarness.pumpUntil { shadow.lastRequestedPermission != null })
        val request = shadow.lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        // Taking the permission activity off the queue means started can later show only the menu.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(AppHarness.app).nextStartedActivity.action)
        // While the request is unanswered, the splash must not move on.
        AppHarness.pump(1500)
        assertNull(started)
        // The answer is delivered by hand, with every requested permission denied.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        AppHarness.followTo(MenuActivity::class.java)
        // generateSequence stops at the first null, so this drains every service started so far.
        val services = generateSequence { shadowOf(AppHarness.app).nextStartedService }.map { it.component?.className }.toList()
        assertFalse(UserLocationService::class.java.name in services)
    }
}
