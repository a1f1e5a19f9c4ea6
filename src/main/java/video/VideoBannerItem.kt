package video

import android.content.Context
import android.widget.ImageView
import com.google.android.exoplayer2.ExoPlayer

/** A video banner of the home feed: its player and sound state, kept so the banners can pause and mute one another. */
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
