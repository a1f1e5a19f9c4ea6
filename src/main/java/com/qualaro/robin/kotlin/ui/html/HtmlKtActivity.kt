/*
 * Opens the URL from the urlLink extra in a WebView with JavaScript and DOM storage enabled, under
 * a toolbar with an empty title.
 */
package com.qualaro.robin.kotlin.ui.html

import analytics2.AppUtils
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.makebeautyinternational.R

class HtmlKtActivity : AppCompatActivity() {

    private var urlLink: String? = null
    private var isFromLogin: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        urlLink = intent.getStringExtra("urlLink")
        isFromLogin = intent.getBooleanExtra("isFromLogin", false)
        setContentView(R.layout.activity_web_page)
        AppUtils.setupToolbar(this, "")
        findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            loadUrl(urlLink ?: "")
        }
    }
}
