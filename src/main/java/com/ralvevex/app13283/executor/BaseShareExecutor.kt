/*
 * Holds the cancel and progress-dialog plumbing shared by share executors. The constructor builds
 * a cancelable dialog whose cancel goes through onCancel to cancel, which unsubscribes
 * subscription. Subclasses must assign subscription before isCancelled or cancel run, or the
 * lateinit access throws.
 */
package com.ralvevex.app13283.executor

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import rx.Subscription
import timber.log.Timber

@Suppress("LeakingThis")
abstract class BaseShareExecutor(val context: Context) : ShareExecutor, DialogInterface.OnCancelListener {

    protected lateinit var subscription: Subscription
    protected lateinit var progressDialog: ProgressDialog

    init {
        initProgressDialog()
    }

    override fun isCancelled() = subscription.isUnsubscribed

    override fun cancel() {
        Timber.d("cancel")
        subscription.unsubscribe()
    }

    override fun onCancel(dialogInterface: DialogInterface) {
        Timber.d("onCancel")
        cancel()
    }

    /**
     * Dismisses only a showing dialog, so both success and error paths can call it without
     * checking.
     */
    protected fun tryCloseProgress() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    private fun initProgressDialog() {
        progressDialog = ProgressDialog(context, AlertDialog.THEME_HOLO_DARK)
        progressDialog.setCancelable(true)
        progressDialog.setOnCancelListener(this)
    }
}
