/*
 * Defines the contract between the splash screen and its presenter. View is implemented by the
 * activity: it receives the presenter's feedback and navigation callbacks and also serves as the
 * pull-to-refresh listener. Presenter is the abstract base the activity calls with config
 * requests, the app id to store and permission results.
 */
package com.ralvevex.app13283.activity.splash

import android.app.Activity
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.model.settings.menu.MenuConfig

interface SplashContract {

    interface View : BaseContract, SwipeRefreshLayout.OnRefreshListener {
        fun showProgress(progressColor: Int)
        fun showToastMessage(message: String)
        fun showErrorMessage(
                @StringRes serverErrorId: Int?,
                serverErrorMsg: String?)
        fun cancelRefreshing()
        fun closeView()
        fun updateColors(menuConfig: MenuConfig)
        fun startUserLocationService()
        fun startMenuActivity()
        fun startPrivateLoginActivity()
    }

    abstract class Presenter : BasePresenter() {
        abstract fun attemptRequestAppConfig(activity: Activity, appId: Int)
        abstract fun storeAppId(appId: Int)
        /**
         * Takes only the request code and grant results, not the permission names.
         */
        abstract fun onRequestPermissionsResult(
                requestCode: Int,
                grantResults: IntArray)
    }
}
