/*
 * Shared login screen that subclasses customise with a layout, a validator and button colors.
 * onCreate sets the layout, creates the LoginPresenter and wires the button. A click runs
 * validation, then reads both fields, starts button progress and calls presenter.requestLogin. The
 * presenter answers through onLoginSuccess or onLoginError, which update the button and hand their
 * follow-up work to afterMorphingExecutor. On success that work opens MenuActivity and finishes
 * this screen; the login-type callbacks do nothing.
 */
package com.ralvevex.app13283.activity.privateapp

import android.os.Bundle
import android.widget.EditText

import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.base.BaseActivity
import com.ralvevex.app13283.activity.menu.MenuActivity
import com.ralvevex.app13283.fragment.account.login.LoginContract
import com.ralvevex.app13283.fragment.account.login.LoginPresenter
import com.ralvevex.app13283.model.network.LoginTypeModel
import com.ralvevex.app13283.util.PendingUIExecutor
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.validation.BaseValidator
import com.ralvevex.app13283.view.cpb.CircularProgressButton

import timber.log.Timber

/**
 * Provides:
 *  - redirect to MenuActivity when login request success
 */
abstract class BasePrivateLoginActivity : BaseActivity(), LoginContract.View {

    /**
     * Every layout returned by getLayoutRes needs these three ids, because the base class reads
     * them.
     */
    protected val emailEt: EditText by view(R.id.email_edit)
    protected val passwordEt: EditText by view(R.id.password_edit)
    protected val loginBtn: CircularProgressButton by view(R.id.login_btn)

    /**
     * Assigned in onCreate before the click listener is attached, so login() never sees it unset.
     */
    protected lateinit var presenter: LoginContract.Presenter
    /**
     * Shared by both login callbacks so success navigation and error feedback go through the same
     * executor.
     */
    protected val afterMorphingExecutor = PendingUIExecutor(1100)

    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * Called on every button click, so each subclass builds a fresh validator per click.
     */
    abstract fun getValidationHelper(): BaseValidator

    @ColorInt
    abstract fun getLoginButtonFilledColor(): Int

    @ColorInt
    abstract fun getLoginButtonTextColor(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The layout has to be set before the view-backed fields below, starting with loginBtn,
        // are touched.
        setContentView(getLayoutRes())
        presenter = LoginPresenter(this, this, this)
        loginBtn.setIndeterminateProgressMode(true)
        loginBtn.setFilledStyle(getLoginButtonFilledColor())
        loginBtn.setTextColor(getLoginButtonTextColor())
        // Clicks never reach the presenter directly; onMainButtonClicked validates first.
        loginBtn.setOnClickListener { onMainButtonClicked() }
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard(this)
    }

    /**
     * Text is sent exactly as typed, with no trimming, and the button enters progress before the
     * request so a callback can move it out again.
     */
    private fun login() {
        Timber.d("login")
        hideKeyboard(this)

        val email = emailEt.text.toString()
        val password = passwordEt.text.toString()
        loginBtn.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // When validation fails nothing is sent and the button stays in its idle state.
        if (getValidationHelper().isValid()) {
            login()
        }
    }

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        // The success state is shown at once, but navigation waits on the executor.
        loginBtn.setProgressSuccess()
        afterMorphingExecutor.runPending {
            MenuActivity.start(this)
            // Finishing removes the login screen, so Back from MenuActivity does not return here.
            finish()
        }
    }

    override fun onLoginError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        // Unlike success, both the error state and the toast run inside the executor block.
        afterMorphingExecutor.runPending {
            loginBtn.setProgressError()
            showErrorToast(this, errorId, errorMsg)
        }
    }

    /**
     * This screen has no login-type choice, so both login-type callbacks ignore their results.
     */
    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) = Unit

    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) = Unit
}
