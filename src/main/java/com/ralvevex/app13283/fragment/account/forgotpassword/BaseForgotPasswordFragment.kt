/*
 * Forms the shared base for forgot-password screens, which differ only in their layout and the
 * styling of the back-to-sign-in suffix. It takes MenuController from the activity in onAttach and
 * LoginNavigationController from the parent fragment in onCreate. Once the view exists, it builds
 * the presenter and the email validator. makeRequest sends the typed email to the presenter, which
 * answers through onForgotRequestSuccess or onForgotRequestError. Both callbacks queue their
 * toast, and success also returns to login, through a PendingUIExecutor instead of running it at
 * once.
 */
package com.ralvevex.app13283.fragment.account.forgotpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.account.BaseLoginFragment
import com.ralvevex.app13283.fragment.account.LoginNavigationController
import com.ralvevex.app13283.util.PendingUIExecutor
import com.ralvevex.app13283.util.Utils
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.showInputsLayoutAsMandatory
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.toast.showToast
import com.ralvevex.app13283.util.validation.BaseValidator
import com.ralvevex.app13283.util.validation.EmailValidator
import com.ralvevex.app13283.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

abstract class BaseForgotPasswordFragment : BaseLoginFragment(), ForgotPasswordContract.View {

    protected val rootView: View by view(R.id.root_scroll_view)
    private val emailLayout: TextInputLayout by view(R.id.emailLayout)
    private val emailEdit: EditText by view(R.id.emailEdit)

    protected lateinit var loginNavigationController: LoginNavigationController
    private lateinit var presenter: ForgotPasswordContract.Presenter
    protected lateinit var menuController: MenuController
    protected lateinit var validationHelper: BaseValidator
    /**
     * Success and error reactions are routed through this executor with runPending rather than
     * touching the UI directly.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun getPresenter(): BasePresenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // This fragment must be nested in a parent that implements LoginNavigationController, or
        // this cast throws.
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    abstract @LayoutRes fun layoutRes(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // The presenter is created only once the view exists, so makeRequest must not run before
        // onViewCreated.
        presenter = ForgotPasswordPresenter(this, menuController)
        brandColor = menuController.brandColor

        // Only the email field is registered; the helper is protected so subclasses can reach it.
        validationHelper = ValidationHelper()
                .add(EmailValidator(emailEdit, emailLayout))

        initBackToSignInLabel()

        requireView().findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener {
            loginNavigationController.goLogin()
        }

        showInputsLayoutAsMandatory(emailLayout)
        Utils.setInputTextLayoutGrey(emailLayout)
    }

    private fun initBackToSignInLabel() {
        // The subclass hook runs first, so whatever it sets is in place before suffixPaintFlag and
        // suffixColor are read on the next lines.
        initBackToSignInSuffix()
        requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).let {
            it.setPaintFlags(suffixPaintFlag)
        }
        requireView().findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    abstract fun initBackToSignInSuffix()

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the soft keyboard whenever the screen pauses, for example when navigating away.
        activity?.let { it.hideKeyboard() }
    }

    protected fun makeRequest() {
        Timber.d("onForgotPasswordClicked")
        // The text is sent exactly as typed, with no trimming and no validation in this method.
        val email = emailEdit.text.toString()
        presenter.requestForgotPassword(email)
    }

    /**
     * Subclasses that override this must call super, or the success toast and the return to login
     * never get queued.
     */
    @CallSuper
    override fun onForgotRequestSuccess() {
        Timber.d("onForgotRequestSuccess")
        afterMorphingExecutor.runPending {
            // Skipped when the fragment is no longer attached by the time the queued block runs.
            val ctx = context ?: return@runPending
            ctx.showToast(R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS)
            loginNavigationController.goLogin()
        }
    }

    @CallSuper
    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        Timber.e("onForgotRequestError")
        // If the fragment has lost its context by the time this block runs, the safe call skips
        // the toast.
        afterMorphingExecutor.runPending {
            context?.showErrorToast(errorId, errorMsg)
        }
    }

    companion object {
        /**
         * Exposes TAG as a static getter for Java callers.
         */
        @JvmStatic
        val TAG: String = BaseForgotPasswordFragment::class.java.simpleName
    }
}
