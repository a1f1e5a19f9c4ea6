/*
 * Creates the adapter delegate for SingleDynamicObjectSection items and gives each view holder its
 * own ExoPlayer. All holders from one delegate share the banners list. The binder also receives a
 * per-holder volume reference that starts at 0. When a holder is recycled, its player is paused
 * rather than released.
 */
package app.home.delegates

import android.app.Activity
import app.databinding.VideoBannerWidgetBinding
import app.home.item.AdapterItem
import app.home.section.SingleDynamicObjectSection
import com.google.android.exoplayer2.ExoPlayer
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import java.util.concurrent.atomic.AtomicReference
import video.VideoBannerItem

fun createVideoBannerDelegate(activity: Activity): AdapterDelegate<List<AdapterItem>> {
    val banners = ArrayList<VideoBannerItem?>()
    return adapterDelegateViewBinding<SingleDynamicObjectSection, AdapterItem, VideoBannerWidgetBinding>(
        { inflater, parent -> VideoBannerWidgetBinding.inflate(inflater, parent, false) },
        { item, _, _ -> item is SingleDynamicObjectSection }
    ) {
        val player = ExoPlayer.Builder(context).build()
        bind(VideoBannerBinder(this, player, activity, AtomicReference(0f), banners, context))
        onViewRecycled { player.playWhenReady = false }
    }
}
