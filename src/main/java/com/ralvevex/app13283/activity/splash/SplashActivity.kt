/*
 * Shows a splash screen while the presenter requests the app configuration, then opens the menu or
 * the private login screen once at least one second has passed. onCreate reads the app id and
 * image names from the intent extras, picks the image to show and starts the config request; a
 * pull-to-refresh repeats that request. The presenter drives the screen through the
 * SplashContract.View callbacks. viewShownTime, set in onResume, lets the navigation methods hold
 * the splash for the minimum time, and splashHandler keeps those delayed steps so onDestroy can
 * cancel them.
 */
package com.ralvevex.app13283.activity.splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.view.View
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.R
import com.ralvevex.app13283.UserLocationService
import com.ralvevex.app13283.activity.BlockScreenActivity
import com.ralvevex.app13283.activity.base.BaseActivity
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.component.network.ImageDownloader
import com.ralvevex.app13283.model.eventbus.ShowBlockScreenEvent
import com.ralvevex.app13283.model.settings.menu.MenuConfig
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.toast.showToast
import com.github.rahatarmanahmed.cpv.CircularProgressView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import timber.log.Timber

class SplashActivity : BaseActivity(), SplashContract.View {

    companion object {
        private const val APP_ID_EXTRA = "APP_ID_EXTRA"
        private const val SPLASH_NAME_EXTRA = "SPLASH_NAME_EXTRA"
        private const val LOGO_NAME_EXTRA = "LOGO_NAME_EXTRA"
        /**
         * Minimum time in milliseconds the splash stays visible, counted from the latest onResume.
         */
        private const val SPLASH_DURATION_MIN_MS = 1000

        fun start(context: Context) {
            val intent = Intent(context, SplashActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * The app id is handed to the presenter in initAppId; the two image names are chosen
         * between in initSplash.
         */
        fun start(context: Context, appId: Int, splashImageName: String, logoImageName: String) {
            val intent = Intent(context, SplashActivity::class.java)
            intent.putExtra(APP_ID_EXTRA, appId)
            intent.putExtra(SPLASH_NAME_EXTRA, splashImageName)
            intent.putExtra(LOGO_NAME_EXTRA, logoImageName)
            context.startActivity(intent)
        }
    }

    private lateinit var presenter: SplashContract.Presenter
    /**
     * Wall-clock time of the latest onResume; it stays 0 until the first resume.
     */
    private var viewShownTime: Long = 0
    /**
     * Holds the delayed navigation runnables so that onDestroy can drop any that have not run yet.
     */
    private val splashHandler = Handler()
    /**
     * App id used for the first config request and for every refresh.
     */
    private var localAppId = 0

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // Below KitKat the activity finishes and kills its own process.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            finish()
            Process.killProcess(Process.myPid())
        }
        setContentView(R.layout.activity_splash)
        presenter = SplashPresenter(this)
        val intent = intent
        initAppId(intent)
        initSplash(intent)
        // This must run after initAppId, because the request uses localAppId.
        presenter.attemptRequestAppConfig(this, localAppId)
        // The view is looked up with a safe call; the activity itself is the refresh listener
        // through SplashContract.View.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.setOnRefreshListener(this)
    }

    private fun initAppId(intent: Intent) {
        // Only an id passed in the extras is stored through the presenter; without the extra,
        // localAppId falls back to 13283 and nothing is stored.
        if (intent.hasExtra(APP_ID_EXTRA)) {
            localAppId = intent.getIntExtra(APP_ID_EXTRA, 13283)
            presenter.storeAppId(localAppId)
        } else {
            localAppId = 13283
        }
    }

    private fun initSplash(intent: Intent) {
        val logoImageName = intent.getStringExtra(LOGO_NAME_EXTRA)
        val splashImageName = intent.getStringExtra(SPLASH_NAME_EXTRA)

        // Priority order: the splash image name, then the logo name (which also makes the logo
        // view visible), then the bundled splash drawable; null and empty names count as absent.
        if (!splashImageName.isNullOrEmpty()) {
            imageDownloader.downloadArtyGeekImage(
                    findViewById<ImageView>(R.id.splashImageView),
                    splashImageName,
                    R.drawable.image_placeholder_transparent)
        } else if (!logoImageName.isNullOrEmpty()) {
            val logoImageView = findViewById<ImageView>(R.id.logoImageView)
            logoImageView.visibility = View.VISIBLE
            imageDownloader.downloadArtyGeekImage(
                    logoImageView,
                    logoImageName,
                    R.drawable.image_placeholder_transparent)
        } else {
            findViewById<ImageView>(R.id.splashImageView).setImageResource(R.drawable.splash)
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // Registered only between onStart and onStop, so block-screen events arrive only while the
        // activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        viewShownTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // Stops the refresh spinner so it is not still running when the screen comes back.
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.destroyDrawingCache()
        swipeRefreshLayout.clearAnimation()
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult")
        // Only the request code and the grant results reach the presenter; the permission names
        // are not passed on.
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onStop() {
        super.onStop()
        Timber.d("onStop")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        // Cancels any pending delayed navigation, so it cannot start a new screen after this
        // activity is destroyed.
        splashHandler.removeCallbacksAndMessages(null)
        presenter.onDestroy()
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        presenter.attemptRequestAppConfig(this, localAppId)
    }

    @Subscribe
    fun onShowBlockScreenReceived(event: ShowBlockScreenEvent) {
        Timber.d("onShowBlockScreenReceived")
        // Finishes the splash and opens the block screen in its place.
        finish()
        BlockScreenActivity.start(this)
    }

    override fun showProgress(progressColor: Int) {
        Timber.d("showProgress")
        findViewById<CircularProgressView>(R.id.progressBar).run {
            setVisible(true)
            setColor(progressColor)
        }
    }

    override fun showToastMessage(message: String) {
        Timber.d("showToastMessage, $message")
        showToast(this, message, ToastType.SIMPLE)
    }

    override fun showErrorMessage(@StringRes serverErrorId: Int?, serverErrorMsg: String?) {
        Timber.d("showErrorMessage")
        showErrorToast(this, serverErrorId, serverErrorMsg)
    }

    override fun cancelRefreshing() {
        Timber.d("cancelRefreshing")
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    override fun closeView() {
        Timber.d("closeView")
        finish()
    }

    override fun updateColors(menuConfig: MenuConfig) {
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The refresh spinner takes brandColor.
        swipeRefreshLayout.setColorSchemeColors(brandColor)
    }

    override fun startUserLocationService() {
        Timber.d("startUserLocationService")
        startService(Intent(this, UserLocationService::class.java))
    }

    override fun startMenuActivity() {
        Timber.d("startMenuActivity")
        // Example: called 400 ms after onResume, timeDiff is 400, so the menu opens after a
        // further 600 ms; at 1500 ms it opens at once.
        val timeDiff = System.currentTimeMillis() - viewShownTime
        if (timeDiff < SPLASH_DURATION_MIN_MS) {
            splashHandler.postDelayed({
                MenuActivity.start(this@SplashActivity)
                finish()
            }, SPLASH_DURATION_MIN_MS - timeDiff)
        } else {
            MenuActivity.start(this)
            finish()
        }
    }

    override fun startPrivateLoginActivity() {
        Timber.d("startPrivateLoginActivity")
        // Same minimum-duration padding as in startMenuActivity, but the target screen is opened
        // through privateLoginTemplate.
        val timeDiff = System.currentTimeMillis() - viewShownTime
        if (timeDiff < SPLASH_DURATION_MIN_MS) {
            splashHandler.postDelayed({
                privateLoginTemplate.startPrivateLoginActivity(this@SplashActivity)
                finish()
            }, SPLASH_DURATION_MIN_MS - timeDiff)
        } else {
            privateLoginTemplate.startPrivateLoginActivity(this)
            finish()
        }
    }
}
