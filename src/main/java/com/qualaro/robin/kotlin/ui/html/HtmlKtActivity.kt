package com.qualaro.robin.kotlin.ui.html

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Web form screen, e.g. the custom registration page. */
class HtmlKtActivity : AppCompatActivity() {

    private var urlLink: String? = null
    private var isFromLogin: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        urlLink = intent.getStringExtra("urlLink")
        isFromLogin = intent.getBooleanExtra("isFromLogin", false)
    }
}
