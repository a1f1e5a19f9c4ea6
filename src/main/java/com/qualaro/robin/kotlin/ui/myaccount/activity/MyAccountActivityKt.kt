package com.qualaro.robin.kotlin.ui.myaccount.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** My account screen. */
class MyAccountActivityKt : AppCompatActivity() {

    private var source: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = intent.getStringExtra("source")
    }
}
