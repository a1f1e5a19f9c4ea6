/*
 * Coordinates several video banners that share one list of VideoBannerItem entries, so that only
 * one plays at a time and all share volume and mute state. Every method skips null entries in the
 * list. loadOverlay separately fills a transparent WebView with HTML joined from a JSON array of
 * strings.
 */
package app.home.delegates

import android.graphics.Color
import android.view.View
import android.webkit.WebView
import com.google.android.exoplayer2.ExoPlayer
import com.makebeautyinternational.R
import org.json.JSONArray
import org.json.JSONObject
import video.VideoBannerItem

object VideoBannerHelper {

    fun stopOtherBanners(banners: List<VideoBannerItem?>, current: ExoPlayer) {
        // Players are compared by identity, so only the exact current player instance keeps
        // playing.
        banners.filterNotNull().filter { it.player !== current }.forEach {
            it.player.playWhenReady = false
            it.playWhenReady = false
        }
    }

    fun updateVolume(banners: List<VideoBannerItem?>, current: ExoPlayer, volume: Float) {
        banners.filterNotNull().forEach {
            // The current player's volume is left alone, but its item still records the volume and
            // gets the mute icon; a volume of exactly 0 counts as muted.
            if (it.player !== current) it.player.volume = volume
            it.volume = volume
            it.isMuted = volume == 0f
            it.muteImage.setImageResource(if (it.isMuted) R.drawable.ic_volume_off_grey_24dp else R.drawable.ic_volume_up_grey_24dp)
        }
    }

    fun syncVolume(banners: List<VideoBannerItem?>, current: ExoPlayer, volume: Float) {
        current.volume = volume
        current.playWhenReady = true
        stopOtherBanners(banners, current)
    }

    fun loadOverlay(jsonObject: JSONObject?, webView: WebView, overlayStrings: JSONArray) {
        val html = (0 until overlayStrings.length()).joinToString("") { overlayStrings.optString(it) }
        webView.setBackgroundColor(Color.TRANSPARENT)
        // An empty array hides the WebView, but the empty page is still loaded.
        webView.visibility = if (html.isEmpty()) View.GONE else View.VISIBLE
        webView.loadDataWithBaseURL(jsonObject?.optString("url", "") ?: "", html, "text/html", "utf-8", "")
    }
}
