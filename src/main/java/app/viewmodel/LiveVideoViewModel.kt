/*
 * Backs an audience-side live video screen. It loads the live video and its products from a
 * repository, keeps realtime database listeners on chat, comment count, viewer count, blocked
 * users, products and an API version counter, and writes viewer presence and new comments back to
 * the database. Each observe or fetch method stores its query and listener in a pair of fields so
 * that removeListeners can detach them, and the screen has to call it before it goes away. Chat
 * paging depends on lastCommentKey, which both the live chat listener and the scroll listener
 * rewrite. prepareProduct builds a cart item and reports prices and button state through
 * callbacks, and the video engine work is limited to creating an event handler and render views.
 */
package app.viewmodel

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.SurfaceView
import android.view.View

import androidx.lifecycle.ViewModel

import com.facebook.FacebookSdk
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.qualaro.model.AppConfig
import com.qualaro.model.AppSettings
import com.qualaro.model.ChatMessage
import com.qualaro.model.FirebaseVariant
import com.qualaro.model.LiveViewer
import com.qualaro.model.Product2
import com.qualaro.model.UserSession
import com.qualaro.robin.kotlin.appHelper
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenAudienceView.fragment.ZenbefenAudienceLiveVideoFragment

import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas

import java.math.RoundingMode
import java.text.DecimalFormat

import org.json.JSONObject

import analytics2.AppUtils
import analytics2.PriceFormatter
import app.cart.CartDatabase
import app.dialog.LiveVideoUtils
import app.livevideo.LiveVideoResponse
import app.livevideo.ProductsItem
import app.model.ViewerDetails
import app.repository.LiveVideoRepository
import stats.LiveState

/**
 * Results go back to the caller through lambdas, not through observable state. The repository is
 * the only constructor dependency, and the database handle comes from the app helper at
 * construction.
 */
class LiveVideoViewModel(private val repository: LiveVideoRepository) : ViewModel() {

    val liveState = LiveState()
    /**
     * One database instance serves every read, write and listener removal below.
     */
    private var database: FirebaseDatabase = appHelper.getFirebaseDatabase()
    /**
     * Set by attachFragment and not read anywhere else in this class.
     */
    private var fragment: ZenbefenAudienceLiveVideoFragment? = null
    /**
     * Holds the last non-null reservation flag from a live video response. It keeps its previous
     * value when a response leaves the flag out.
     */
    var reservationEnabled = false
    /**
     * Query and listener fields come in pairs. removeListeners detaches each listener from the
     * query it was registered on, so both halves of a pair must be replaced together.
     */
    private var commentsQuery: Query? = null
    private var viewerCountQuery: Query? = null
    private var commentCountQuery: Query? = null
    private var productsQuery: Query? = null
    /**
     * The block-user listener has no stored query, so removeListeners rebuilds the same path to
     * detach it.
     */
    private var blockUserListener: ChildEventListener? = null
    private var viewerCountListener: ValueEventListener? = null
    private var scrollChatListener: ValueEventListener? = null
    /**
     * Replaced on each scroll fetch, so at most one older-page listener is active at a time.
     */
    private var scrollChatQuery: Query? = null
    private var chatListener: ValueEventListener? = null
    private var commentCountListener: ValueEventListener? = null
    private var productsListener: ValueEventListener? = null
    private var apiVersionQuery: Query? = null
    private var apiVersionListener: ValueEventListener? = null
    /**
     * Reset to a new instance at the start of every prepareProduct call and returned from it.
     */
    private var product = Product2()
    /**
     * Key of the oldest comment in the most recently delivered chat page. It is the inclusive
     * upper bound for loading older comments and is empty until a page arrives.
     */
    var lastCommentKey = ""
    /**
     * Highest apiCallVersion seen so far. observeRunTimeProductCount reports only values above it,
     * so because it starts at 0, a value of 0 is never reported.
     */
    internal var apiVersion = 0

    fun attachFragment(fragment: ZenbefenAudienceLiveVideoFragment) {
        this.fragment = fragment
    }

    /**
     * Requests the live video only when a connection is available. Before handing the response to
     * onAudienceLiveVideoSuccess, it updates the reservation flag, may rewrite the campaign id and
     * normalizes variant inventory. Without a connection, errorBlock receives a throwable with a
     * fixed message and no request is made.
     */
    fun fetchAudienceLiveVideo(
        onAudienceLiveVideoSuccess: (resource: LiveVideoResponse) -> Unit,
        errorBlock: (throwable: Throwable) -> Unit
    ) {
        if (appHelper.isInternetAvailable()) {
            try {
                // The first argument wraps errorBlock for failed requests, and the second lambda
                // handles a successful response.
                repository.getLiveVideo().subscribe(
                    LoggingErrorHandler(errorBlock),
                    {
                        it.data?.reservationEnable?.let { value ->
                            this@LiveVideoViewModel.reservationEnabled = value
                        }

                        // The campaign id suffix is swapped only when both the global setting and
                        // this response's reservation flag are on. A null campaign id stays null.
                        if (AppSettings.common_reservation_enable && reservationEnabled) {
                            it.data?.liveVideo?.let { _ ->
                                it.data?.liveVideo?.campaignId = it.data?.liveVideo?.campaignId?.replace("zenbefen_mobile_live_video", "zenbefen_mobile_reservation_live_video")
                            }
                        }
                        if (it.data?.products != null) {
                            // The non-null assertions on each product, its variants list and each
                            // variant mean that a response with a null entry throws inside this
                            // callback.
                            for (productItem in it.data?.products!!) {
                                for (variant in productItem!!.variants!!) {
                                    // untracked or oversellable variants get the maximum cart quantity
                                    if (variant!!.inventoryManagement != null) {
                                        // Example: a variant with this management value, policy
                                        // "continue" and quantity -2 becomes MAX_CART_QUANTITY.
                                        // With any other policy it keeps -2, and any other
                                        // non-null management value keeps its quantity.
                                        if (variant.inventoryManagement.equals("shopify") && variant.inventoryPolicy.equals("continue")) {
                                            if (variant.inventoryQuantity!! <= 0)
                                                variant.inventoryQuantity = AppConfig.MAX_CART_QUANTITY
                                        }
                                    } else {
                                        variant.inventoryQuantity = AppConfig.MAX_CART_QUANTITY
                                    }
                                }
                            }
                        }
                        // The caller receives the same response object, with the changes above
                        // made in place.
                        onAudienceLiveVideoSuccess.invoke(it)
                    }
                )



            } catch (e: Exception) {
                // Only exceptions thrown while setting up the subscription reach this handler.
                appHelper.logException(e, true)
            }
        } else
            errorBlock.invoke(Throwable("NO INTERNET CONNECTION"))
    }


    /**
     * Keeps a live listener on the newest 15 comments of the channel. Every change delivers the
     * whole window again as a list rebuilt from scratch, so the callback should replace the
     * displayed list rather than append to it.
     */
    fun fetchChat(channelId: String, onFetchChat: (chatMessages: ArrayList<ChatMessage>) -> Unit) {
        val chatDB = database.reference


        commentsQuery =
            chatDB.child("live_video_chats").child(AppConfig.APP_ID).child(channelId)
                .child("comments").limitToLast(15)

        // The listener is stored so removeListeners can detach it. Call this once per screen,
        // because a second call overwrites the stored pair.
        chatListener = (commentsQuery as Query).addValueEventListener(
            object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    try {
                        val chatMessages = ArrayList<ChatMessage>()
                        // Children arrive in key order, oldest first, so the first key seen
                        // becomes the paging anchor. Example: keys k1 to k15 make k1 the anchor.
                        // This runs on every new comment, so the anchor moves back to the oldest
                        // of the current newest 15.
                        lastCommentKey = ""
                        for (data in dataSnapshot.children) {
                            val chatMessage = data.getValue(ChatMessage::class.java)
                            // A child that does not map to ChatMessage is skipped, but it can
                            // still become the anchor.
                            if (chatMessage != null) {
                                chatMessages.add(chatMessage)
                            }
                            if (lastCommentKey.isEmpty()) {
                                lastCommentKey = data.key!!
                            }
                        }
                          onFetchChat.invoke(chatMessages)
                    } catch (e: Exception) {
                        appHelper.logException(e, true)
                    }
                }

                // Cancellation is ignored, so the callback simply stops firing.
                override fun onCancelled(databaseError: DatabaseError) {
                }

            }
        )
    }

    /**
     * Listens to the full comments node without a limit and hands each change to
     * ChildCountListener, which wraps onChatCount. Each change therefore reloads every comment of
     * the channel.
     */
    fun observeChatCount(
        channelId: String,
        onChatCount: (count: Int) -> Unit
    ) {
        val chatDB = database.reference

        commentCountQuery =
            chatDB.child("live_video_chats").child(AppConfig.APP_ID).child(channelId)
                .child("comments")

        commentCountListener = (commentCountQuery as Query).addValueEventListener(
            ChildCountListener(onChatCount)
        )
    }

    /**
     * Loads the page of comments just older than lastCommentKey, so it depends on fetchChat or an
     * earlier scroll fetch having set that anchor.
     */
    fun fetchChatOnScroll(
        channelId: String,
        onScrollFetchChat: (chatMessages: ArrayList<ChatMessage>) -> Unit
    ) {
        try {
            val chatDB = database.reference
            // Ordering by key and ending at the anchor, inclusive, returns up to 15 entries.
            // Example: with anchor k20 and keys k1 to k20 present, k6 to k20 come back, k6 becomes
            // the new anchor, and k6 to k19 reach the callback.
            val query =

                chatDB.child("live_video_chats").child(AppConfig.APP_ID).child(channelId)
                    .child("comments").orderByKey().endAt(lastCommentKey).limitToLast(15)
            // Detaching the previous page listener keeps only one older-page listener alive, so
            // pages loaded earlier stop firing.
            if (scrollChatListener != null)
                scrollChatQuery?.removeEventListener(scrollChatListener as ValueEventListener)
            scrollChatQuery = query
            scrollChatListener = query.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    lastCommentKey = ""
                    val chatMessages = ArrayList<ChatMessage>()
                    for (data in dataSnapshot.children) {
                        val chatMessage = data.getValue(ChatMessage::class.java)
                        // Unlike fetchChat, a child that does not map to ChatMessage throws here,
                        // and this listener body has no try block around it.
                        chatMessages.add(chatMessage!!)
                        if (lastCommentKey.isEmpty()) {
                            lastCommentKey = data.key!!
                        }
                    }
                    // When only the anchor comes back because there are no older comments,
                    // removing it leaves an empty list, which is still passed to the callback.
                    if (chatMessages.isNotEmpty()) {
                        // the last entry is the key passed to endAt, which is already loaded
                        chatMessages.removeAt(chatMessages.size - 1)
                        onScrollFetchChat.invoke(chatMessages)
                        // The list is cleared after the callback returns, so a callback that keeps
                        // the reference will see it empty. Callers need to copy the items.
                        chatMessages.clear()
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {

                }
            })
        } catch (e: Exception) {
            appHelper.logException(e, true)
        }
    }


    /**
     * The real-time setting, read at call time, picks either the real_time_viewer_count node or
     * the viewer_count node. Updates go to onViewCounts through StringValueListener.
     */
    fun observeViewCounts(channelId: String, onViewCounts: (view:String) -> Unit) {
        try {
            val viewerDB = database.reference

             if (AppSettings.liveVideoRealTimeViewerCountEnabled)
                 viewerCountQuery =
                     viewerDB.child("live_video_chats").child(AppConfig.APP_ID).child(channelId)
                         .child("real_time_viewer_count")

            else viewerCountQuery = viewerDB.child("live_video_chats").child(AppConfig.APP_ID).child(channelId)
                .child("viewer_count");

            viewerCountListener = (viewerCountQuery as Query).addValueEventListener(StringValueListener(onViewCounts))

        } catch (e: Exception) {
            appHelper.logException(e, true)
        }
    }


    /**
     * Builds a fresh cart item from productItem for the selected option. It reports the image,
     * formatted prices and which purchase button to show through callbacks. Any exception is
     * logged, and the partly filled product is still returned.
     */
    fun prepareProduct(
        optionTitle: String, productItem: ProductsItem,campaignId:String,reservationAllowed:Boolean,
        onUpdateProductImage: (imageSrc: String) -> Unit,
        onDisplayPrice: (sellingPriceStr: String, retailPriceStr: String, percentageOff: String) -> Unit,
        onShowButtonWithReservation: (withText: Boolean, withReserveText: Boolean, boxStateText: Boolean, shopifySyncText: Boolean,reserve_now: Boolean?,reserved: Boolean?,reserving: Boolean?) -> Unit
    ): Product2 {
        try {
            product = Product2()
            product.name = productItem.title
            product.productID = productItem.id.toString()
            if (productItem.image != null)
                product.imageUrl = productItem.image!!.src!!
            product.vendor = productItem.vendor

            // Makes sure campaign_id can be attached. An empty campaignId leaves the attributes
            // object empty.
            if(product.customAttributes == null) product.customAttributes= JSONObject()
            if(campaignId.isNotEmpty()) product.customAttributes!!.put(
                "campaign_id",campaignId)
            // A product with no variants is priced from its own fields. Otherwise the variant
            // whose title equals optionTitle supplies them.
            if (productItem.variants!!.isEmpty()) {

                product.optionString = productItem.optionString
                product.optionTitle = productItem.optionTitle
                product.sku = productItem.sku
                product.availableQuantity = productItem.availableQuantity
                product.quantity = 1
                product.barcode = productItem.barcode
                product.retailPrice = productItem.retailPrice!!.toFloat()
                product.sellingPrice = productItem.sellingPrice!!.toFloat()
                product.handle = productItem.handle
                val retailPrice = product.retailPrice!!
                val sellingPrice = product.sellingPrice!!
                // A discount is shown only when the retail price is above the selling price.
                // Example: retail 50 and selling 40 give (50-40)/50 = 0.2, so 20 is formatted as
                // the discount and both prices are shown. Retail 40 and selling 40 show only the
                // selling price.
                if (retailPrice != sellingPrice && retailPrice!=0f && retailPrice>=sellingPrice) {
                    val df = DecimalFormat("#")
                    df.roundingMode = RoundingMode.CEILING
                    val pctOffFactor = (retailPrice - sellingPrice)/retailPrice
                    val priceOffPrct = (pctOffFactor * 100f)

                    if(priceOffPrct >0.0f) {
                        val s = PriceFormatter.formatPrice(sellingPrice)
                        val s1 = PriceFormatter.formatPrice(retailPrice)
                        val s2 = PriceFormatter.formatDiscount(priceOffPrct)
                        onDisplayPrice(
                            s,
                            s1,
                            s2
                        )

                    }
                    else{
                       val s =  PriceFormatter.formatPrice(sellingPrice)
                               onDisplayPrice(
                           s,
                           "",
                           ""
                       )
                    }

                } else {
                    val s = PriceFormatter.formatPrice(sellingPrice)
                           onDisplayPrice(
                               s,
                        "", ""
                    )
                }
                // The button flags follow the parameter order of onShowButtonWithReservation. An
                // active reservation sets only reserve_now.
                val isReservationActive =  AppSettings.common_reservation_enable && reservationAllowed
                if(isReservationActive){
                    onShowButtonWithReservation(false, false, false,false,true,false,false)
                }
                else if(!isReservationActive){
                    // Without reservation, a box product already in the cart sets the third flag,
                    // stock at or below zero sets the second, and anything else sets the first. A
                    // null availableQuantity throws at the assertion after prices were already
                    // reported.
                    if (CartDatabase.isBoxProductInCart(product))
                        onShowButtonWithReservation(false, false, true,false,false,false,false)
                    else if (product.availableQuantity!! <= 0)
                        onShowButtonWithReservation(false, true, false,false,false,false,false)
                    else
                        onShowButtonWithReservation(true, false, false,false,false,false,false)
                }
            } else {
                product.handle = productItem.handle
                for (variantsItem in productItem.variants!!) {
                // Variants are compared by exact title. The first match fills the product and ends
                // the loop with break.
                if (optionTitle == variantsItem!!.title!!) {
                    product.optionString = variantsItem.id
                    product.productID = variantsItem.productId
                    product.optionTitle = variantsItem.title
                    product.sku = variantsItem.sku
                    product.availableQuantity = variantsItem.inventoryQuantity
                    product.quantity = 1
                    product.barcode = variantsItem.barcode
                    product.admin_graphql_api_id = variantsItem.adminGraphqlId
                    // Without a compare-at price, retailPrice keeps whatever value a new Product2
                    // starts with.
                    if (variantsItem.compareAtPrice != null)
                        product.retailPrice = variantsItem.compareAtPrice!!.toFloat()
                    product.sellingPrice = variantsItem.price!!.toFloat()
                    try {
                        // Images are matched by comparing the image id, as a string, with the
                        // variant's imageId. The callback fires only for a non-null source, but
                        // imageUrl is overwritten either way.
                        for (imagesItem in productItem.images!!) {
                            try {
                                if (imagesItem!!.id.toString() == variantsItem.imageId) {
                                    if (imagesItem.src != null)
                                        onUpdateProductImage.invoke(imagesItem.src!!)
                                    product.imageUrl = imagesItem.src
                                }
                            } catch (e: Exception) {
                                appHelper.logException(e, true)

                            }
                        }
                    } catch (e: Exception) {
                        appHelper.logException(e, true)

                    }
                    try {
                        // In this branch the names are reversed relative to the branch above:
                        // sellingPriceFloat holds the compare-at price and retailPriceFloat the
                        // variant price. Example: compare-at 80 and price 60 give (80-60)/80 =
                        // 0.25, so 25 is shown off, with 60 as the first price string and 80 as
                        // the second.
                        val sellingPriceFloat =
                            if (variantsItem.compareAtPrice != null) variantsItem.compareAtPrice!!.toFloat() else 0f
                        val retailPriceFloat = variantsItem.price!!.toFloat()

                        if (sellingPriceFloat != retailPriceFloat && sellingPriceFloat!=0f && sellingPriceFloat>=retailPriceFloat) {
                            val df = DecimalFormat("#")
                            df.roundingMode = RoundingMode.CEILING
                            val pctOffFactor =
                                (sellingPriceFloat - retailPriceFloat) / sellingPriceFloat
                            val priceOffPrct: Float = (pctOffFactor * 100f)
                            if(priceOffPrct >0.0f){
                                val s = PriceFormatter.formatPrice(retailPriceFloat)
                                val s1 = PriceFormatter.formatPrice(sellingPriceFloat)
                                val s2 = PriceFormatter.formatDiscount(priceOffPrct)

                                onDisplayPrice(
                                    s,
                                    s1,
                                    s2
                                )

                            }
                            else{
                                val s = PriceFormatter.formatPrice(retailPriceFloat)

                                onDisplayPrice(
                                    s,
                                    "",
                                    ""
                                )
                            }

                        } else {
                            val s = PriceFormatter.formatPrice(retailPriceFloat)

                            onDisplayPrice(
                                s,
                                "",
                                ""
                            )
                        }
                    } catch (e: Exception) {
                        appHelper.logException(e, true)
                    }

                    val isReservationActive =  AppSettings.common_reservation_enable && reservationAllowed
                    if(isReservationActive){
                        onShowButtonWithReservation(false, false, false,false,true,false,false)
                    }
                    else if(!isReservationActive){
                        if (CartDatabase.isBoxProductInCart(product))
                            onShowButtonWithReservation(false, false, true,false,false,false,false)
                        else if (product.availableQuantity!! <= 0)
                            onShowButtonWithReservation(false, true, false,false,false,false,false)
                        else
                            onShowButtonWithReservation(true, false, false,false,false,false,false)
                    }

                    break
                }
                else{
                    // Every variant before the match reports either the reserving flag or the
                    // fourth flag. A later match overrides the button. If nothing matches, the
                    // last call stands and the product has no option, price or stock fields.
                    if (AppSettings.common_reservation_enable && reservationAllowed)
                        onShowButtonWithReservation(false, false, false,false,false,false,true)
                    else
                        onShowButtonWithReservation(false, false, false,true,false,false,false)
                }

                }
            }

        } catch (e: Exception) {
            appHelper.logException(e, true)
        }

        return product
    }

    /**
     * Detaches every listener this class registered, each from the query it was stored with. An
     * exception in one removal skips all the removals after it in this order.
     */
    fun removeListeners() {
        try {
            if (blockUserListener != null)
                // The path rebuilt here has to match the one in observeBlockedUserMail exactly for
                // the listener to be found.
                database.reference.child("blocked_users").child("live_video").child(AppConfig.APP_ID)
                    .child("email_id").removeEventListener(blockUserListener as ChildEventListener)

            if (apiVersionListener != null) {
                // The non-null assertions rely on each listener field being set together with its
                // query, as every observe method here does.
                apiVersionQuery!!.removeEventListener(apiVersionListener as ValueEventListener)
            }

            if (productsListener != null) {
                productsQuery!!.removeEventListener(productsListener as ValueEventListener)
            }
            if (viewerCountListener != null) {
                viewerCountQuery!!.removeEventListener(viewerCountListener as ValueEventListener)
            }

            if (commentCountListener != null) {
                commentCountQuery!!.removeEventListener(commentCountListener as ValueEventListener)
            }

            if (scrollChatListener != null) {
                scrollChatQuery!!.removeEventListener(scrollChatListener as ValueEventListener)
            }

            if (chatListener != null) {
                commentsQuery!!.removeEventListener(chatListener as ValueEventListener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gives the view a filled rounded rectangle in the configured accent colour, with the corner
     * radius in pixels. An unparsable colour string makes parseColor throw, which is logged and
     * leaves the old background in place.
     */
    fun applyAccentBackground(view: View) {
        try {
            val gradientDrawable = GradientDrawable()
            gradientDrawable.cornerRadius = 10f
            gradientDrawable.setColor(Color.parseColor(AppConfig.ACCENT_COLOR))
            view.background = gradientDrawable
        } catch (e: Exception) {
            appHelper.logException(e, true)
        }
    }

    /**
     * Registers a child listener on this app's blocked email list and hands the child events to
     * CurrentUserPresenceListener, which wraps onBlockUserMail. Failures here are only printed,
     * not logged through the app helper.
     */
    fun observeBlockedUserMail(onBlockUserMail: (accountActive: Boolean) -> Unit) {
        try {
            val viewerDb = database.reference
            blockUserListener =
                viewerDb.child("blocked_users").child("live_video").child(AppConfig.APP_ID)
                    .child("email_id").addChildEventListener(CurrentUserPresenceListener(onBlockUserMail))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Wraps the caller's callbacks in AgoraEventHandler for the video engine. The arguments go in
     * a different order from this method's parameters: muted comes before leave, and network
     * quality before rejoin. That order must follow the handler's constructor.
     */
    fun createRtcEventHandler(
        onSetupRemoteVideo: (uid: Int) -> Unit,
        onRemoteUserLeft: (reason: Int, uid: Int) -> Unit,
        onLeaveChannel: (rtcStats: IRtcEngineEventHandler.RtcStats) -> Unit,
        onRemoteUserVideoMuted: (uid: Int, muted: Boolean) -> Unit,
        onRejoinSuccess: (elapsed: Int, uid: Int) -> Unit,
        onNetworkQualityStatus: (txQuality: Int, rxQuality: Int) -> Unit,
        onRemoteVideoChangedStatus: (uid: Int, state: Int) -> Unit
    ): IRtcEngineEventHandler {
        return AgoraEventHandler(
            onSetupRemoteVideo,
            onRemoteUserLeft,
            onRemoteUserVideoMuted,
            onLeaveChannel,
            this,
            onNetworkQualityStatus,
            onRejoinSuccess,
            onRemoteVideoChangedStatus
        )
    }

    /**
     * Creates a render view with the application context and binds it to the engine as a local or
     * remote canvas. With a null engine the view is returned unbound. For the local view the uid
     * argument is ignored and 0 is used.
     */
    fun createVideoView(uid: Int, local: Boolean, mRtcEngine: RtcEngine?): SurfaceView {
        val videoCell = RtcEngine.CreateRendererView(FacebookSdk.getApplicationContext())
        if (local) {
            if (mRtcEngine != null) {
                mRtcEngine.setupLocalVideo(
                    VideoCanvas(
                        videoCell,
                        1,
                        0
                    )
                )
            }
        } else {
            if (mRtcEngine != null) {
                mRtcEngine.setupRemoteVideo(
                    VideoCanvas(
                        videoCell,
                        1,
                        uid
                    )
                )
            }
        }
        return videoCell
    }

    /**
     * Deletes only the real_time_viewers entry for the extracted customer id, so the viewers entry
     * written by addViewer remains. Unlike addViewer, this removal does not check the real-time
     * setting.
     */
    fun removeViewer(channelId: String) {
        try {
            val viewerDB = database.reference
            val viewerDetails = LiveViewer()
            viewerDetails.email = (UserSession.getCurrentUser().email)
            viewerDetails.name = (UserSession.getCurrentUser().name)
            viewerDB.child("live_video_chats").child(AppConfig.APP_ID).child(channelId)
                .child("real_time_viewers")
                .child(AppUtils.extractCustomerId(UserSession.getCurrentUser().id)).removeValue();
        } catch (e: Exception) {
            appHelper.logException(e, true)
        }
    }

    /**
     * push() creates a child with a time-ordered unique key, and that is what lets fetchChat and
     * fetchChatOnScroll treat key order as comment order. The write is not awaited.
     */
    fun sendComment(channelId: String, videoChat: ChatMessage) {
        try {
            val viewerDB = database.reference
            viewerDB.child("live_video_chats").child(AppConfig.APP_ID).child(channelId)
                .child("comments").push().setValue(videoChat);
        } catch (e: Exception) {
            appHelper.logException(e, true)
        }
    }

    /**
     * Writes this user's device and app details under viewers on every call, overwriting any
     * earlier entry for the same customer id. It adds a real_time_viewers entry only when
     * real-time counting is enabled.
     */
    fun addViewer(channelId: String) {
        try {
            val viewerDB = database.reference
            // The arguments are positional: name, email, app version, platform, device info and OS
            // release.
            val viewerInfo = ViewerDetails(
                UserSession.getCurrentUser().name,
                UserSession.getCurrentUser().email,
                AppConfig.QUALARO_VERSION,
                "Android",
                LiveVideoUtils.getDeviceInfo(),
                Build.VERSION.RELEASE.toString()
            )
            viewerDB.child("live_video_chats").child(AppConfig.APP_ID).child(channelId)
                .child("viewers")
                .child(AppUtils.extractCustomerId(UserSession.getCurrentUser().id))
                .setValue(viewerInfo);

            val viewerDetails = LiveViewer()
            viewerDetails.email = (UserSession.getCurrentUser().email)
            viewerDetails.name = (UserSession.getCurrentUser().name)
            if (AppSettings.liveVideoRealTimeViewerCountEnabled) {
                viewerDB.child("live_video_chats").child(AppConfig.APP_ID).child(channelId)
                    .child("real_time_viewers")
                    .child(AppUtils.extractCustomerId(UserSession.getCurrentUser().id))
                    .setValue(viewerDetails);
            }
        } catch (e: Exception) {
            appHelper.logException(e, true)
        }
    }

    /**
     * Watches apiCallVersion and reports only increases over apiVersion, so repeated or older
     * values are ignored. Example: with apiVersion 3, a value of 3 is dropped, while 4 is reported
     * and stored.
     */
    fun observeRunTimeProductCount(channelId: String, onRunTimeProductCount: (runTimeProductCount: Int) -> Unit) {
        apiVersionQuery =
            database.reference.child("live_video_info").child(AppConfig.APP_ID).child(channelId)
                .child("apiCallVersion")

        apiVersionListener = (apiVersionQuery as Query).addValueEventListener(object :
            ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                try {
                    if (snapshot.value != null) {
                        // A value that is not numeric makes getValue throw, which is logged and
                        // leaves apiVersion unchanged.
                        val runtimeProductCount = snapshot.getValue(Int::class.java)!!
                        if(runtimeProductCount > apiVersion) {
                            apiVersion = runtimeProductCount
                            onRunTimeProductCount.invoke(runtimeProductCount)

                        }
                    }
                } catch (e: Exception) {
                    appHelper.logException(e, true)
                }
            }

            override fun onCancelled(error: DatabaseError) {
            }

        })

    }

    /**
     * Overwrites stock and prices on product in place from matching database variants and returns
     * the same object. Ids are normalized by parseVariantId and compared ignoring case. When
     * several database variants match, the last one wins.
     */
    fun mergeFirebaseVariants(
        product: ProductsItem,
        firebaseVariants: ArrayList<FirebaseVariant>
    ): ProductsItem {
        try {
            if (product.variants!!.isNotEmpty()) {
                for (variant in product.variants!!) {
                    for (firebaseVariant in firebaseVariants) {
                        if (AppUtils.parseVariantId(variant!!.id).equals(
                                AppUtils.parseVariantId(firebaseVariant.id), true
                            )
                        ) {
                            // The stock value is converted with toInt, and the database price and
                            // compare-at price replace the variant's own.
                            variant.inventoryQuantity = firebaseVariant.inventory_quantity.toInt()
                            variant.price = firebaseVariant.price
                            variant.compareAtPrice = firebaseVariant.compare_at_price
                        }
                    }
                }
            } else {
                // A product without variants is matched through its optionString, and its
                // compare-at price becomes retailPrice.
                for (i in firebaseVariants!!.indices) {

                    if (AppUtils.parseVariantId(product.optionString)
                            .equals(
                                AppUtils.parseVariantId(
                                    firebaseVariants!![i].id
                                ), true
                            )
                    ) {
                        product.availableQuantity =
                            firebaseVariants!![i].inventory_quantity.toInt()
                        product.sellingPrice = firebaseVariants!![i].price
                        product.retailPrice = firebaseVariants!![i].compare_at_price
                    }

                }
            }
        } catch (e: Exception) {
            appHelper.logException(e, true)
        }
        return product
    }



    /**
     * Listens to the channel's products node and passes changes to ProductVariantSyncListener,
     * along with a new mutable list of the given items and this view model. The list is a copy,
     * but the ProductsItem objects in it are shared with the caller.
     */
    fun observeProducts(
        channelId: String,
        productsItem: List<ProductsItem>,
        onUpdateProduct: (product: List<ProductsItem>) -> Unit
    ) {

        productsQuery =
            database.reference.child("live_video_info").child(AppConfig.APP_ID).child(channelId)
                .child("products")

        productsListener = (productsQuery as Query).addValueEventListener(
            ProductVariantSyncListener(
                productsItem.toMutableList(),
                this,
                onUpdateProduct
            )
        )

    }

    companion object
}
