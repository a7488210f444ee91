/*
 * Contract for templates that start the private-login screen from a given Context.
 */
package com.ralvevex.app13283.model.template.abstracttemplate

import android.content.Context

abstract class AbstractPrivateLoginTemplate {

    abstract fun startPrivateLoginActivity(context: Context)
}
