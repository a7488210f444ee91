/*
 * First login variant: it uses activity_login_one, a white button with black text and the app name
 * as its title. Its validators report problems in dedicated error labels and switch between the
 * same default and error color pair.
 */
package com.ralvevex.app13283.activity.privateapp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ralvevex.app13283.R
import com.ralvevex.app13283.util.extension.android.view
import com.ralvevex.app13283.util.validation.BaseValidator
import com.ralvevex.app13283.util.validation.EmailValidator
import com.ralvevex.app13283.util.validation.PasswordValidator
import com.ralvevex.app13283.util.validation.ValidationHelper

class LoginOneActivity : BasePrivateLoginActivity() {

    /**
     * These ids must exist in activity_login_one in addition to the ones the base class reads.
     */
    private val appNameView: TextView by view(R.id.app_name_view)
    private val emailErrorView: TextView by view(R.id.email_error_label)
    private val passwordErrorView: TextView by view(R.id.password_error_label)

    override fun getLayoutRes(): Int = R.layout.activity_login_one

    /**
     * A new ValidationHelper is built on each call. Both validators get identical default and
     * error colors from the login_one color resources, and each is given its own error label.
     */
    override fun getValidationHelper(): BaseValidator = ValidationHelper()
            .add(EmailValidator(emailEt, null, emailErrorView = emailErrorView,
                    defaultStrokeColor = ContextCompat.getColor(this, R.color.login_one_default_color),
                    errorStrokeColor = ContextCompat.getColor(this, R.color.login_one_error_color)))
            .add(PasswordValidator(passwordEt, null, errorView = passwordErrorView,
                    defaultLabelColor = ContextCompat.getColor(this, R.color.login_one_default_color),
                    errorLabelColor = ContextCompat.getColor(this, R.color.login_one_error_color)))

    override fun getLoginButtonFilledColor(): Int = Color.WHITE

    override fun getLoginButtonTextColor(): Int = Color.BLACK

    /**
     * The base onCreate has already set the layout, so appNameView can be resolved here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appNameView.text = getString(R.string.app_name)
    }

    companion object {
        /**
         * Starts the screen with a plain intent and no extras; the given context is the launch
         * source.
         */
        fun show(context: Context) {
            context.startActivity(Intent(context, LoginOneActivity::class.java))
        }
    }
}
