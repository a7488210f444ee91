/*
 * Runs Google Sign-In for a fragment and hands the resulting account, or an ApiException, to
 * caller-supplied callbacks. If an account is already signed in, the success callback fires at
 * once and nothing else happens. Otherwise the callbacks are kept in fields, a silent sign-in is
 * started, and the interactive sign-in activity is launched as well. The hosting fragment must
 * forward its activity results to onActivityResult so the returned intent reaches the same
 * handler. The listener fields are lateinit, so a matching result must not arrive before a start
 * call has stored them.
 */
package com.ralvevex.app13283.fragment.account.websociallogin

import android.content.Intent

import androidx.fragment.app.Fragment

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task

class GooglePlusSignInDelegate {

    private lateinit var onSignInSuccessListener: (GoogleSignInAccount) -> Unit
    private lateinit var onSignInFailedListener: (ApiException) -> Unit

    fun startSignInActivityForResult(fragment: Fragment,
                                     onSuccess: ((GoogleSignInAccount) -> Unit),
                                     onFailed: ((ApiException) -> Unit)) {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val context = fragment.context!!
        // On this early return the listener fields keep whatever values they held before.
        GoogleSignIn.getLastSignedInAccount(context)?.run {
            onSuccess(this)
            return
        }

        onSignInSuccessListener = onSuccess
        onSignInFailedListener = onFailed

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("default_web_client_id")
                .requestEmail()
                .build()
        val mGoogleSignInClient = GoogleSignIn.getClient(context, gso)
        val task = mGoogleSignInClient.silentSignIn()
        // The silent attempt's completion goes to the same handler that processes the activity
        // result.
        task.addOnCompleteListener(::handleSignInResult)
        fragment.startActivityForResult(mGoogleSignInClient.signInIntent, SIGN_IN_REQUEST_CODE)
    }

    fun onActivityResult(requestCode: Int, data: Intent?) {
        if (requestCode == SIGN_IN_REQUEST_CODE) {
            handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data))
        }
    }

    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows a failed task's ApiException, which reaches the failure callback;
            // other exception types are not caught here.
            val account = completedTask.getResult(ApiException::class.java)
            onSignInSuccessListener.invoke(account!!)
        } catch (e: ApiException) {
            onSignInFailedListener.invoke(e)
        }
    }

    companion object {
        /**
         * Request code matched in onActivityResult to pick out this flow's result.
         */
        private const val SIGN_IN_REQUEST_CODE = 1000
    }
}
