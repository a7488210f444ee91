/*
 * startMe carries the attachment's link in an extra. onCreate sets up the web view and loads that
 * link, or closes the screen when there is none. Back first walks the web view's own history. The
 * activity's pause, resume and destroy are passed on to the web view.
 */
package com.ralvevex.app13283.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.ralvevex.app13283.R
import com.ralvevex.app13283.model.serverattachment.ServerAttachment

/**
 * Plays a hosted video (YouTube, Youku) full screen by opening the attachment's link in a web view.
 */
class FullscreenWebViewActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_URL = "EXTRA_URL"

        fun startMe(context: Context, attachment: ServerAttachment) {
            // A null url reaches onCreate as a missing extra, and the screen then closes at once.
            context.startActivity(Intent(context, FullscreenWebViewActivity::class.java).putExtra(EXTRA_URL, attachment.url))
        }
    }

    private lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_web_view)
        val progress = findViewById<ProgressBar>(R.id.progress_bar)
        findViewById<View>(R.id.closeButton).setOnClickListener { finish() }

        webView = findViewById(R.id.webView)
        // Hosted players need JavaScript and DOM storage, and must start without a tap.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.webChromeClient = WebChromeClient()
        // With a WebViewClient set, links the page follows load inside this view and not in an
        // outside browser.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Hides the progress bar when the first page finishes. Later pages never show it
                // again.
                progress.visibility = View.GONE
            }
        }
        // Without a link there is nothing to play.
        val url = intent.getStringExtra(EXTRA_URL)
        if (url.isNullOrEmpty()) finish() else webView.loadUrl(url)
    }

    override fun onBackPressed() {
        // Pages opened inside the player are stepped back one by one before back leaves the
        // screen.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Tells the web view the screen is hidden, so it can pause its work; onResume undoes this.
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onDestroy() {
        // webView is lateinit but is set in onCreate, before this callback can run, so the read
        // cannot fail here.
        webView.destroy()
        super.onDestroy()
    }
}
