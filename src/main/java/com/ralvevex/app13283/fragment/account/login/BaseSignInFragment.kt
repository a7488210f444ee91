/*
 * Base sign-in screen that takes an email and password, checks them and logs in through a
 * LoginContract presenter, and lists social login providers. onCreate casts the host context to
 * MenuController and the parent fragment to LoginNavigationController. onViewCreated then builds
 * the presenter and runs the init steps in a fixed order, ending with the request for login types.
 * The presenter answers through the View callbacks. Those update the login button and the provider
 * list, and route toasts and the completion listener through afterMorphingExecutor.
 */
package com.ralvevex.app13283.fragment.account.login

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.fragment.account.BaseLoginFragment
import com.ralvevex.app13283.fragment.account.LoginNavigationController
import com.ralvevex.app13283.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13283.model.network.LoginTypeModel
import com.ralvevex.app13283.recycler.adapter.login.LoginTypesAdapter
import com.ralvevex.app13283.util.PendingUIExecutor
import com.ralvevex.app13283.util.checkConfiguration
import com.ralvevex.app13283.util.dp2px
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.setPrivacySpannable
import com.ralvevex.app13283.util.showInputsLayoutAsMandatory
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.toast.showToast
import com.ralvevex.app13283.util.validation.BaseValidator
import com.ralvevex.app13283.util.validation.EmailValidator
import com.ralvevex.app13283.util.validation.PasswordValidator
import com.ralvevex.app13283.util.validation.ValidationHelper
import com.ralvevex.app13283.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

/**
 * Subclasses supply the layout, the optional login button and the sign-up suffix styling hook;
 * everything else is shared here.
 */
abstract class BaseSignInFragment : BaseLoginFragment(), LoginContract.View {

    /**
     * Assigned in onCreate from the parent fragment, so any navigation before onCreate throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var loginNavigationController: LoginNavigationController

    /**
     * When left null, a successful login only updates the button and notifies no one.
     */
    protected var onLoginCompletedListener: OnLoginCompletedListener? = null

    /**
     * Built in initValidator during onViewCreated; onMainButtonClicked depends on it, so clicks
     * before that would fail.
     */
    private lateinit var validationHelper: BaseValidator
    private lateinit var presenter: LoginContract.Presenter
    protected lateinit var menuController: MenuController

    private val emailTi by view<TextInputLayout>(R.id.email_layout)
    private val emailEt by view<EditText>(R.id.email_edit)

    private val passwordEt by view<EditText>(R.id.password_edit)
    private val passwordTi by view<TextInputLayout>(R.id.password_layout)

    private val forgotPasswordTv by view<TextView>(R.id.forgot_password_tv)
    private val orLoginViaTv by view<TextView>(R.id.login_or_text)
    private val goToSignUpBtn by view<LinearLayout>(R.id.goToSignUpBtn)
    private val socialLoginRv by view<RecyclerView>(R.id.rv_login_types)
    /**
     * Created in initRecycler before requestLoginTypes is called, so onGetLoginTypesSuccess always
     * has an adapter to fill.
     */
    private lateinit var loginTypesAdapter: LoginTypesAdapter
    /**
     * Replaced each time an active provider is clicked; kept so onPause can dismiss whichever
     * dialog is current.
     */
    private var privacyDialog: AlertDialog? = null

    // Delays UI reactions until the login button has finished morphing
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    protected val rootViewLl by view<LinearLayout>(R.id.sign_in_root_layout)

    /**
     * Given to checkConfiguration, which decides whether to run it; when run, it fills both input
     * fields with fixed demo values.
     */
    @SuppressLint("SetTextI18n")
    private val onUseMockedDataPerformer: () -> Unit = {
        emailEt.setText("demo.account@example.com")
        passwordEt.setText("YOUR_PASSWORD")
    }

    /**
     * Both casts fail with an exception if the host is not a MenuController or the parent fragment
     * is not a LoginNavigationController.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = context as MenuController
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // A new presenter is made for every view creation, and context must be non-null at this
        // point.
        presenter = LoginPresenter(this, context!!, menuController)
        // Read before initLoginBtn, which uses brandColor for the button text.
        brandColor = menuController.brandColor
        showInputsLayoutAsMandatory(emailTi, passwordTi)
        initValidator()
        initGoToSignInUpBtn()
        initLoginBtn()
        initConfigurationData()
        initClickListeners()
        initRecycler()
        // Runs last because its results go into loginTypesAdapter, which initRecycler has just
        // created.
        presenter.requestLoginTypes()
    }

    private fun initValidator() {
        validationHelper = ValidationHelper()
            .add(EmailValidator(emailEt, emailTi))
            .add(PasswordValidator(passwordEt, passwordTi))
    }

    private fun initGoToSignInUpBtn() {
        view!!.findViewById<TextView>(R.id.goToSignUpBtnPrefix)
            .setText(getString(R.string.DONT_HAVE_ACCOUNT_PREFIX))
        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix)
            .setText(getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX))
        // The subclass hook runs before suffixPaintFlag and suffixColor are read, so it can set
        // them first.
        initSuffixStyle()
        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix)
            .paintFlags = suffixPaintFlag
        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix)
            .setTextColor(suffixColor)
    }

    @get:LayoutRes
    abstract val layoutRes: Int

    abstract fun initSuffixStyle()

    abstract val loginBtn: CircularProgressButton?

    private fun initLoginBtn() {
        // When a subclass returns null, the button styling here and its click listener in
        // initClickListeners are both skipped.
        loginBtn?.apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(this@BaseSignInFragment.brandColor)
            idleText = getString(R.string.SIGN_IN)
        }
    }

    private fun initConfigurationData() {
        checkConfiguration(false, onUseMockedDataPerformer)
    }

    private fun initClickListeners() {
        loginBtn?.setOnClickListener { onMainButtonClicked() }
        goToSignUpBtn.setOnClickListener { onAdditionalButtonClicked() }
        forgotPasswordTv.setOnClickListener { onForgetPasswordClicked() }
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // If any added validator rejects its field, nothing is sent and the button stays idle.
        if (!validationHelper.isValid()) return
        login()
    }

    private fun login() {
        Timber.d("login")
        activity?.hideKeyboard()
        val email = emailEt.text.toString()
        val password = passwordEt.text.toString()
        // Progress starts before the request; onLoginSuccess or onLoginError later moves the
        // button to its final state.
        loginBtn?.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onForgetPasswordClicked() {
        Timber.d("onForgetPasswordClicked")
        loginNavigationController.goForgetPassword()
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goSignIn()
    }

    private fun initRecycler() {
        loginTypesAdapter = LoginTypesAdapter(menuController, socialClickHandler())
        socialLoginRv.setHasFixedSize(true)
        socialLoginRv.layoutManager = LinearLayoutManager(socialLoginRv.context, LinearLayoutManager.HORIZONTAL, false)
        socialLoginRv.adapter = loginTypesAdapter
        socialLoginRv.isNestedScrollingEnabled = false
    }

    /**
     * Only active providers open the terms dialog; inactive ones just show an info toast.
     */
    private fun socialClickHandler(): (LoginTypeModel) -> Unit = {
        if (it.isActive) {
            initRedirectDialog(it.provider)
        } else {
            context!!.showToast(R.string.COMING_SOON, ToastType.INFO)
        }
    }

    /**
     * Builds a dialog showing the terms of use from appConfigStorage. Only the Agree button
     * navigates to social login for the given provider; closing the dialog any other way does
     * nothing.
     */
    private fun initRedirectDialog(provider: String) {
        val builder = AlertDialog.Builder(activity!!)
        val termsTv = TextView(context)
        val padding = dp2px(resources, 20f)
        termsTv.setPadding(padding, padding, padding, padding)
        builder.setView(termsTv)
        builder.setPositiveButton(getString(R.string.AGREE)) { _, _ ->
            loginNavigationController.goSocialLogin(provider)
        }
        privacyDialog = builder.create()
        val appConfigStorage = menuController.appConfigStorage
        val termsOfUse = appConfigStorage.getTermsOfUse()
        termsTv.setPrivacySpannable(
            (activity as FragmentActivity).supportFragmentManager,
            ContextCompat.getColor(context!!, R.color.text_business_terms),
            termsOfUse.fileName,
            termsOfUse.text,
            menuController.navigationController
        )
        // Shown only after the spannable text is set, so the dialog opens with its content already
        // in place.
        privacyDialog!!.show()
    }

    /**
     * Dismissing here keeps the dialog from staying open after the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.hideKeyboard()
        privacyDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    override fun getPresenter(): LoginContract.Presenter {
        return presenter
    }

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        loginBtn?.setProgressSuccess()
        // The button turns to success at once, while the completion callback waits in
        // afterMorphingExecutor.
        afterMorphingExecutor.runPending { onLoginCompletedListener?.onLoginCompleted() }
    }

    override fun onLoginError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        // On error, both the button state and the toast are deferred together, unlike on success.
        afterMorphingExecutor.runPending {
            loginBtn?.setProgressError()
            context!!.showErrorToast(errorId, errorMsg)
        }
    }

    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {
        Timber.d(": LoginTypes = %s", loginTypes)
        orLoginViaTv.setVisible(true)
        loginTypesAdapter.addAll(loginTypes)
    }

    override fun onGetLoginTypesError(@StringRes errorId: Int?, errorMsg: String?) {
        Timber.e("onGetLoginTypesError %s", errorMsg)
        // The "or login via" label is hidden right away, while the toast waits for the executor.
        orLoginViaTv.setVisible(false)
        afterMorphingExecutor.runPending {
            context!!.showErrorToast(errorId, errorMsg)
        }
    }

    companion object {
        /**
         * Holds the simple class name as a static value for Java callers.
         */
        @JvmStatic
        val TAG: String = BaseSignInFragment::class.java.simpleName
    }
}
