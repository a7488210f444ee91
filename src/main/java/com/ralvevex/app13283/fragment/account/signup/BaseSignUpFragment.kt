/*
 * Builds an abstract sign-up screen: a subclass supplies the layout, the optional submit button
 * and the sign-in suffix styling, and this class wires validation, styling and the presenter. The
 * lifecycle order matters: onAttach sets menuController, onCreate takes the navigation controller
 * from the parent fragment, and onViewCreated then builds the presenter and validators, which need
 * both. A click with valid input sends email, password and device id to SignUpPresenter. The
 * presenter answers through onRegisterSuccess or onRegisterError, which hand UI work to
 * afterMorphingExecutor.
 */
package com.ralvevex.app13283.fragment.account.signup

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.account.BaseLoginFragment
import com.ralvevex.app13283.fragment.account.LoginNavigationController
import com.ralvevex.app13283.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13283.util.PendingUIExecutor
import com.ralvevex.app13283.util.getDeviceId
import com.ralvevex.app13283.util.setPrivacySpannable
import com.ralvevex.app13283.util.showInputsLayoutAsMandatory
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.castFragment
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.validation.BaseValidator
import com.ralvevex.app13283.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13283.util.validation.EmailValidator
import com.ralvevex.app13283.util.validation.PasswordValidator
import com.ralvevex.app13283.util.validation.ValidationHelper
import com.ralvevex.app13283.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

abstract class BaseSignUpFragment : BaseLoginFragment(), SignUpContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseSignUpFragment::class.java.simpleName
    }

    /**
     * Kept as AppCompatActivity for hideKeyboard and the support fragment manager; the cast in
     * onAttach throws if the host activity is another kind.
     */
    private lateinit var activity: AppCompatActivity

    protected lateinit var menuController: MenuController
    private lateinit var loginNavigationController: LoginNavigationController
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener
    private lateinit var presenter: SignUpContract.Presenter
    /**
     * Typed as BaseValidator; its isValid() result is the only gate before a registration request.
     */
    private lateinit var validationHelper: BaseValidator

    private val signUpEmailLayout: TextInputLayout by view(R.id.sign_up_email_layout)
    private val signUpEmailEdit: EditText by view(R.id.sign_up_email_edit)
    private val signUpPasswordLayout: TextInputLayout by view(R.id.sign_up_password_layout)
    private val signUpPasswordEdit: EditText by view(R.id.sign_up_password_edit)
    private val confirmPasswordLayout: TextInputLayout by view(R.id.confirm_password_layout)
    private val confirmPasswordEt: EditText by view(R.id.confirm_password_edit)
    private val termsTv: TextView by view(R.id.terms_tv)

    protected val rootLayout: LinearLayout by view(R.id.sign_up_root_layout)
    /**
     * Nullable, and every use goes through a safe call, so a layout without this button skips its
     * styling, click listener and progress states.
     */
    abstract val signUpButton: CircularProgressButton?

    private val afterMorphingExecutor = PendingUIExecutor(1100)

    // Rejects any input chunk that contains whitespace
    var filter = InputFilter { source, start, end, dest, dstart, dend ->
        for (index in start until end) {
            // Returning an empty string drops the whole inserted chunk, so pasting "ab c" inserts
            // nothing rather than "abc".
            if (Character.isWhitespace(source[index])) {
                return@InputFilter ""
            }
        }
        // Null keeps the input exactly as typed.
        return@InputFilter null
    }


    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        this.activity = activity as AppCompatActivity
        menuController = activity.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // Requires this fragment to be a child fragment; parentFragment!! throws when there is no
        // parent.
        loginNavigationController = parentFragment!!.castFragment(LoginNavigationController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Built here rather than earlier because it needs menuController from onAttach;
        // getPresenter before this point hits an uninitialised lateinit.
        presenter = SignUpPresenter(this, context!!, menuController)
        // The confirm validator gets the password field so it can compare the two entries.
        validationHelper = ValidationHelper()
                .add(EmailValidator(signUpEmailEdit, signUpEmailLayout))
                .add(PasswordValidator(signUpPasswordEdit, signUpPasswordLayout))
                .add(ConfirmPasswordValidator(confirmPasswordLayout, signUpPasswordEdit, confirmPasswordEt))

        // Assigned before the button styling below, which uses it as the text color.
        brandColor = menuController.brandColor
        initSignInLoginButtons()

        signUpButton?.let {
            it.setIndeterminateProgressMode(true)
            it.setFilledStyle(Color.WHITE)
            it.setTextColor(brandColor)
        }
        showInputsLayoutAsMandatory(signUpEmailLayout, confirmPasswordLayout, signUpPasswordLayout)

        val legalDocument = menuController.appConfigStorage.getTermsOfUse()
        // The terms text falls back to an empty string when the document has none.
        termsTv.setPrivacySpannable(activity.getSupportFragmentManager(), ContextCompat.getColor(context!!, R.color.text_business_terms),
                legalDocument.fileName, legalDocument?.text ?: "", menuController.navigationController)

        initClickListeners()
        // Assigning the array replaces any filters already on these fields, such as ones set from
        // the layout.
        signUpPasswordEdit.filters = arrayOf(filter)
        confirmPasswordEt.filters = arrayOf(filter)
    }

    private fun initClickListeners() {
        signUpButton?.setOnClickListener { onMainButtonClicked() }
        // view!! holds here because this runs from onViewCreated.
        view!!.findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener { onAdditionalButtonClicked() }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity.hideKeyboard()
    }

    override fun getPresenter(): BasePresenter = presenter

    private fun initSignInLoginButtons() {
        view!!.findViewById<TextView>(R.id.goToSignInBtnPrefix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX)
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX)

        // Runs first so the subclass can prepare suffixPaintFlag and suffixColor, which the next
        // two lines read.
        initSuffixStyle()
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags = suffixPaintFlag
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // When validation fails nothing is sent and the button stays in its idle state.
        if (validationHelper.isValid()) {
            registerUser()
        }
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goLogin()
    }

    private fun registerUser() {
        activity.hideKeyboard()

        val email = signUpEmailEdit.text.toString()
        val password = signUpPasswordEdit.text.toString()
        // The device id goes with the credentials to the presenter.
        val uniqueDeviceId = getDeviceId(context!!)
        // The button enters indeterminate progress before the request, and one of the two view
        // callbacks later ends it.
        signUpButton?.setProgressStart()
        presenter.registerUser(email, password, uniqueDeviceId)
    }


    /*
     * View methods
     */

    override fun onRegisterSuccess() {
        Timber.d("onRegisterSuccess")
        // Success is shown on the button at once, while the completion callback waits in the
        // executor.
        signUpButton?.setProgressSuccess()
        afterMorphingExecutor.runPending {
            // Needs setOnLoginCompletedListener to have run; otherwise the lateinit access throws.
            onLoginCompletedListener.onLoginCompleted()
        }
    }

    override fun onRegisterError(errorId: Int?, errorMsg: String) {
        Timber.e("onRegisterError")
        // Unlike success, both the error state and the toast are handed to the executor.
        afterMorphingExecutor.runPending {
            signUpButton?.setProgressError()
            context!!.showErrorToast(errorId, errorMsg)
        }
    }


    /*
     * Methods
     */

    protected fun setOnLoginCompletedListener(listener: OnLoginCompletedListener) {
        // Subclasses must call this before a registration can succeed.
        onLoginCompletedListener = listener
    }

    /**
     * The layout inflated in onCreateView; it must contain every view id bound above.
     */
    @LayoutRes
    internal abstract fun layoutRes(): Int

    /**
     * Called from initSignInLoginButtons just before the suffix paint flags and color are applied.
     */
    abstract fun initSuffixStyle()
}
