package com.qualaro.robin.kotlin.ui.contactus.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Contact screen. */
class ContactActivityKt : AppCompatActivity() {

    private var source: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        source = intent.getStringExtra("source")
    }
}
