package com.qualaro.robin.kotlin.ui.register.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Registration screen. */
class RegisterActivityKt : AppCompatActivity() {

    private var guestCheckout: Boolean = false
    private var source: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        guestCheckout = intent.getBooleanExtra("guestcheckout", false)
        source = intent.getStringExtra("source")
    }
}
