/*
 * Checks that private apps open a login activity, and that signing in there moves on to
 * MenuActivity and stores the account. signInOn fills the email and password fields and clicks
 * login. signsInToTheMenu launches the given login class for an app id, signs in, follows to the
 * menu, and checks that login finished and which email was saved. Further tests cover a wrong
 * password and a user signed in before launch.
 */
package com.ralvevex.app13283.start

import android.app.Activity
import android.widget.EditText
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.privateapp.LoginOneActivity
import com.ralvevex.app13283.activity.privateapp.LoginTwoActivity
import com.ralvevex.app13283.harness.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// J01 (d): a private app opens its login screen instead of the menu until someone signs in there.
@RunWith(RobolectricTestRunner::class)
class PrivateAppTest {

    private fun signInOn(login: Activity, email: String, password: String) {
        login.findViewById<EditText>(R.id.email_edit)!!.setText(email)
        login.findViewById<EditText>(R.id.password_edit)!!.setText(password)
        login.findViewById<android.view.View>(R.id.login_btn)!!.performClick()
    }

    private fun signsInToTheMenu(appId: Int, loginScreen: Class<out Activity>) {
        val login = AppHarness.launchTo(loginScreen, appId)
        // Confirming there is no account first shows that the restored account comes from this
        // sign-in.
        assertFalse(AppHarness.accountManager.isAccountExist)
        signInOn(login, "anna@example.com", "anna123")
        AppHarness.followTo(MenuActivity::class.java)
        assertTrue(login.isFinishing)
        assertEquals("anna@example.com", AppHarness.accountManager.restoreAccount()!!.email)
    }

    @Test
    fun loginOneTemplate() = signsInToTheMenu(13286, LoginOneActivity::class.java)

    @Test
    fun loginTwoTemplate() = signsInToTheMenu(13287, LoginTwoActivity::class.java)

    @Test
    fun aWrongPasswordKeepsTheLoginScreenWithTheServersError() {
        val login = AppHarness.launchTo(LoginOneActivity::class.java, 13286)
        signInOn(login, "anna@example.com", "wrong-password")
        // The exact toast text is the server's error message for a bad password.
        assertTrue(AppHarness.pumpUntil { ShadowToast.getTextOfLatestToast() == "The user name or password is incorrect." })
        // The extra 1.5 seconds gives any late navigation time to happen before asserting that no
        // activity was started and login is still open.
        AppHarness.pump(1500)
        assertNull(shadowOf(AppHarness.app).nextStartedActivity)
        assertFalse(login.isFinishing)
    }

    @Test
    fun aSignedInUserGoesStraightToTheMenu() {
        // With an account already stored, launchTo must reach MenuActivity without passing through
        // a login screen.
        AppHarness.signIn()
        AppHarness.launchTo(MenuActivity::class.java, 13286)
    }
}
