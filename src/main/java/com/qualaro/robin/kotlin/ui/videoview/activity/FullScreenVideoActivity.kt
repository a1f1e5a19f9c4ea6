package com.qualaro.robin.kotlin.ui.videoview.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Full-screen video player for a video URL. */
class FullScreenVideoActivity : AppCompatActivity() {

    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = intent.getStringExtra("url")
    }
}
