package com.ralvevex.app13283.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.activity.privateapp.BasePrivateLoginActivity
import com.ralvevex.app13283.harness.AppHarness
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app (README "Start the app"), not a test: the normal test run leaves it out by name. The backend
 * stand-in runs on loopback, SplashActivity starts with app.server.url pointing at it, and the first screen the
 * app reaches is printed and drawn by Android (Robolectric's native graphics) into target/screen-<app.id>.png.
 * -Dapp.id=13283..13287, -Dapp.user/-Dapp.password sign in on a private app's login screen,
 * -Dbackend.stopped=<app id> makes the stand-in report that app as stopped, -Dscreen.dir=<folder> moves the PNG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val appId = System.getProperty("app.id")?.toIntOrNull() ?: 13283
        val stopped = System.getProperty("backend.stopped").orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }
        println("Backend stand-in: ${AppHarness.baseUrl}  app id: $appId")
        AppHarness.launch(appId) { stoppedAppIds += stopped }
        var screen = AppHarness.follow(30_000) ?: error("the splash opened no screen")
        val dir = File(System.getProperty("screen.dir") ?: "target")
        val user = System.getProperty("app.user")
        if (screen is BasePrivateLoginActivity && user != null) {
            AppHarness.pump(1_000)
            show(screen, File(dir, "screen-$appId-login.png"))
            screen.findViewById<EditText>(R.id.email_edit)!!.setText(user)
            screen.findViewById<EditText>(R.id.password_edit)!!.setText(System.getProperty("app.password").orEmpty())
            screen.findViewById<View>(R.id.login_btn)!!.performClick()
            screen = AppHarness.followTo(MenuActivity::class.java, 30_000)
        }
        AppHarness.pump(3_000)
        show(screen, File(dir, "screen-$appId.png"))
    }

    private fun show(screen: Activity, png: File) {
        val decor = screen.window.decorView
        val fragment = (screen as? FragmentActivity)?.let { AppHarness.currentFragment(it) }
        println("Screen:  ${screen.javaClass.simpleName}" + (fragment?.let { " > ${it.javaClass.simpleName}" } ?: ""))
        val title = AppHarness.views(decor).filterIsInstance<Toolbar>().firstOrNull { it.isShown && !it.title.isNullOrBlank() }?.title
        println("Title:   ${title ?: "-"}")
        if (screen is MenuActivity) println("Drawer:  ${AppHarness.drawerItems(screen).joinToString(" | ")}")
        println("Texts:   ${AppHarness.visibleTexts(decor).joinToString(" | ") { it.replace('\n', ' ') }}")
        png.absoluteFile.parentFile.mkdirs()
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: $png")
    }
}
