/*
 * Groups a banner's ExoPlayer, context, campaign id, optional video URL, playback and volume
 * settings, and mute button image.
 */
package video

import android.content.Context
import android.widget.ImageView
import com.google.android.exoplayer2.ExoPlayer

class VideoBannerItem(
    val player: ExoPlayer,
    val context: Context,
    val campaignId: String,
    val videoUrl: String?,
    var playWhenReady: Boolean,
    var isMuted: Boolean,
    var volume: Float,
    val muteImage: ImageView
)
