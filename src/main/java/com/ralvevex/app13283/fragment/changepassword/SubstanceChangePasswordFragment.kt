/*
 * Shows a form with current, new and confirmation password fields and an update button, styled
 * with the menu controller's brand gradient and a font resource. The host context must be a
 * MenuController: onAttach stores it before onViewCreated uses it to build the toolbar, the
 * presenter and the button background. A click sends the current and new passwords to the
 * presenter only after the validator accepts the form. The presenter reports back through
 * onPasswordChanged, which shows a success toast and navigates back, or through onRequestError,
 * which shows an error toast with the code and message it received.
 */
package com.ralvevex.app13283.fragment.changepassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.util.extension.android.showSuccessToast
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.initSubstanceToolbar
import com.ralvevex.app13283.util.listener.OnBackPressListener
import com.ralvevex.app13283.util.stylefactory.substanceButtonBg
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.validation.BaseValidator
import com.ralvevex.app13283.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13283.util.validation.PasswordValidator
import com.ralvevex.app13283.util.validation.ValidationHelper
import com.ralvevex.app13283.view.substance.SubstanceToolbarLayout
import timber.log.Timber

class SubstanceChangePasswordFragment : BaseFragment(), ChangePasswordContract.View, OnBackPressListener {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    private val currentPasswordEt: EditText by view(R.id.current_password)
    private val newPasswordEt: EditText by view(R.id.new_password)
    private val newPasswordConfirmEt: EditText by view(R.id.confirm_new_password)
    private val updateBtn: Button by view(R.id.update_account)

    /**
     * Combines four validators over the three password fields and is assembled in onViewCreated,
     * so clicks can only reach it after the view exists.
     */
    private lateinit var changePasswordValidator: BaseValidator

    private lateinit var changePresenter: ChangePasswordContract.Presenter

    private lateinit var menuController: MenuController

    companion object {

        val TAG: String = SubstanceChangePasswordFragment::class.java.simpleName

        fun newInstance(): SubstanceChangePasswordFragment {
            return SubstanceChangePasswordFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement MenuController, and
        // onViewCreated and both result callbacks read this field.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager attaches the view itself.
        return inflater.inflate(R.layout.fragment_change_password_substance, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)

        // getPresenter reads this lateinit field, so calling it before this line runs throws
        // UninitializedPropertyAccessException.
        changePresenter = ChangePasswordPresenter(this, menuController)
        updateBtn.background = resources.substanceButtonBg(menuController.brandGradient, null)

        // The confirmation field is validated, but its text is never sent; only the current and
        // new passwords reach the presenter.
        changePasswordValidator = ValidationHelper()
                .add(PasswordValidator(currentPasswordEt))
                .add(PasswordValidator(newPasswordEt))
                .add(PasswordValidator(newPasswordConfirmEt))
                .add(ConfirmPasswordValidator(null, newPasswordEt, newPasswordConfirmEt))

        initPasswordsFields()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // The title is set again on every resume, after onViewCreated has already set up the
        // toolbar.
        substanceToolbar.setTitle(getString(R.string.CHANGE_PASSWORD))
    }

    private fun initPasswordsFields() {
        // The font is applied only while a context is available; otherwise the fields keep their
        // default typeface.
        context?.let{
            val typeface = ResourcesCompat.getFont(it, R.font.avenir_roman)
            currentPasswordEt.typeface = typeface
            newPasswordEt.typeface = typeface
            newPasswordConfirmEt.typeface = typeface
        }
    }

    private fun initListeners() {
        updateBtn.setOnClickListener {
            Timber.d("onUpdateButtonClicked")
            // When validation fails, the click does nothing further here.
            if (changePasswordValidator.isValid()) {
                requestChangePassword()
            }
        }
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        // The texts are read at click time, so any edits made after validation passed would not be
        // seen.
        changePresenter.requestChangePassword(currentPasswordEt.text.toString(), newPasswordEt.text.toString())
    }

    override fun getPresenter(): ChangePasswordContract.Presenter {
        return changePresenter
    }

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        // The screen is left right after the success toast is requested.
        menuController.navigationController.goBack()
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun isDrawerEnabled() = false
}
