/*
 * Runs the audience side of a live video: it fetches the current live video, lists its products,
 * joins the broadcast channel as a viewer, and shows the video, chat and viewer count. channel
 * stays empty until the first response and serves as the joined flag, so later reloads only
 * refresh products and onDestroyView tears down only what was set up. Tapping a product opens an
 * options panel whose picks build the product for the cart.
 */
package com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenAudienceView.fragment

import analytics2.AppUtils
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.ApiClient
import app.dialog.LiveVideoUtils
import app.livevideo.LiveVideoResponse
import app.livevideo.OptionValueWithQtyPrice
import app.livevideo.ProductsItem
import app.livevideo.product.ChatMessageAdapter
import app.livevideo.product.LiveProductAdapter
import app.livevideo.product.OptionAdapter
import app.livevideo.product.VariantOptionAdapter
import app.repository.ZenbefenAnalyticsRepository
import app.viewmodel.LiveVideoViewModel
import app.viewmodel.ZenbefenAnalyticsViewModel
import app.viewmodels.LiveVideoViewModelFactory
import com.makebeautyinternational.R
import com.qualaro.image.QualaroImageView
import com.qualaro.model.AppSettings
import com.qualaro.model.ChatMessage
import com.qualaro.model.Product2
import com.qualaro.model.UserSession
import com.qualaro.robin.activity.CartActivity
import com.qualaro.robin.kotlin.appHelper
import com.qualaro.robin.kotlin.data.network.ZenbefenAnalyticsApi
import io.agora.rtc.Constants
import io.agora.rtc.RtcEngine

class ZenbefenAudienceLiveVideoFragment : Fragment(R.layout.zenbefen_fragment_audience_live_video) {

    lateinit var viewModel: LiveVideoViewModel
    private lateinit var analyticsViewModel: ZenbefenAnalyticsViewModel
    private lateinit var chatAdapter: ChatMessageAdapter
    /**
     * Stays null if creation fails; the ?. calls on it then do nothing.
     */
    private var engine: RtcEngine? = null
    /**
     * Empty until the first successful load, then holds the joined channel id.
     */
    private var channel = ""
    /**
     * The variant last prepared by the option picker. The buy button does nothing while it is
     * null.
     */
    private var product: Product2? = null
    /**
     * Generated once per fragment instance and sent as the id of every chat message from this
     * view.
     */
    private val sessionId = AppUtils.randomColorHex()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this, LiveVideoViewModelFactory(requireContext()))[LiveVideoViewModel::class.java]
        viewModel.attachFragment(this)
        analyticsViewModel = ZenbefenAnalyticsViewModel(ZenbefenAnalyticsRepository.getOrCreate(requireContext(), ApiClient.buildRetrofit().create(ZenbefenAnalyticsApi::class.java)))
        chatAdapter = ChatMessageAdapter(requireContext(), UserSession.getCurrentUser().email)
        val chatList = view.findViewById<RecyclerView>(R.id.rvChatList)
        chatList.layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        chatList.adapter = chatAdapter
        chatList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(list: RecyclerView, dx: Int, dy: Int) {
                // Scrolling upward with the first message fully visible asks for older messages on
                // the current channel and adds them to the adapter.
                if (dy < 0 && (list.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0)
                    viewModel.fetchChatOnScroll(channel) { chatAdapter.addMessages(it) }
            }
        })
        view.findViewById<View>(R.id.imgSend).setOnClickListener { sendComment(view.findViewById(R.id.etTextMessage)) }
        // Only the layout manager is set here; showLiveVideo attaches a new product adapter on
        // each update.
        view.findViewById<RecyclerView>(R.id.rvLiveProducts).layoutManager = LinearLayoutManager(requireContext())
        loadLiveVideo(view)
    }

    private fun loadLiveVideo(view: View) {
        viewModel.fetchAudienceLiveVideo({ showLiveVideo(view, it) }, { appHelper.logException(it, false) })
    }

    private fun showLiveVideo(view: View, response: LiveVideoResponse) {
        val data = response.data ?: return
        val campaignId = data.liveVideo?.campaignId ?: ""
        // Rebuilds the product adapter from the given list. A tap whose wishlist flag is false
        // opens the options panel for products[position].
        val showProducts = { products: List<ProductsItem> ->
            view.findViewById<RecyclerView>(R.id.rvLiveProducts).adapter = LiveProductAdapter(products, requireContext(), data.liveVideo?.currentIndex ?: 0,
                false, analyticsViewModel, response, campaignId) { wishlist, position -> if (!wishlist) showOptions(view, products[position], campaignId) }
        }
        showProducts(data.products.orEmpty())
        // Runs on every reload, but only the first call, made while channel is still empty, goes
        // on to join the channel and register listeners.
        if (channel.isNotEmpty()) return
        channel = data.id ?: ""
        // Published through the companion so the current channel id can be read outside this
        // fragment.
        walldropAppId = channel
        val videoFrame = view.findViewById<ViewGroup>(R.id.live_video_grid_layout_1)
        // The first callback receives a uid and adds a video view for it, the second clears the
        // frame, and the rest do nothing. Both post to the UI thread and skip the update once the
        // fragment has no activity.
        val handler = viewModel.createRtcEventHandler(
            { uid -> activity?.runOnUiThread { videoFrame.addView(viewModel.createVideoView(uid, false, engine)) } },
            { _, _ -> activity?.runOnUiThread { videoFrame.removeAllViews() } },
            {}, { _, _ -> }, { _, _ -> }, { _, _ -> }, { _, _ -> })
        // A failure here is only logged; the viewer is still counted and chat still loaded below.
        // In the Agora API, a null token and uid 0 let the SDK assign the user id.
        try {
            engine = RtcEngine.create(requireContext(), data.liveVideo?.agoraAppid, handler)
            engine?.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
            engine?.enableVideo()
            engine?.joinChannel(null, channel, "", 0)
        } catch (e: Exception) {
            appHelper.logException(e, false)
        }
        viewModel.addViewer(channel)
        viewModel.fetchChat(channel) { chatAdapter.setMessages(it) }
        viewModel.observeViewCounts(channel) { view.findViewById<TextView>(R.id.live_count).text = it }
        viewModel.observeBlockedUserMail { blocked -> view.findViewById<View>(R.id.imgSend).visibility = if (blocked) View.GONE else View.VISIBLE }
        // A change in the product count refetches the whole live video; because channel is now
        // set, that only refreshes the product list.
        viewModel.observeRunTimeProductCount(channel) { loadLiveVideo(view) }
        viewModel.observeProducts(channel, data.products.orEmpty()) { showProducts(it) }
    }

    /**
     * Opens the purchase panel for one product, with the buy button disabled until a choice
     * enables it.
     */
    private fun showOptions(view: View, item: ProductsItem, campaignId: String) {
        view.findViewById<View>(R.id.llLiveOptions).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.tvLiveProductName).text = item.title
        val image = view.findViewById<QualaroImageView>(R.id.imgLiveProduct)
        item.image?.src?.let { image.loadImage(it) }
        val buy = view.findViewById<Button>(R.id.btnLiveBuy)
        val viewCart = view.findViewById<View>(R.id.btnLiveViewCart)
        val soldOut = view.findViewById<View>(R.id.tvLiveSoldOut)
        viewModel.applyAccentBackground(buy)
        LiveVideoUtils.disableBuyButton(buy, buy, viewCart, soldOut)
        // Reservation needs both the app-wide setting and the view model's flag. This combined
        // value goes to the option adapter and to the cart call.
        val reserve = AppSettings.common_reservation_enable && viewModel.reservationEnabled
        var picked: Map<String, String> = emptyMap()
        // Picking a value of the last option builds the full variant title from the earlier picks,
        // sorted by key, followed by that value. For example, picks {a=Red, b=M} and the value
        // Cotton give "Red / M / Cotton". The prepared product is kept for the buy button, while
        // the callbacks update the image, prices and button.
        val options = OptionAdapter(requireContext(), reserve) { name, _, _ ->
            product = viewModel.prepareProduct((picked.toSortedMap().values + name).joinToString(" / "), item, campaignId, viewModel.reservationEnabled,
                { image.loadImage(it) },
                { selling, retail, off ->
                    view.findViewById<TextView>(R.id.tvLiveSellingPrice).text = selling
                    view.findViewById<TextView>(R.id.tvLiveRetailPrice).text = retail
                    view.findViewById<TextView>(R.id.tvLiveDiscount).text = off
                },
                { canBuy, isSoldOut, inCart, _, reserveNow, _, _ ->
                    when {
                        // Sold out takes precedence over in cart, and both take precedence over
                        // the buy state. The button is enabled when buying is allowed or when
                        // reserveNow is true; null counts as false.
                        isSoldOut -> LiveVideoUtils.showSoldOut(buy, viewCart, soldOut)
                        inCart -> LiveVideoUtils.showViewCart(buy, viewCart, soldOut)
                        canBuy || reserveNow == true -> LiveVideoUtils.enableBuyButton(buy, buy, viewCart, soldOut)
                        else -> LiveVideoUtils.disableBuyButton(buy, buy, viewCart, soldOut)
                    }
                    buy.setText(if (reserveNow == true) R.string.zenbefen_btn_reservation_reserve else R.string.zenbefen_label_buy)
                })
        }
        // the last option's values come with their stock and price, among the variants of the values picked before it
        val showLastValues = {
            val prefix = picked.toSortedMap().values.joinToString("") { "$it / " }
            options.setOptions(item.variants.orEmpty().filterNotNull().filter { it.title!!.startsWith(prefix) }
                .map { OptionValueWithQtyPrice(it.title!!.removePrefix(prefix), it.price!!, it.compareAtPrice, it.inventoryQuantity) })
        }
        // Each pick among the earlier options replaces picked with a copy and relists the last
        // option. With picks Red and M the prefix is "Red / M / ", so the variant "Red / M /
        // Cotton" is offered as Cotton and variants with other prefixes are left out. With nothing
        // picked the prefix is empty and every title is listed in full.
        val variantOptions = VariantOptionAdapter(requireContext(), item.variants?.filterNotNull()) { picked = HashMap(it); showLastValues() }
        variantOptions.setOptions(item.options.orEmpty())
        showLastValues()
        view.findViewById<RecyclerView>(R.id.rvLiveVariantOptions).apply { layoutManager = LinearLayoutManager(requireContext()); adapter = variantOptions }
        view.findViewById<RecyclerView>(R.id.rvLiveOptions).apply { layoutManager = LinearLayoutManager(requireContext()); adapter = options }
        // with(LiveVideoUtils) brings its setDebouncedClickListener extension into scope; after an
        // add, the panel switches to the view cart state.
        with(LiveVideoUtils) {
            buy.setDebouncedClickListener {
                product?.let { LiveVideoUtils.addProductToCart(requireContext(), it, false, reserve, false, layoutInflater) { LiveVideoUtils.showViewCart(buy, viewCart, soldOut) } }
            }
        }
        viewCart.setOnClickListener { startActivity(Intent(requireContext(), CartActivity::class.java)) }
    }

    private fun sendComment(message: EditText) {
        // Blank text is not sent, and the field is cleared right after sending without waiting for
        // a result.
        if (message.text.isBlank()) return
        val user = UserSession.getCurrentUser()
        // The country comes from the first configured locale, the role is fixed as "User", and the
        // time is the send moment in epoch milliseconds.
        viewModel.sendComment(channel, ChatMessage(sessionId, user.email, user.name, resources.configuration.locales[0].country, AppUtils.getLocalIpAddress(),
            message.text.toString(), "User", System.currentTimeMillis(), "", "", "", ""))
        message.setText("")
    }

    override fun onDestroyView() {
        // Teardown runs only if a channel was joined. The listeners and the viewer entry are
        // removed first, then the engine leaves the channel and is destroyed, all before the view
        // goes.
        if (channel.isNotEmpty()) {
            viewModel.removeListeners()
            viewModel.removeViewer(channel)
            engine?.leaveChannel()
            RtcEngine.destroy()
        }
        super.onDestroyView()
    }

    companion object {
        var walldropAppId = ""
    }
}
