/*
 * Frame that stacks a WebView over a progress spinner. It loads either a URL or inline HTML with
 * JavaScript enabled, then reports a status code once the page finishes. Callers show the spinner
 * with showLoader. Finishing a page hides it, and so does reset, which also blanks the page.
 */
package com.qualaro.robin.kotlin.customWidget.webviewbanner

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog

class WebviewBannerWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val webView = WebView(context)
    private val loader = ProgressBar(context)

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(loader, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        loader.visibility = View.GONE
    }

    fun reset() {
        webView.stopLoading()
        webView.loadUrl("about:blank")
        loader.visibility = View.GONE
    }

    fun showLoader() {
        loader.visibility = View.VISIBLE
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadContent(
        contentData: String,
        isUrl: Boolean,
        contentType: String,
        webViewId: String,
        dialog: AlertDialog,
        onLoaded: (Int) -> Unit
    ) {
        webView.settings.javaScriptEnabled = true
        webView.tag = webViewId
        webView.webViewClient = object : WebViewClient() {
            // Each loadContent call installs a new client, so the code starts at 200 for every
            // load.
            private var code = 200

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only main-frame failures change the code; a failed image or script inside the
                // page leaves 200. The stored value is WebViewClient's error constant.
                if (request.isForMainFrame) code = error.errorCode
            }

            override fun onPageFinished(view: WebView, url: String?) {
                loader.visibility = View.GONE
                // Passes whatever code onReceivedError last stored, or 200 if it stored none.
                onLoaded(code)
            }
        }
        if (isUrl) webView.loadUrl(contentData)
        else webView.loadDataWithBaseURL(null, contentData, "text/html", "UTF-8", null)
    }

    fun updateAppContext(appContext: String) {
        // appContext is inserted verbatim as script, so it must already be a JavaScript expression
        // such as a JSON object literal.
        webView.evaluateJavascript("window.appContext = $appContext;", null)
    }
}
