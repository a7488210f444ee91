/*
 * Starts the private login flow by passing the given Context straight to LoginTwoActivity.show,
 * with nothing else done here.
 */
package com.ralvevex.app13283.model.template.privatelogin

import android.content.Context

import com.ralvevex.app13283.activity.privateapp.LoginTwoActivity
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginTwoTemplate : AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) {
        LoginTwoActivity.show(context)
    }
}
