/*
 * Starts the private login flow by passing the given Context straight to LoginOneActivity.show,
 * with nothing else done here.
 */
package com.ralvevex.app13283.model.template.privatelogin

import android.content.Context

import com.ralvevex.app13283.activity.privateapp.LoginOneActivity
import com.ralvevex.app13283.model.template.abstracttemplate.AbstractPrivateLoginTemplate

class LoginOneTemplate : AbstractPrivateLoginTemplate() {

    override fun startPrivateLoginActivity(context: Context) {
        LoginOneActivity.show(context)
    }
}
