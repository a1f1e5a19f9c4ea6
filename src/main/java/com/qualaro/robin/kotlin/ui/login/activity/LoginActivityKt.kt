package com.qualaro.robin.kotlin.ui.login.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Login screen. */
class LoginActivityKt : AppCompatActivity() {

    private var source: String? = null
    private var productHandle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = intent.getStringExtra("source")
        productHandle = intent.getStringExtra("product_handle")
    }
}
