/*
 * Replay screen for a recorded live video. onViewCreated reads the video id, viewer count and name
 * from companion fields, builds an ExoPlayer and asks ReplayViewModel for the replay. The reply
 * starts playback, fills the product list and counts, and subscribes to the view model's liveData,
 * so each emitted second seeks the video and may show a product card. Buying from the list or from
 * the card resolves a Product2 through LiveVideoUtils and adds it to the cart, after which the
 * cart count label is read again.
 */
package com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReplayLiveVideo.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.ApiClient
import app.cart.CartDatabase
import app.databinding.ZenbefenReplayLiveVideoBinding
import app.dialog.LiveVideoUtils
import app.livevideo.ProductsItem
import app.replay.product.ReplayProductAdapter
import app.repository.ReplayLiveVideoRepository
import app.repository.ZenbefenAnalyticsRepository
import app.viewmodel.ReplayViewModel
import app.viewmodel.ZenbefenAnalyticsViewModel
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.makebeautyinternational.R
import com.qualaro.model.Product2
import com.qualaro.robin.activity.CartActivity
import com.qualaro.robin.kotlin.MyApplicationKt
import com.qualaro.robin.kotlin.data.network.ReplayLiveVideoApi
import com.qualaro.robin.kotlin.data.network.ZenbefenAnalyticsApi

class ZenbefenReplayLiveVideoFragment : Fragment() {

    private lateinit var binding: ZenbefenReplayLiveVideoBinding
    private var player: ExoPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ZenbefenReplayLiveVideoBinding(null, inflater.inflate(R.layout.zenbefen_replay_live_video, container, false))
        binding.setFragment(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        binding.tvReplayLabel.text = videoName
        binding.tvViewerCount.text = viewerCount
        // The reply callback captures the local player, while the field is what onDestroyView
        // releases; comparing the two tells a late reply whether its player is still current.
        val player = ExoPlayer.Builder(context).build().also { player = it }
        binding.playerView.player = player
        // Built directly rather than through ViewModelProvider, so every new view gets fresh
        // instances.
        val viewModel = ReplayViewModel(ReplayLiveVideoRepository.getOrCreate(context, ApiClient.buildRetrofit().create(ReplayLiveVideoApi::class.java)))
        val analyticsViewModel = ZenbefenAnalyticsViewModel(ZenbefenAnalyticsRepository.getOrCreate(context, ApiClient.buildRetrofit().create(ZenbefenAnalyticsApi::class.java)))
        val list = view.findViewById<RecyclerView>(R.id.rvReplayProducts)
        list.layoutManager = LinearLayoutManager(context)
        // isShown is true only when the list and all its ancestors are visible, so this toggles
        // between shown and gone.
        binding.llProductReplay.setOnClickListener { list.visibility = if (list.isShown) View.GONE else View.VISIBLE }
        binding.llCartReplay.setOnClickListener { startActivity(Intent(context, CartActivity::class.java)) }
        binding.btnPlayerClose.setOnClickListener { binding.clProductCardView.visibility = View.GONE }
        showCartCount()
        // A null video id is sent as an empty string, and failures are only logged.
        viewModel.fetchReplayLiveVideo(videoValue ?: "", { replay ->
            if (this.player !== player) return@fetchReplayLiveVideo
            val products = replay.products.orEmpty()
            // HD is preferred, SD is used when HD is null, and an empty URI when both are null.
            player.setMediaItem(MediaItem.fromUri(replay.hdUrl ?: replay.sdUrl ?: ""))
            player.prepare()
            player.play()
            binding.tvReplayLiveVideoProductCount.text = products.size.toString()
            binding.llCartHold.visibility = if (replay.reservationEnable) View.VISIBLE else View.GONE
            binding.tvCartHoldLabel.visibility = binding.llCartHold.visibility
            list.adapter = ReplayProductAdapter(products, viewModel, context, analyticsViewModel, replay.campaignId, replay.reservationEnable) {
                addToCart(resolve(products[it], replay.campaignId), replay.reservationEnable)
            }
            // Observed with the view's lifecycle, so it stops when the view is destroyed. For
            // example, an emitted 42 seeks to 42000 ms and shows the first product whose start
            // time is 42, if there is one.
            viewModel.liveData.observe(viewLifecycleOwner) { start ->
                player.seekTo(start.toLong() * 1000)
                products.firstOrNull { it.productStartTime == start }?.let { showProductCard(it, replay.campaignId, replay.reservationEnable) }
            }
        }, { MyApplicationKt.logException(it, false) })
    }

    private fun showProductCard(item: ProductsItem, campaignId: String, reserve: Boolean) {
        binding.clProductCardView.visibility = View.VISIBLE
        binding.tvPlayerProductName.text = item.title
        Glide.with(this).load(item.image?.src).into(binding.imgPlayerProduct)
        val product = resolve(item, campaignId)
        binding.btnPlayerBuy.setOnClickListener { addToCart(product, reserve) }
    }

    /**
     * Uses the first variant's title, or an empty title when there are no variants. The callbacks
     * write the price labels and the buy button's enabled state on the product card, including
     * when this is called from a list row.
     */
    private fun resolve(item: ProductsItem, campaignId: String): Product2 =
        LiveVideoUtils.resolveVariantProduct(item.variants?.firstOrNull()?.title ?: "", item, campaignId, {}, { selling, retail, discount ->
            binding.tvPlayerSellingPrice.text = selling
            binding.tvPlayerRetailPrice.text = retail
            binding.tvPlayerDiscount.text = discount
        }, { buy, _, _, _ -> binding.btnPlayerBuy.isEnabled = buy })

    private fun addToCart(product: Product2, reserve: Boolean) {
        LiveVideoUtils.addProductToCart(requireContext(), product, false, reserve, false, layoutInflater) { showCartCount() }
    }

    private fun showCartCount() {
        binding.tvReplayLiveVideoCartCount.text = CartDatabase.getCartCount(MyApplicationKt.instance().cartSource()).toString()
    }

    fun onBackClick() {
        activity?.finish()
    }

    override fun onDestroyView() {
        // Nulled before super, so the reply guard sees no current player.
        player?.release()
        player = null
        super.onDestroyView()
    }

    /**
     * Process-wide statics: each keeps its value across fragment instances until it is
     * overwritten, so callers set all three before showing a new replay.
     */
    companion object {
        @JvmField
        var videoValue: String? = null
        @JvmField
        var viewerCount: String? = null
        @JvmField
        var videoName: String? = null
    }
}
