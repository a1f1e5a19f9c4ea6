package com.qualaro.robin.kotlin.ui.passwordlock.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Password screen in front of a locked route. */
class PasswordLockActivityKt : AppCompatActivity() {

    private var source: String? = null
    private var uri: String? = null
    private var path: String? = null
    private var lockTitle: String? = null
    private var keyValues: String? = null
    private var productId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = intent.getStringExtra("source")
        uri = intent.getStringExtra("uri")
        path = intent.getStringExtra("path")
        lockTitle = intent.getStringExtra("title")
        keyValues = intent.getStringExtra("key_values")
        productId = intent.getStringExtra("productID")
    }
}
