/*
 * Sets up a video banner widget in a home list each time it is invoked. It applies the widget's
 * title and padding, attaches the shared ExoPlayer to the player view and loads the item's video
 * as a looping, controller-less playlist. The banner is added to a shared list so that taps can
 * stop or re-sync the other banners. Volume state lives in the shared AtomicReference, which is
 * read and written by the mute button, the overlay tap and the player listener. As a one-argument
 * function over a payload list, it can be passed wherever such a callback is expected, and it
 * hides the item when the widget's isShow is false.
 */
package app.home.delegates

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import analytics2.AppUtils
import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.makebeautyinternational.R
import com.qualaro.model.AppSettings
import app.databinding.VideoBannerWidgetBinding
import app.dialog.DialogHelper
import app.dialog.setViewVisible
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Lambda
import app.home.section.SingleDynamicObjectSection
import video.VideoBannerItem

internal class VideoBannerBinder(
    private val viewHolder: AdapterDelegateViewBindingViewHolder<SingleDynamicObjectSection, VideoBannerWidgetBinding>,
    private val player: ExoPlayer,
    private val activity: Activity?,
    private val currentVolume: AtomicReference<Float?>,
    private val videoBannerList: ArrayList<VideoBannerItem?>,
    private val context: Context,
) : Lambda<Unit>(1), (List<Any>) -> Unit {
    /**
     * Listener from the previous call, kept so that a rebind removes it before adding a new one.
     * Without this, every bind would stack another listener on the same player.
     */
    private var playerListener: VideoBannerPlayerListener? = null

    /**
     * The payload list is never read, so every call does a full rebind. When widget is null
     * nothing runs and the item's visibility is left as it was.
     */
    override fun invoke(it: List<Any>) {
        viewHolder.item.widget?.let { widget->
            if (widget.isShow) {
                viewHolder.binding.titleWidget.bind(widget.title, widget.addOnConfig, widget.isShowTitle)
                // Stays 0 when the config has no "padding" key. Otherwise the value is taken as dp
                // and converted to pixels, e.g. 8 becomes dpToPx(8).
                var padding = 0
                if (widget.addOnConfig.has("padding")) {
                    padding = DialogHelper.dpToPx(widget.addOnConfig.getInt("padding"))
                }
                // Root padding and layout params change only when this key is present. The root's
                // bottom padding is always 0 here, and the padding value is applied under the
                // player view later instead.
                if (widget.addOnConfig.has("showTopBottomPadding")) {
                    if (widget.addOnConfig.getBoolean("showTopBottomPadding")) {
                        viewHolder.binding.rootLayout.setPadding(padding, padding, padding, 0)
                    } else {
                        viewHolder.binding.rootLayout.setPadding(padding, 0, padding, 0)
                    }
                    viewHolder.binding.rootLayout.layoutParams =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                }

                val campaignId = widget.campaignId
                val dynamicObject = viewHolder.item.dynamicObject
                // The starting volume follows the app setting, and the icon matches it: 1.0 shows
                // volume-up and 0 shows volume-off.
                if (AppSettings.playAudioVideoBannerWidget) {
                    player.volume = 1.0F
                    viewHolder.binding.muteImage.setImageResource(R.drawable.ic_volume_up_grey_24dp)
                } else {
                    player.volume = 0F
                    viewHolder.binding.muteImage.setImageResource(R.drawable.ic_volume_off_grey_24dp)
                }

                viewHolder.binding.playerView.player = player
                // With the controller hidden, taps reach the root and overlay click listeners set
                // below.
                viewHolder.binding.playerView.useController = false
                player.repeatMode = Player.REPEAT_MODE_ALL
                val mediaItems: MutableList<MediaItem> = ArrayList()
                // With no URL the list stays empty, and setMediaItems then replaces the player's
                // items with nothing.
                if (dynamicObject.videoUrl != null) {
                    val mediaItem: MediaItem = MediaItem.fromUri(dynamicObject.videoUrl)
                    mediaItems.add(mediaItem)
                }

                player.setMediaItems(mediaItems)

                // Sizes the player view's height from the item's aspect ratio.
                AppUtils.setViewHeightRatio(activity, viewHolder.binding.playerView, dynamicObject.aspectRatio.toFloat())
                viewHolder.binding.playerView.setPadding(0, 0, 0, padding)

                // Seeds the shared volume with the value just set, so the first mute toggle starts
                // from the right state.
                currentVolume.set((viewHolder.binding.playerView.player as ExoPlayer).volume)
                var bannerItem: VideoBannerItem? = null
                // Each call appends exactly one entry to videoBannerList, and that entry is null
                // when there is no campaign id.
                if (campaignId != null) {
                    bannerItem = VideoBannerItem(
                        player,
                        context,
                        campaignId,
                        dynamicObject.videoUrl,
                        (viewHolder.binding.playerView.player as ExoPlayer).playWhenReady,
                        false,
                        0f,
                        viewHolder.binding.muteImage
                    )
                }
                videoBannerList.add(bannerItem)
                playerListener?.let { (viewHolder.binding.playerView.player as ExoPlayer).removeListener(it) }
                playerListener = VideoBannerPlayerListener(viewHolder, currentVolume, videoBannerList)
                (viewHolder.binding.playerView.player as ExoPlayer).addListener(
                    playerListener!!
                )

                // A banner tap pauses this player, then asks the helper to stop the other listed
                // banners, and tracks the click only when both activity and widget are non-null.
                viewHolder.binding.rootLayout.setOnClickListener {
                    (viewHolder.binding.playerView.player as ExoPlayer).playWhenReady = false
                    VideoBannerHelper.stopOtherBanners(
                        videoBannerList,
                        viewHolder.binding.playerView.player as ExoPlayer
                    )
                    activity?.let { activity ->
                        viewHolder.item.widget?.let {
                            DialogHelper.trackWidgetClick(dynamicObject, context, it, activity, "Banner", true)
                        }
                    }
                }

                viewHolder.binding.muteImage.setOnClickListener{
                    // Toggles the volume: a shared value of exactly 0 becomes 1 with the volume-up
                    // icon, while any other value, including null, becomes 0. updateVolume then
                    // passes the new level to the other banners.
                    if (currentVolume.get() == 0f){
                        viewHolder.binding.muteImage.setImageResource(R.drawable.ic_volume_up_grey_24dp)
                        (viewHolder.binding.playerView.player as ExoPlayer).volume = 1F
                        currentVolume.set((viewHolder.binding.playerView.player as ExoPlayer).volume)
                    } else{
                        viewHolder.binding.muteImage.setImageResource(R.drawable.ic_volume_off_grey_24dp)
                        (viewHolder.binding.playerView.player as ExoPlayer).volume = 0F
                        currentVolume.set((viewHolder.binding.playerView.player as ExoPlayer).volume)
                    }

                    VideoBannerHelper.updateVolume(videoBannerList, (viewHolder.binding.playerView.player as ExoPlayer), currentVolume.get() ?: 0f)
                }

                // Syncs the volume with the other banners and unmutes when audio autoplay is enabled
                viewHolder.binding.overlayImage.setOnClickListener{
                    // Checks the type before the casts below.
                    if (viewHolder.binding.playerView.player is ExoPlayer) {

                        // A null shared volume is passed to the helper as 0.
                        VideoBannerHelper.syncVolume(
                            videoBannerList,
                            (viewHolder.binding.playerView.player as ExoPlayer),
                            currentVolume.get() ?: 0f
                        )

                        // Unmutes only when audio autoplay is enabled and the shared volume is
                        // exactly 0, then pushes the new level to the other banners.
                        if (AppSettings.playAudioVideoBannerWidget && currentVolume.get() == 0F) {
                            viewHolder.binding.muteImage.setImageResource(R.drawable.ic_volume_up_grey_24dp)
                            (viewHolder.binding.playerView.player as ExoPlayer).volume = 1F
                            currentVolume.set(
                                (viewHolder.binding.playerView.player as ExoPlayer).volume)

                            VideoBannerHelper.updateVolume(
                                videoBannerList,
                                (viewHolder.binding.playerView.player as ExoPlayer),
                                currentVolume.get() ?: 0f
                            )
                        }
                    }
                }

                // Overlay web content loads only when overlayString is present.
                if (dynamicObject.overlayString != null){
                    VideoBannerHelper.loadOverlay(dynamicObject.jsonObject, viewHolder.binding.webViewBanner, dynamicObject.overlayString)
                }
                // The item is made visible only after all setup above has run.
                viewHolder.itemView.setViewVisible(true)
            } else {
                viewHolder.itemView.setViewVisible(false)
            }
        }
    }
}
