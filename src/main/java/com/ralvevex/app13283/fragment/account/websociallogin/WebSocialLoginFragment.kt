/*
 * Runs a sign-in screen that either shows the server's external login page in a WebView or, for
 * the Google provider, starts a native sign-in delegate. Both paths end in onTokensReceived. The
 * WebView path reads the access and refresh tokens from the redirect URL fragment. The Google path
 * has the presenter trade the ID token for tokens. After the tokens are stored, the presenter
 * fetches the account, and onLoginSuccess records the session and notifies the listener.
 * onViewCreated must run before loadSocialLogin, because it creates the presenter and sets up the
 * WebView.
 */
package com.ralvevex.app13283.fragment.account.websociallogin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvevex.app13283.R
import com.ralvevex.app13283.ServerUrlSetting
import com.ralvevex.app13283.activity.base.BaseContract
import com.ralvevex.app13283.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13283.base.fragment.BaseFragment
import com.ralvevex.app13283.base.fragment.BasePresenter
import com.ralvevex.app13283.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13283.model.account.acountmodel.Account
import com.ralvevex.app13283.util.findParameterByKey
import com.ralvevex.app13283.util.extension.android.hideKeyboard
import com.ralvevex.app13283.util.extension.android.inflate
import com.ralvevex.app13283.util.extension.android.setVisible
import com.ralvevex.app13283.util.toast.ToastType
import com.ralvevex.app13283.util.toast.showErrorToast
import com.ralvevex.app13283.util.toast.showToast
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import timber.log.Timber

class WebSocialLoginFragment : BaseFragment(), WebSocialLoginContract.View {

    /**
     * Assigned only by newInstance, so instances must be built through that factory.
     */
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener

    private lateinit var presenter: WebSocialLoginPresenter

    private lateinit var googlePlusSignInDelegate: GooglePlusSignInDelegate

    private lateinit var baseContract: BaseContract

    companion object {

        val TAG = WebSocialLoginFragment::class.java.simpleName

        /**
         * Sent to the server as redirectUrl; the WebView client treats any navigation to
         * REDIRECTED_HOST as the end of the web login.
         */
        private const val REDIRECTED_URL = "http://appmaker.example/"
        private const val REDIRECTED_HOST = "appmaker.example"

        /**
         * Selects the native Google branch in loadSocialLogin and is also passed as the provider
         * to externalLogin.
         */
        private const val GOOGLE_PROVIDER = "Google"

        /**
         * Posting through this main-looper handler lets loadSocialLogin touch views whichever
         * thread calls it.
         */
        private val UI_HANDLER = Handler(Looper.getMainLooper())

        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
            return WebSocialLoginFragment().apply {
                this.onLoginCompletedListener = onLoginCompletedListener
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        Timber.d("onAttach")
        // The cast fails unless the host activity implements BaseContract; brand color, app id,
        // account manager and repository all come from it.
        baseContract = activity as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null when there is no container to inflate into.
        return container?.inflate(R.layout.fragment_web_social_login)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // Created here, not in onAttach, so getPresenter, onTokensReceived and the Google callback
        // only work once the view exists.
        presenter = WebSocialLoginPresenter(this, baseContract)

        val progressBar = requireView().findViewById<CircularProgressView>(R.id.progressBar)
        progressBar.setColor(baseContract.brandColor)

        requireView().findViewById<WebView>(R.id.webView).apply {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // Logs only the part before '#', so the tokens carried in the fragment stay
                    // out of the log.
                    Timber.d("shouldOverrideUrlLoading, url <${url.substringBefore('#')}>")
                    val uri = Uri.parse(url)
                    // The login page redirects here with the tokens in the URL fragment
                    if (!uri.host.isNullOrEmpty() && uri.host == REDIRECTED_HOST) {
                        Timber.d("shouldOverrideUrlLoading, on login completed")
                        val fragment = uri.fragment
                        val accessToken = findParameterByKey(fragment, "access_token")
                        val refreshToken = findParameterByKey(fragment, "refresh_token")
                        // If either token is missing or empty, the redirect is ignored and login
                        // goes no further.
                        if (!accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()) {
                            onTokensReceived(accessToken, refreshToken)
                        }
                    }
                    // Returns the default result for every URL, the redirect included, so the
                    // WebView still loads it.
                    return super.shouldOverrideUrlLoading(view, url)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    Timber.d("onPageFinished")
                    // Uses the fragment's current view, which is null once the view is destroyed,
                    // so the call is skipped in that case.
                    this@WebSocialLoginFragment.view?.findViewById<CircularProgressView>(R.id.progressBar)?.setVisible(false)
                }

            }
            settings.javaScriptEnabled = true

        }
    }

    /**
     * Any provider name other than Google loads the server's external login page in the WebView.
     */
    fun loadSocialLogin(loginProvider: String) {
        Timber.v("LoginProvider $loginProvider")
        UI_HANDLER.post {
            if (loginProvider != GOOGLE_PROVIDER) {
                requireView().findViewById<WebView>(R.id.webView).loadUrl(socialLoginUrl(loginProvider))
            } else {
                // Each Google attempt creates a new delegate, and onActivityResult forwards to the
                // latest one.
                googlePlusSignInDelegate = GooglePlusSignInDelegate()
                googlePlusSignInDelegate.startSignInActivityForResult(this, ::onGooglePlusSignInSuccess, ::onGooglePlusSignInFailed)
                // Hidden at once because no page load runs in this branch to trigger
                // onPageFinished.
                requireView().findViewById<CircularProgressView>(R.id.progressBar).setVisible(false)
            }
        }
    }

    private fun onGooglePlusSignInSuccess(account: GoogleSignInAccount) {
        Timber.v("onGooglePlusSignInSuccess")
        // If there is no ID token, the flow ends without a message.
        account.idToken?.let {
            presenter.externalLogin(it, GOOGLE_PROVIDER)
        }
    }

    private fun onGooglePlusSignInFailed(exception: ApiException) {
        Timber.v("onGooglePlusSignInFailed $exception")
        showToast(context!!, "Error: $exception", ToastType.ERROR)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards each result with its request code; a Google attempt must already have created
        // the delegate.
        googlePlusSignInDelegate.onActivityResult(requestCode, data)
    }

    private fun socialLoginUrl(provider: String): String {
        return StringBuilder().apply {
            append(ServerUrlSetting.orDefault("https://globalapi.appmaker.example/"))
            append("account/externalLogin?")
            append("provider=")
            append(provider)
            append("&redirectUrl=")
            append(REDIRECTED_URL)
            append("&appId=")
            append(baseContract.appId)
        }.toString()
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.hideKeyboard()
    }

    override fun onTokensReceived(accessToken: String, refreshToken: String) {
        // Stored before getAccount so the tokens are in place when the account request runs.
        baseContract.accountManager.storeToken(accessToken, refreshToken)
        presenter.getAccount()
    }

    override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onLoginSuccess(account: Account) {
        Timber.d("createGetAccountSubscriber, onSuccess")
        LoggedUserSessionHelper.logInUser(baseContract.accountManager, account)
        onLoginCompletedListener.onLoginCompleted()
    }

    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        // Either value may be null; showErrorToast chooses what to display.
        showErrorToast(context!!, errorId, errorMsg)
    }
}
