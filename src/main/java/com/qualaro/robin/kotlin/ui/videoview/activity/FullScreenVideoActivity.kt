/*
 * Plays the video named by the "url" extra in a StyledPlayerView, with one ExoPlayer per activity.
 * onCreate builds, prepares and starts the player. onStop pauses it and records whether it was
 * meant to play, onStart resumes only in that case, and onDestroy releases it.
 */
package com.qualaro.robin.kotlin.ui.videoview.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.makebeautyinternational.R

class FullScreenVideoActivity : AppCompatActivity() {

    private var url: String? = null
    private var player: ExoPlayer? = null
    private var resumeOnStart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = intent.getStringExtra("url")
        setContentView(R.layout.activity_full_screen_video)
        player = ExoPlayer.Builder(this).build().also {
            findViewById<StyledPlayerView>(R.id.player_view).player = it
            // A missing extra becomes an empty URI.
            it.setMediaItem(MediaItem.fromUri(url ?: ""))
            it.prepare()
            it.playWhenReady = true
        }
    }

    override fun onStart() {
        super.onStart()
        if (resumeOnStart) {
            player?.play()
            resumeOnStart = false
        }
    }

    override fun onStop() {
        // For example, a video that is playing when the screen is stopped gives true, so onStart
        // calls play(); one the user had paused gives false and stays paused.
        resumeOnStart = player?.playWhenReady == true
        player?.pause()
        super.onStop()
    }

    override fun onDestroy() {
        player?.release()
        super.onDestroy()
    }
}
