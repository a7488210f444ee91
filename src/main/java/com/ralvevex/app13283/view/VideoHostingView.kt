package com.ralvevex.app13283.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvevex.app13283.model.file.ServerAttachmentType

/**
 * Plays a video of a hosting service (YouTube, Youku) inside the view by opening its link, the
 * service's own player page. Other attachment types have no page here: the view stays blank.
 */
class VideoHostingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : WebView(context, attrs, defStyleAttr) {

    private var shownUrl: String? = null

    init {
        setupSettings()
        webChromeClient = WebChromeClient()
        // Links open inside the view, not in a browser.
        webViewClient = WebViewClient()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupSettings() {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    /**
     * A null link clears the view. Setting the link already shown again does not reload it.
     */
    fun setupWebView(url: String?, type: ServerAttachmentType) {
        val isHosted = type == ServerAttachmentType.YOUTUBE || type == ServerAttachmentType.YOUKU
        val pageUrl = url?.takeIf { isHosted && it.isNotBlank() }
        if (pageUrl == shownUrl) return
        shownUrl = pageUrl
        loadUrl(pageUrl ?: BLANK_PAGE)
    }

    companion object {
        private const val BLANK_PAGE = "about:blank"
    }
}
