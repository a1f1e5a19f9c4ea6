/*
 * Player listener for one video banner view holder. When the holder's player starts playing, it
 * pauses every other banner in the shared list. Each volume change is stored in the shared
 * AtomicReference. If the player view holds no ExoPlayer, nothing happens.
 */
package app.home.delegates

import app.databinding.VideoBannerWidgetBinding
import app.home.section.SingleDynamicObjectSection
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import java.util.concurrent.atomic.AtomicReference
import video.VideoBannerItem

internal class VideoBannerPlayerListener(
    private val viewHolder: AdapterDelegateViewBindingViewHolder<SingleDynamicObjectSection, VideoBannerWidgetBinding>,
    private val currentVolume: AtomicReference<Float?>,
    private val videoBannerList: ArrayList<VideoBannerItem?>,
) : Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val player = viewHolder.binding.playerView.player as? ExoPlayer ?: return
        if (isPlaying) VideoBannerHelper.stopOtherBanners(videoBannerList, player)
    }

    override fun onVolumeChanged(volume: Float) {
        currentVolume.set(volume)
    }
}
