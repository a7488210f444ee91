/*
 * Provides the shared user-data dialog, with subclasses supplying only the button styling.
 * onAttach takes the MenuController from the activity. onCreateDialog builds the fields, the
 * validators and the presenter, and prefills the fields from the stored account. Done runs the
 * field validators and then presenter.attemptSetInfo. The presenter answers with
 * onChangeContactInfoSuccess, which dismisses the dialog and replays the pending request, or with
 * showErrorToast.
 */
package com.ralvevex.app13283.fragment.account.usernamephonesetter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app13283.R
import com.ralvevex.app13283.activity.menu.MenuController
import com.ralvevex.app13283.util.extension.android.castActivity
import com.ralvevex.app13283.util.extension.android.trimmedText
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.validation.BaseValidator
import com.ralvevex.app13283.util.validation.CellPhoneValidator
import com.ralvevex.app13283.util.validation.EmptyEditTextValidator
import com.ralvevex.app13283.util.validation.ValidationHelper
import com.ralvevex.app13283.view.AnimatedDialogFragment

/**
 * Asks for the name and phone number an account still lacks before a request that needs them
 * (e.g. posting). Once they are saved, the pending request is made through its callback.
 */
abstract class BaseUserDataInputDialog : AnimatedDialogFragment(), UserNamePhoneContract.View {

    /**
     * Created in onCreateDialog, so it must not be read before the dialog has been built.
     */
    override lateinit var presenter: UserNamePhoneContract.Presenter

    /**
     * Set in onAttach; onCreateDialog and the subclasses' styleButtons depend on the fragment
     * having been attached first.
     */
    protected lateinit var menuController: MenuController

    private lateinit var firstNameEt: EditText
    private lateinit var lastNameEt: EditText
    private lateinit var phoneEt: EditText
    private lateinit var validator: BaseValidator

    /**
     * These are kept only in fields, not in the arguments or saved state, so a recreated dialog
     * has no request to make after saving.
     */
    private var pendingMessage: String? = null
    private var makeRequestCallback: MakeRequestCallback? = null

    /**
     * message is handed to callback.makeRequest once the data is saved.
     */
    fun setRequestCallback(message: String, callback: MakeRequestCallback) {
        pendingMessage = message
        makeRequestCallback = callback
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = requireActivity().layoutInflater.inflate(R.layout.dialog_user_data_input, null)
        firstNameEt = root.findViewById(R.id.first_name_edit)
        lastNameEt = root.findViewById(R.id.last_name_edit)
        phoneEt = root.findViewById(R.id.phone_edit)
        val doneTv = root.findViewById<TextView>(R.id.done)
        val cancelTv = root.findViewById<TextView>(R.id.cancel)

        presenter = UserNamePhonePresenter(this, menuController)
        // The validators cover all three fields, and onDoneClicked goes on only when every one of
        // them passes.
        validator = ValidationHelper()
                .add(EmptyEditTextValidator(null, firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(CellPhoneValidator(null, phoneEt))

        // What is already stored is filled in, so only the missing part needs typing.
        menuController.accountManager.restoreAccount()?.let {
            firstNameEt.setText(it.firstName)
            lastNameEt.setText(it.lastName)
            phoneEt.setText(it.phoneNumber)
        }
        styleButtons(doneTv, cancelTv)
        cancelTv.setOnClickListener { dismiss() }
        doneTv.setOnClickListener { onDoneClicked() }

        return AlertDialog.Builder(requireActivity()).setView(root).create().apply {
            // Removes the dialog's title area so only the inflated layout shows.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    /**
     * Styles the two buttons after the theme.
     */
    protected abstract fun styleButtons(doneView: TextView, cancelView: TextView)

    private fun onDoneClicked() {
        // Invalid input stops here, so the presenter only ever receives validated, trimmed text.
        if (!validator.isValid()) return
        presenter.attemptSetInfo(firstNameEt.trimmedText(), lastNameEt.trimmedText(), phoneEt.trimmedText())
    }

    override fun onChangeContactInfoSuccess() {
        // The dialog is dismissed first and the request is made afterwards; without a message from
        // setRequestCallback, nothing further happens.
        dismiss()
        pendingMessage?.let { makeRequestCallback?.makeRequest(it) }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // Does nothing once the dialog is detached, because context is null then.
        context?.showErrorToast(errorId, errorMsg)
    }

    companion object {
        val TAG: String = BaseUserDataInputDialog::class.java.simpleName
    }
}
