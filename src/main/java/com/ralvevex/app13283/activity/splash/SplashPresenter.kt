package com.ralvevex.app13283.activity.splash

import android.Manifest
import android.app.Activity

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.component.network.RetrofitException
import com.ralvevex.app13283.model.settings.appconfig.AppConfig
import com.ralvevex.app13283.model.settings.menu.MenuConfig
import com.ralvevex.app13283.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13283.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13283.util.permission.PermissionHelper

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Loads the app config and the menu config of the given app id, stores both, and then opens the
 * private login (private app without a signed-in user) or the menu. On the way it asks for the
 * location permission once per start; when granted, the location service is started. A failed
 * request shows the error and waits for a pull to refresh; a stopped app gets the block screen.
 */
class SplashPresenter(private val view: SplashContract.View) : SplashContract.Presenter() {

    companion object {
        private val LOCATION_PERMISSIONS = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private var configRequest: Job? = null
    private var permissionHelper: PermissionHelper? = null

    override fun storeAppId(appId: Int) {
        view.appIdStorage.store(appId)
    }

    override fun attemptRequestAppConfig(activity: Activity, appId: Int) {
        // A pull to refresh during a running request waits for that request.
        if (configRequest?.isActive == true) return
        view.showProgress(progressColor(activity))
        configRequest = launch {
            try {
                val appConfigCall = view.appConfigRepository.getAppConfig(appId)
                val menuConfigCall = view.appConfigRepository.getMenuConfig()
                onConfigLoaded(activity, appConfigCall.await(), menuConfigCall.await())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val error = RetrofitException.handle(e)
                Timber.w(error, "attemptRequestAppConfig")
                view.cancelRefreshing()
                if (!error.isApplicationStopped) view.showErrorMessage(error.errorId, error.errorMsg)
            }
        }
    }

    /**
     * The last stored brand colour while there is one, the app's primary colour on a first start.
     */
    private fun progressColor(activity: Activity): Int =
            if (view.menuConfigStorage.isValid()) view.menuConfigStorage.menuConfig.parsedColor()
            else ContextCompat.getColor(activity, R.color.colorPrimary)

    private fun onConfigLoaded(activity: Activity, appConfig: AppConfig, menuConfig: MenuConfig) {
        Timber.d("onConfigLoaded")
        view.appConfigStorage.store(appConfig)
        view.menuConfigStorage.store(menuConfig)
        // Templates and brand values are rebuilt from the new config on their next read.
        view.disposeCache()
        view.updateColors(menuConfig)
        view.cancelRefreshing()
        requestLocationPermission(activity)
    }

    private fun requestLocationPermission(activity: Activity) {
        val onGranted = object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                view.startUserLocationService()
                openNextScreen()
            }
        }
        val onDenied = object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                openNextScreen()
            }
        }
        permissionHelper = PermissionHelper(LOCATION_PERMISSIONS, onGranted, onDenied).also {
            it.attemptRequestPermissions(activity)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun openNextScreen() {
        permissionHelper = null
        if (view.appConfigStorage.isPrivateApp && !view.accountManager.isAccountExist) {
            view.startPrivateLoginActivity()
        } else {
            view.startMenuActivity()
        }
    }
}
