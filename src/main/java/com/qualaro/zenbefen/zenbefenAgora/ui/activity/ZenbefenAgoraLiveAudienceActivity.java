/*
 * Plays a live shopping broadcast for a viewer. It asks the store API for the current live video,
 * joins its RTC channel as audience, shows the campaign's products in a pager, and runs chat plus
 * a viewer count through Firebase Realtime Database. onCreate wires the views and, for a signed-in
 * user, calls loadLiveVideo. On success that call sets liveId, agoraAppId, products and
 * currentIndex, then runs setupRtc, registers the viewer, and attaches the chat and product
 * listeners. Those listeners keep rewriting the shared fields and rebuilding the pager adapter.
 * RTC callbacks arrive off the UI thread and hop onto it, and onDestroy detaches the timer, the
 * comments listener and the engine.
 */
package com.qualaro.zenbefen.zenbefenAgora.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.makebeautyinternational.R;
import com.qualaro.zenbefen.zenbefenAgora.ui.view.ZenbefenVideoGridContainer;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.ChatMessage;
import com.qualaro.model.FirebaseProduct;
import com.qualaro.model.FirebaseVariant;
import com.qualaro.model.LiveViewer;
import com.qualaro.model.Product2;
import com.qualaro.model.ProductOption;
import com.qualaro.model.ProductOptionValue;
import com.qualaro.model.ProductVariant;
import com.qualaro.model.UserSession;
import com.qualaro.robin.activity.CartActivity;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.other.FontEditText;
import com.qualaro.widget.other.FontTextView;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import stats.BlynkLocalStatsData;
import stats.BlynkRemoteStatsData;
import stats.BlynkStatsData;
import stats.LiveState;

import app.agora.productpager.ChatAdapter;
import app.agora.productpager.ProductPagerAdapter;

import app.cart.CartDatabase;
import app.cart.DatabaseHelper;

import app.json.ProductJsonParser2;
import app.json.ResultCallback;
import app.json.StoreApi;

import analytics2.AppUtils;
import analytics2.EventTracker;
import analytics2.LanguageManager;

import app.strings.AlertKeys;

import org.json.JSONObject;

public class ZenbefenAgoraLiveAudienceActivity extends AppCompatActivity implements AppUtils.RetryListener {

    /**
     * Receives RTC engine callbacks on the SDK's own thread. View work is therefore posted with
     * runOnUiThread, while the stats callbacks only write into statsManager and are skipped
     * whenever it reports stats disabled.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        private void renderRemoteVideo(int uid) {

            setupRemoteView(uid);
        }

        private void hideRemoteLoading() {

            productsLoaded_.setVisibility(View.GONE);
        }

        private void setRemoteMuted(int uid, boolean muted) {


            setRemoteVideoMuted(uid, muted);
        }

        private void removeRemoteVideo(int uid) {

            onRemoteUserOffline(uid);
        }

        // The first decoded frame from a broadcaster is the point where a render surface is
        // created and attached for that uid, through setupRemoteView.
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);

            runOnUiThread(() -> renderRemoteVideo(uid));
        }

        // Leaving the channel, including the leaveChannel call made from onDestroy, reports the
        // stream as ended with a non-cancelable dialog.
        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {


            showEndedDialog();
        }

        // Any remote video state change, whatever the state or reason, hides the audience progress
        // bar; the bar is never shown again here.
        @Override
        public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {

            runOnUiThread(() -> hideRemoteLoading());
        }

        // Shows or hides the broadcaster's surface when they toggle video. This goes through
        // setRemoteVideoMuted, which only acts on the grid's first child.
        @Override
        public void onUserMuteVideo(int uid, boolean muted) {

            runOnUiThread(() -> setRemoteMuted(uid, muted));
        }

        // A departing broadcaster has its surface removed from the grid, and the viewer sees the
        // ended dialog.
        @Override
        public void onUserOffline(int uid, int reason) {

            runOnUiThread(() -> removeRemoteVideo(uid));
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            // Stats entries are looked up per uid in statsManager. A null entry means no stats
            // slot exists for that uid, so the values are dropped rather than stored.
            if (!statsManager.isEnabled()) {
                return;
            }

            BlynkStatsData data = statsManager.getStatsData(uid);
            if (data == null) {
                return;
            }

            data.setSendQuality(statsManager.qualityToString(txQuality));
            data.setRecvQuality(statsManager.qualityToString(rxQuality));
        }

        @Override
        public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
            if (!statsManager.isEnabled()) {
                return;
            }

            // Remote stats entries are cast to BlynkRemoteStatsData, so statsManager must hold
            // that subtype for every remote uid it returns.
            BlynkRemoteStatsData data = (BlynkRemoteStatsData) statsManager.getStatsData(stats.uid);
            if (data == null) {
                return;
            }

            data.setAudioNetDelay(stats.networkTransportDelay);
            data.setAudioNetJitter(stats.jitterBufferDelay);
            data.setAudioLoss(stats.audioLossRate);
            data.setAudioQuality(statsManager.qualityToString(stats.quality));
        }

        @Override
        public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
            if (!statsManager.isEnabled()) {
                return;
            }

            BlynkRemoteStatsData data = (BlynkRemoteStatsData) statsManager.getStatsData(stats.uid);
            if (data == null) {
                return;
            }

            data.setWidth(stats.width);
            data.setHeight(stats.height);
            data.setFramerate(stats.rendererOutputFrameRate);
            data.setVideoDelay(stats.delay);
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            if (!statsManager.isEnabled()) {
                return;
            }

            // Uid 0 is the key under which statsManager keeps the local session's entry.
            // Channel-wide figures such as bitrates, loss rates and CPU usage are stored there.
            BlynkLocalStatsData data = (BlynkLocalStatsData) statsManager.getStatsData(0);
            if (data == null) {
                return;
            }

            data.setLastMileDelay(stats.lastmileDelay);
            data.setVideoSendBitrate(stats.txVideoKBitRate);
            data.setVideoRecvBitrate(stats.rxVideoKBitRate);
            data.setAudioSendBitrate(stats.txAudioKBitRate);
            data.setAudioRecvBitrate(stats.rxAudioKBitRate);
            data.setCpuApp(stats.cpuAppUsage);
            data.setCpuTotal(stats.cpuAppUsage);
            data.setSendLoss(stats.txPacketLossRate);
            data.setRecvLoss(stats.rxPacketLossRate);
        }
    };
    /**
     * Static, so it is shared across instances. A new random value is assigned on every onCreate
     * and sent as the first field of each ChatMessage this screen posts.
     */
    public static String sessionId = "";
    RelativeLayout chatView;
    ImageView chatButton;
    ImageView offlineBanner;
    ZenbefenVideoGridContainer videoGrid;
    /**
     * Stays empty until a successful live-video response supplies it. onDestroy treats a non-empty
     * value as the sign that an RTC engine was created and must be torn down.
     */
    String agoraAppId = "";
    ViewPager productPager;
    ImageView sendButton;
    ImageView closeButton;
    ProductPagerAdapter productPagerAdapter;
    ChatAdapter chatAdapter;
    LinearLayout noLiveLayout;
    RecyclerView chatList;
    private LiveState statsManager = new LiveState();
    LinearLayoutManager chatLayoutManager;
    ImageView refreshButton;
    FirebaseDatabase database;
    FontEditText etxtMessage;
    Context mContext;
    DatabaseHelper cartManager;
    FontTextView viewCount;
    FontTextView tvLiveVideoTimer;
    View vwChatBlink;
    LinearLayout llLiveInfo;
    /**
     * Collects product card heights read during page scrolls; updateChatMargin indexes into it
     * when called with fromList set.
     */
    ArrayList<Integer> cardHeights = new ArrayList<>();
    /**
     * Largest value in cardHeights, recomputed on each scroll callback and used when
     * updateChatMargin is asked to use the maximum.
     */
    int maxHeight;
    boolean showBuyButton = false;
    boolean cartEnabled = false;
    /**
     * Page the host has made current: -1 until loaded from the API or pushed by the current_index
     * listener, then passed to every new adapter.
     */
    int currentIndex = -1;
    /**
     * False until the first products snapshot arrives, so that first snapshot updates stock in
     * place without rebuilding the pager.
     */
    Boolean productLoadedFirstTime = false;
    List<Product2> products = new ArrayList<>();
    private ArrayList<ChatMessage> comments = new ArrayList<>();
    private final List<Float> floatValues = new ArrayList<>();

    /**
     * Option passed in by the last addToCart call; buildOptionsPayload writes it first in the
     * options payload.
     */
    ProductOption selectedOption = null;
    String liveId = "";
    String campaignId = "";
    boolean showAddCart = false;
    ArrayList<ChatMessage> chatMessages = new ArrayList<>();
    /**
     * Pagination state for older chat: canLoadMore blocks overlapping fetches, and oldestKey is
     * the key of the earliest message shown so far.
     */
    boolean canLoadMore = true;
    String oldestKey = "";
    private Handler handler = new Handler();
    /**
     * Broadcast start time in seconds, as read from started_at; startElapsedTimer multiplies it by
     * 1000.
     */
    long startedAt;
    private Timer elapsedTimer;
    /**
     * Kept as fields so the live comments listener can be detached before resubscribing and again
     * in onDestroy.
     */
    private Query commentsQuery;
    private ValueEventListener commentsListener;



    /**
     * Fetches the current live video and drives the rest of the setup from its response. Without
     * network it shows the no-internet dialog, whose retry comes back through onRetry and calls
     * this again; onRefreshClicked also calls it.
     */
    private void loadLiveVideo() {

        if (AppUtils.isNetworkAvailable(mContext)) {

            String url = AppConfig.BASE_API_URL + "/v1/live_video/current_live?appid=" + AppConfig.APP_ID;
            StoreApi.getJson(url, new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // Only a status of "success" counts as a live stream. Any other status
                        // shows the no-live layout and the unavailable dialog, which finishes the
                        // activity.
                        if (response.optString("status").equals("success")) {

                            noLiveLayout.setVisibility(View.GONE);
                            JSONObject jsonObject = response.getJSONObject("data");
                            JSONObject liveObject = jsonObject.getJSONObject("live_video");
                            // A missing campaign_id becomes an empty campaign id. The same value
                            // is passed to the product parser and to every ProductPagerAdapter, so
                            // all of them see one campaign.
                            if (liveObject.has("campaign_id")) {
                                campaignId = liveObject.optString("campaign_id");
                            } else {
                                campaignId = "";

                            }
                            products = ProductJsonParser2.parseProductsWithCampaign(jsonObject, campaignId);
                            liveId = jsonObject.optString("id");
                            showAddCart = jsonObject.optBoolean("show_add_cart");
                            showBuyButton = jsonObject.optBoolean("show_buy_button");
                            agoraAppId = liveObject.optString("agora_appid");

                            // The elapsed-time label appears only when the response has
                            // started_at; otherwise tvLiveVideoTimer keeps its layout visibility.
                            if(liveObject.has("started_at"))
                            {
                                startedAt = liveObject.optLong("started_at");
                                startElapsedTimer();
                            }
                            // Throws when the resource uri is missing
                            liveObject.getString("resource_uri");
                            liveObject.has("products");

                            // Keeps every product page attached as a pager child, so the height
                            // loops in onPageScrolled and updateChatMargin can read each card.
                            // With no products the limit is left at its default.
                            if (products.size() > 0) {
                                productPager.setOffscreenPageLimit(products.size());
                            }

                            if (showAddCart) {
                                cartEnabled = true;
                            } else {
                                cartEnabled = false;
                            }

                            // Without current_index the field keeps its previous value, which is
                            // -1 on first load, when the adapter is built.
                            if (liveObject.has("current_index")) {
                            currentIndex = liveObject.optInt("current_index");
                        }

                            productPagerAdapter = new ProductPagerAdapter(
                                    ZenbefenAgoraLiveAudienceActivity.this,
                                    products, currentIndex,
                                    cartManager,
                                    cartEnabled,
                                    campaignId
                            );
                            productPager.setAdapter(productPagerAdapter);
                            productPager.setCurrentItem(currentIndex);


                            // Creates the engine, configures it and joins channel liveId. setupRtc
                            // runs inside this try, so the RuntimeException createRtcEngine throws
                            // on failure lands in the outer catch and shows the no-live layout.
                            setupRtc();

                            if (products.size() <= 0) {
                                productPager.setVisibility(View.GONE);
                            } else {
                                productPager.setVisibility(View.VISIBLE);
                            }

                            // Registers the signed-in viewer under the customer id extracted from
                            // the user id. The node is real_time_viewers or viewers depending on
                            // the setting; failures are only logged, so the stream still plays.
                            try {
                                DatabaseReference firebaseReference = database.getReference();
                                LiveViewer viewer = new LiveViewer();
                                viewer.setEmail(UserSession.getCurrentUser().email);
                                viewer.setName(UserSession.getCurrentUser().name);
                                if (AppSettings.liveVideoRealTimeViewerCountEnabled) {
                                    firebaseReference.child("live_video_chats")
                                            .child(AppConfig.APP_ID)
                                            .child(liveId).child("real_time_viewers")
                                            .child(AppUtils.extractCustomerId(UserSession.getCurrentUser().id))
                                            .setValue(viewer);
                                } else {
                                    firebaseReference.child("live_video_chats")
                                            .child(AppConfig.APP_ID)
                                            .child(liveId).child("viewers")
                                            .child(AppUtils.extractCustomerId(UserSession.getCurrentUser().id))
                                            .setValue(viewer);
                                }

                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            // Chat and product listeners both key on liveId, so they are attached
                            // only after liveId has been set from this response.
                            try {

                                subscribeChat();
                                listenForProducts();
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                noLiveLayout.setVisibility(View.VISIBLE);
                            }


                        } else {

                            noLiveLayout.setVisibility(View.VISIBLE);
                            productPager.setVisibility(View.GONE);
                            showUnavailableDialog();


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        noLiveLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(String error) {

                }
            });


        } else {

            // The activity is passed twice: as the dialog's host and as the RetryListener whose
            // onRetry reloads.
            AppUtils.showNoInternetDialog(this, this, "");
        }


    }

    /**
     * Copies the matching variant's id, stock, quantity, codes, message and first image onto the
     * product. The first variant whose title matches ignoring case wins; with no match the product
     * is left unchanged.
     */
    private void applyVariant(String title, Product2 product) {

        for (ProductVariant variant : product.getVariants()) {

            if (variant.getVariantTitle().toLowerCase().equalsIgnoreCase(title.toLowerCase())) {


                product.optionString = variant.variantId;
                product.optionTitle = title;
                product.isStockAvailable = variant.isStockAvailable();
                product.availableQuantity = variant.availableQuantity;
                product.sku = variant.sku;
                product.barcode = variant.barcode;
                product.variantBasedMessage = variant.variantBasedMessage;
                // Only the first variant image is used, and a variant with an empty image list
                // keeps the product's current image.
                if (variant.imagesArray.size() > 0) {
                    try {
                        product.setImageUrl(variant.imagesArray.get(0));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                break;
            }

        }
    }


    /**
     * Builds the options string for the non-Shopify-style platforms as quoted id pairs joined by
     * "^,^", and sets the product's option title as a side effect. A product with no options
     * yields an empty string and an empty title.
     */
    private String buildOptionsPayload(Product2 product) {
        String optionString = "";
        String optionTitle = "";
        if (product.getOptions().size() == 0) {
            product.setOptionTitle("");
            return optionString;
        } else {
            StringBuilder sb = new StringBuilder();
            // The option passed to addToCart is written first, without its trailing separator
            // being removed at this point. Later options are appended after it in the same
            // builder.
            if (selectedOption != null) {
                if (selectedOption.getSelectedOptionValue() != null) {

                    sb.append(
                            String.format(
                                    "\"%s\":\"%s\"^,^",
                                    selectedOption.getProductOptionId(),
                                    selectedOption.getSelectedOptionValue().getProductOptionValueId()
                            )
                    );
                }

            }

            for (ProductOption option : product.getOptions()) {
                // Checkbox options become an id mapped to a list. For example, option 7 with
                // values 3 and 4 appends "7":["3"^,^"4"^,^, the setLength cut drops the last
                // separator, and "]^,^" closes it. Checkbox options with an empty selection are
                // skipped entirely.
                if (option.getOptionType().equals(ProductOption.OptionType.CHECK_BOX)
                        && option.getSelectedOptionValues() != null) {
                    if (option.getSelectedOptionValues().size() == 0) {
                        continue;
                    }
                    sb.append(
                            String.format(
                                    "\"%s\":[",
                                    option.getProductOptionId()
                            )
                    );
                    for (ProductOptionValue optionValue : option.getSelectedOptionValues()) {
                        sb.append(
                                String.format(
                                        "\"%s\"^,^",
                                        optionValue.getProductOptionValueId()
                                )
                        );
                    }
                    // Drop the trailing "^,^" separator
                    sb.setLength(sb.length() - 3);
                    sb.append("]^,^");
                    // The result is taken as the whole builder minus its final "^,^". Each later
                    // option overwrites it, so the last option processed decides what is returned.
                    optionString = sb.substring(0, sb.length() - 3).trim();
                } else if (option.getSelectedOptionValue() != null) {
                    optionTitle += option.getName() + ": " + option.getSelectedOptionValue().getName() + "^,^";
                    sb.append(
                            String.format(
                                    "\"%s\":\"%s\"^,^",
                                    option.getProductOptionId(),
                                    option.getSelectedOptionValue().getProductOptionValueId()
                            )
                    );
                    optionString = sb.substring(0, sb.length() - 3).trim();
                }
            }
            // Strips the final "^,^" from the title. For example, "Size: M^,^" becomes "Size: M";
            // with no single-choice selection the title is cleared.
            if (optionTitle.length() > 0) {
                optionTitle = optionTitle.substring(0, optionTitle.length() - 3).trim();
                product.setOptionTitle(optionTitle);
            } else {
                product.setOptionTitle("");
            }

            return optionString;
        }

    }

    /**
     * Audience progress bar, hidden by the first remote video state change.
     */
    ProgressBar productsLoaded_;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zenbefen_activity_agora_audience);
        // Keeps the display awake while the activity's window is showing, for the whole stream.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cartManager = new DatabaseHelper(ZenbefenAgoraLiveAudienceActivity.this);
        EventTracker.setSilentNotificationEnabled();
        mContext = ZenbefenAgoraLiveAudienceActivity.this;
        videoGrid = (ZenbefenVideoGridContainer) findViewById(R.id.live_video_grid_layout_1);
        offlineBanner = (ImageView) findViewById(R.id.live_room_offline_banner);
        productPager = (ViewPager) findViewById(R.id.vpProductData);


        closeButton = (ImageView) findViewById(R.id.live_btn_close);
        llLiveInfo = (LinearLayout) findViewById(R.id.llLiveInfo);
        refreshButton = (ImageView) findViewById(R.id.live_btn_refresh);
        noLiveLayout = (LinearLayout) findViewById(R.id.llNoLive);
        chatList = (RecyclerView) findViewById(R.id.rvChatList);
        chatButton = (ImageView) findViewById(R.id.live_btn_chat);
        etxtMessage = (FontEditText) findViewById(R.id.etTextMessage);
        vwChatBlink = (View) findViewById(R.id.viewChatBlink);
        productsLoaded_ = (ProgressBar) findViewById(R.id.pbAudience);

        sendButton = (ImageView) findViewById(R.id.imgSend);
        chatView = (RelativeLayout) findViewById(R.id.rlChatView);
        viewCount = (FontTextView) findViewById(R.id.live_count);
        tvLiveVideoTimer = (FontTextView) findViewById(R.id.tvLiveVideoTimer);

        videoGrid.setStatsManager(statsManager);

        refreshButton.setOnClickListener(v ->

                onRefreshClicked(v)
        );

        closeButton.setOnClickListener(this::onEndCallClicked);


        try {
            chatLayoutManager = new LinearLayoutManager(ZenbefenAgoraLiveAudienceActivity.this);
            // Stacking from the end keeps the newest chat messages, which come last in the list,
            // in view at the bottom.
            chatLayoutManager.setStackFromEnd(true);
            chatList.setLayoutManager(chatLayoutManager);
            chatAdapter = new ChatAdapter(comments, ZenbefenAgoraLiveAudienceActivity.this, "", ZenbefenAgoraLiveAudienceActivity.this);

            chatList.setAdapter(chatAdapter);
            database = MyApplicationKt.Companion.getFirebaseDatabase();
            // Without a signed-in user, loadLiveVideo is never called here, and the screen stays
            // without stream, products or chat until refresh is pressed.
            if (UserSession.getCurrentUser() != null) {
                loadLiveVideo();


            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        sendButton.setOnClickListener(v -> onSendClicked(v));
        chatButton.setOnClickListener(v -> onChatToggleClicked(v));

        // Side padding with clipping disabled lets neighbouring product cards show at the pager
        // edges.
        productPager.setClipToPadding(false);
        productPager.setPadding(40, -10, 40, -10);

        sessionId = AppUtils.randomColorHex();

        productPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {

                // Records every attached card's height on each scroll callback and refreshes
                // maxHeight from all heights collected so far. It then resizes the chat margin to
                // the card at the scrolled position.
                runOnUiThread(() -> {
                    for (int i = 0; i < productPager.getChildCount(); i++) {
                        cardHeights.add(productPager.getChildAt(i).findViewById(R.id.cvProductCard).getHeight());
                    }

                    maxHeight = Collections.max(cardHeights);
                    updateChatMargin(position, false, false);


                });


            }

            // Loads the selected product's image into the offline banner, so the banner shown by
            // showOfflineState matches the last product viewed.
            @Override
            public void onPageSelected(int position) {


                Glide.with(mContext)
                        .load(products.get(position).getImageUrl())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(offlineBanner);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Clears the flag addToCart sets before opening the cart, so the live-sale state does not
        // outlive this screen.
        AppConfig.IS_LIVE_VIDEO_SALE = false;
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
        }
        // Detaches the live comments listener; the viewer-count and product listeners are not
        // detached here.
        if (commentsQuery != null) {
            commentsQuery.removeEventListener(commentsListener);
        }
        try {
            // An empty agoraAppId means setupRtc never ran, so there is no engine to leave or
            // destroy.
            if (!(agoraAppId.isEmpty())) {
                leaveChannel();
                RtcEngine.destroy();
                rtcEngine = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Rebuilds the pager on each resume from the shared products, currentIndex and cartManager,
     * then jumps back to currentIndex. Before the first successful load productPagerAdapter is
     * null and nothing happens.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (productPagerAdapter != null && products != null) {
                ProductPagerAdapter adapter = new ProductPagerAdapter(
                        ZenbefenAgoraLiveAudienceActivity.this,
                        products,
                        currentIndex,
                        cartManager,
                        cartEnabled,
                        campaignId
                );
                productPager.invalidate();
                productPager.setAdapter(adapter);
                productPager.setCurrentItem(currentIndex);
                updateChatMargin(productPager.getCurrentItem(), false, false);

            }


        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }

    private RtcEngine rtcEngine;

    /**
     * Order matters: configureVideo and joinChannel both use the rtcEngine field that
     * createRtcEngine assigns.
     */
    private void setupRtc() {
        createRtcEngine();
        configureVideo();
        joinChannel();
    }

    /**
     * Binds the engine to rtcEventHandler, so every callback above belongs to this engine. Any
     * failure from RtcEngine.create is rethrown as an unchecked exception.
     */
    private void createRtcEngine() {
        try {
            String appId = agoraAppId;
            rtcEngine = RtcEngine.create(getBaseContext(), appId, rtcEventHandler);


        } catch (Exception e) {

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n");
        }
    }

    /**
     * Enables video and uses the live-broadcasting profile, which setupRemoteView pairs with the
     * audience client role. It also sets a 640x480, 30 fps, fixed-portrait encoder configuration.
     */
    private void configureVideo() {

        rtcEngine.enableVideo();

        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);


        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x480,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
        ));
    }

    /**
     * Joins with a null token, channel name liveId, a single-space info string and uid 0, which
     * lets the SDK assign this viewer's uid.
     */
    private void joinChannel() {


        rtcEngine.joinChannel(null, liveId, " ", 0);
    }

    private void leaveChannel() {
        rtcEngine.leaveChannel();
    }

    public void onSwitchCameraClicked(View view) {

        rtcEngine.switchCamera();
    }

    /**
     * The close button and the back key both lead only to the exit confirmation; neither leaves
     * directly.
     */
    public void onEndCallClicked(View view) {

        showExitDialog();
    }

    @Override
    public void onBackPressed() {

        showExitDialog();
    }

    /**
     * The "No" button simply lets the dialog dismiss.
     */
    private static void onCancelExit(DialogInterface dialog, int which) {

    }

    /**
     * Removes this viewer's entry only from real_time_viewers, and only when that setting is on,
     * before finishing. Entries written under viewers are left in place.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        try {
            DatabaseReference firebaseReference = database.getReference();
            if (AppSettings.liveVideoRealTimeViewerCountEnabled) {
                firebaseReference.child("live_video_chats")
                        .child(AppConfig.APP_ID)
                        .child(liveId).child("real_time_viewers")
                        .child(AppUtils.extractCustomerId(UserSession.getCurrentUser().id))
                        .removeValue();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        finish();
    }

    private void onUnavailableDismissed(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * After the ended dialog the activity stays open in its offline layout rather than finishing.
     */
    private void onEndedDismissed(DialogInterface dialog, int which) {
        showOfflineState();
    }

    /**
     * Reuses the current adapter with an expanded position, re-attaches it so pages are recreated,
     * then returns to that page and resizes the chat margin.
     */
    private void reloadProductPage(int position) {
        productPagerAdapter.setExpandedPosition(position);
        productPager.setAdapter(productPagerAdapter);
        productPager.setCurrentItem(position);
        updateChatMargin(productPager.getCurrentItem(), false, false);
    }

    private void onRefreshClicked(View view) {

        loadLiveVideo();
    }

    /**
     * An empty message box shows a toast instead of posting; any non-empty text, even only spaces,
     * is sent.
     */
    private void onSendClicked(View view) {

        if (!etxtMessage.getText().toString().isEmpty()) {
            sendComment();
        } else {
            AppUtils.showToast(ZenbefenAgoraLiveAudienceActivity.this, "Type your message!");
        }
    }

    /**
     * Clears the unread blink and toggles the chat panel. Hiding it also closes the keyboard;
     * showing it first resizes its bottom margin to the current card. The icon swaps between the
     * enabled and disabled drawables.
     */
    private void onChatToggleClicked(View view) {

        try {
            vwChatBlink.setVisibility(View.GONE);
            if (chatView.isShown()) {
                hideKeyboard(ZenbefenAgoraLiveAudienceActivity.this);
                chatView.setVisibility(View.GONE);
                chatButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zenbefen_ic_chat));
            } else {
                updateChatMargin(productPager.getCurrentItem(), false, false);

                chatView.setVisibility(View.VISIBLE);
                chatButton.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zenbefen_ic_chat_dis));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * When every option is selected, builds a variant title from the non-custom options and
     * applies the matching variant. For example, Red and M give " Red / M /", which substring(1,
     * length - 2) trims to "Red / M".
     */
    private void selectShopifyVariant(Product2 product2) {

        if (product2.isAllOptionsSelected()) {
            String optionTitle = "";
            for (ProductOption option : product2.getOptions()) {
                if (option.isCustomOption()) {
                    continue;
                }

                // Assumes isAllOptionsSelected guarantees a selected value for every non-custom
                // option; a null here would throw into addToCart's catch.
                String name = option.getSelectedOptionValue().getName();

                // With quantity breaks on and quantity 3, the value M becomes "M 3+", so the title
                // must match a variant titled with that break.
                if (AppSettings.quantityBreaksEnabled && product2.quantity > 1) {
                    name += " " + product2.quantity + "+";
                }

                optionTitle += " " + name + " /";
            }

            if (optionTitle.length() > 0) {
                if (AppConfig.STORE_PLATFORM.equals("Shopify")) {
                    optionTitle = optionTitle.substring(1, optionTitle.length() - 2).trim();
                    applyVariant(optionTitle, product2);
                }
            }
        }
    }

    public void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.str_ask_exit));
        builder.setPositiveButton("Yes", (dialog, which) -> onExitConfirmed(dialog, which));
        builder.setNegativeButton("No", (dialog, which) -> onCancelExit(dialog, which));
        builder.show();
    }


    /**
     * Non-cancelable, so the viewer can only leave through "Ok", which finishes the activity.
     */
    public void showUnavailableDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ZenbefenAgoraLiveAudienceActivity.this);
        builder.setTitle(getResources().getString(R.string.str_live_vide_sale_not_available_title));
        builder.setMessage(getResources().getString(R.string.str_live_vide_sale_not_available));
        builder.setPositiveButton("Ok", (dialog, which) -> onUnavailableDismissed(dialog, which));
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Reached from RTC callbacks as well as onRemoteUserOffline. Any exception while building or
     * showing the dialog is logged and not rethrown.
     */
    public void showEndedDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ZenbefenAgoraLiveAudienceActivity.this);
            builder.setTitle(getResources().getString(R.string.str_live_video_ended_title));
            builder.setMessage(getResources().getString(R.string.str_live_video_ended));
            builder.setPositiveButton("Ok", (dialog, which) -> onEndedDismissed(dialog, which));
            builder.setCancelable(false);
            builder.show();

        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }

    private void onRemoteUserOffline(int uid) {

        videoGrid.removeUserVideo(uid, false);
        showEndedDialog();
    }

    /**
     * Only the grid's first child is checked. Its tag, set in setupRemoteView, must be the same
     * uid for the mute state to change that surface's visibility.
     */
    private void setRemoteVideoMuted(int uid, boolean muted) {
        SurfaceView surface = (SurfaceView) videoGrid.getChildAt(0);
        if (surface == null) {
            return;
        }

        Object tag = surface.getTag();

        if (tag != null && (Integer) tag == uid) {
            surface.setVisibility(muted ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * createVideoView already binds the surface to this uid in hidden mode; this binds it again in
     * fit mode after it joins the grid. The tag stored last is what setRemoteVideoMuted compares
     * against.
     */
    private void setupRemoteView(int uid) {
        SurfaceView videoSurface = createVideoView(uid, false, rtcEngine);
        videoGrid.addUserVideo(uid, videoSurface, false);
        rtcEngine.setupRemoteVideo(new VideoCanvas(
                videoSurface,
                Constants.RENDER_MODE_FIT,
                uid
        ));
        rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        videoSurface.setTag(uid);
    }

    /**
     * Shows a label counting up from startedAt, which is in seconds. Any earlier timer is
     * cancelled first, so repeated loads keep only one ticking timer.
     */
    private void startElapsedTimer() {
        try {

            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(startedAt * 1000L);
            Date startDate = now.getTime();
            tvLiveVideoTimer.setVisibility(View.VISIBLE);
            if (elapsedTimer != null) {
                elapsedTimer.cancel();
            }
            elapsedTimer = new Timer();
            Timer timer = elapsedTimer;

            // Runs on the Timer's background thread once per second starting immediately, so each
            // label update is posted to the UI thread.
            timer.scheduleAtFixedRate(new TimerTask() {
                                          @Override
                                          public void run() {
                                              try {
                                                  Timestamp currentTimeStamp = new Timestamp(System.currentTimeMillis());
                                                  Date currentDate = new Date(currentTimeStamp.getTime());
                                                  long difference = currentDate.getTime() - startDate.getTime();
                                                  // Splits the elapsed milliseconds into days, hours,
                                                  // minutes and seconds. For example, 3,725,000 ms
                                                  // gives 0 days, 1 hour, 2 minutes and 5 seconds;
                                                  // days are computed but never displayed.
                                                  long days = difference / (24 * 60 * 60 * 1000);
                                                  long hours = (difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60);
                                                  long min = (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
                                                  long sec = (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours) - (1000 * 60 * min)) / 1000;
                                                  // Uses hours:minutes:seconds once an hour has
                                                  // passed, and minutes:seconds before that. Each part
                                                  // goes through AppUtils.getTwoDigitFormat.
                                                  if (hours > 0) {
                                                      runOnUiThread(() -> tvLiveVideoTimer.setText(
                                                              AppUtils.getTwoDigitFormat().format(hours) + " : " + AppUtils.getTwoDigitFormat().format(min) + " : " + AppUtils.getTwoDigitFormat().format(sec)
                                                      ));
                                                  } else {
                                                      runOnUiThread(() -> tvLiveVideoTimer.setText(
                                                              AppUtils.getTwoDigitFormat().format(min) + " : " + AppUtils.getTwoDigitFormat().format(sec)
                                                      ));
                                                  }

                                              } catch (Exception exception) {
                                                  exception.printStackTrace();
                                              }
                                          }
                                      },
                    0,
                    1000);
        } catch (Exception exception) {

            exception.printStackTrace();
        }

    }

    /**
     * Fades the unread marker between transparent and opaque every 800 ms. Repeat mode 2 is
     * reverse and repeat count -1 repeats indefinitely; the view is hidden again when chat is
     * opened or the stream goes offline.
     */
    @SuppressLint("WrongConstant")
    public void blinkChatView() {
        vwChatBlink.setVisibility(View.VISIBLE);
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(vwChatBlink, "alpha", 0.0f, 1.0f);
        ofFloat.setDuration(800);
        ofFloat.setRepeatMode(2);
        ofFloat.setRepeatCount(-1);
        ofFloat.start();
    }

    /**
     * Subscribes to the newest 15 comments and adds scroll-up pagination for older ones. It also
     * attaches the viewer-count listener chosen by the real-time setting; pagination state is
     * reset first because liveId may have changed.
     */
    public void subscribeChat() {
        try {

            canLoadMore = true;
            oldestKey = "";
            DatabaseReference firebaseReference = database.getReference();

            // Removes the previous live listener, so repeated calls from loadLiveVideo do not
            // stack duplicate comment subscriptions.
            if (commentsQuery != null) {
                commentsQuery.removeEventListener(commentsListener);
            }
            commentsQuery = firebaseReference.child("live_video_chats").child(AppConfig.APP_ID).child(liveId).child("comments")
                    .limitToLast(15);
            commentsQuery.addValueEventListener(commentsListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // Every change delivers the whole window of the last 15 messages, so
                            // the list and adapter are rebuilt from scratch. Older pages added
                            // through scrolling are dropped at that point.
                            chatMessages = new ArrayList<>();
                            oldestKey = "";
                            for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                                chatMessages.add(dataSnapshot.getValue(ChatMessage.class));
                                if (!chatView.isShown()) {
                                    blinkChatView();
                                }
                                // Children arrive in ascending key order, so the first key seen is
                                // the oldest message in the window and becomes the pagination
                                // anchor.
                                if (oldestKey.isEmpty()) {
                                    oldestKey = dataSnapshot.getKey();
                                }
                            }
                            chatAdapter = new ChatAdapter(chatMessages, ZenbefenAgoraLiveAudienceActivity.this, UserSession.getCurrentUser().email, ZenbefenAgoraLiveAudienceActivity.this);
                            chatList.setAdapter(chatAdapter);
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            AppUtils.showToast(ZenbefenAgoraLiveAudienceActivity.this, "Message not send!!");
                        }
                    });

            chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);
                    int position = chatLayoutManager.findFirstCompletelyVisibleItemPosition();

                    // Load older comments once the top of the list is reached
                    if (canLoadMore && position == 0) {
                        // Cleared before the query starts, so further scroll events at the top
                        // cannot start overlapping fetches. It is set back to true only when a
                        // non-empty page arrives.
                        canLoadMore = false;
                        // Push keys sort by creation time, so ordering by key and ending at
                        // oldestKey returns that message plus up to 14 earlier ones, oldest first.
                        firebaseReference.child("live_video_chats").child(AppConfig.APP_ID).child(liveId).child("comments").orderByKey().endAt(oldestKey)
                                .limitToLast(15)
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot snapshot) {

                                        oldestKey = "";
                                        ArrayList<ChatMessage> messages = new ArrayList<>();
                                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                                            messages.add(dataSnapshot.getValue(ChatMessage.class));
                                            if (oldestKey.isEmpty()) {
                                                oldestKey = dataSnapshot.getKey();
                                            }
                                        }
                                        // The last item is the oldestKey message already on
                                        // screen, so it is removed before prepending. An empty
                                        // result leaves canLoadMore false and stops further
                                        // loading.
                                        if (messages.size() > 0) {
                                            messages.remove(messages.size() - 1);
                                            chatAdapter.addOlderMessages(messages, false);
                                            messages.clear();
                                            canLoadMore = true;
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError error) {

                                        AppUtils.showToast(ZenbefenAgoraLiveAudienceActivity.this, "Message not send!!");
                                    }
                                });
                    }
                }
            });


            // The real-time setting picks which node is shown: real_time_viewer_count or
            // viewer_count. A null value leaves the label unchanged.
            if (AppSettings.liveVideoRealTimeViewerCountEnabled) {
                try {
                    firebaseReference.child("live_video_chats").child(AppConfig.APP_ID).child(liveId).child("real_time_viewer_count").addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (snapshot.getValue() != null) {
                                viewCount.setText(snapshot.getValue().toString());
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            } else {


                firebaseReference.child("live_video_chats").child(AppConfig.APP_ID).child(liveId).child("viewer_count").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.getValue() != null) {
                            viewCount.setText(snapshot.getValue().toString());
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

            }


        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Called by the product pages with the chosen option and page. It prepares option data
     * according to the store platform, then opens the cart when the product is already in it, or
     * adds it and refreshes that page.
     */
    public void addToCart(Product2 product, ProductOption option, int position) {

        try {
            selectedOption = option;
            // One platform resolves a variant from the selected options; products without an
            // option list get empty option fields. Two others serialize the options through
            // buildOptionsPayload, and any other platform leaves the option fields untouched.
            if (AppConfig.STORE_PLATFORM.equals("Shopify")) {
                if (product.getOptions() != null) {
                    if (product.getOptions().size() > 0) {
                        selectShopifyVariant(product);
                    }


                } else {
                    product.setOptionString("");
                    product.setOptionTitle("");
                }
            } else if (AppConfig.STORE_PLATFORM.equals("KartRocket") || AppConfig.STORE_PLATFORM.equals("Opencart")) {

                product.setOptionString(buildOptionsPayload(product));
            }

            if (CartDatabase.isInCart(product, cartManager)) {
                // Set before opening the cart and cleared in onDestroy, so the cart screen can see
                // the purchase started from a live sale.
                AppConfig.IS_LIVE_VIDEO_SALE = true;
                Intent intent = new Intent(ZenbefenAgoraLiveAudienceActivity.this, CartActivity.class);
                startActivity(intent);
            } else if (CartDatabase.addToCart(product, cartManager, ZenbefenAgoraLiveAudienceActivity.this)) {

                AppUtils.showToast(
                        ZenbefenAgoraLiveAudienceActivity.this,
                        LanguageManager.translateOrDefault(
                                AlertKeys.INSTANCE.getCartProductAddedKey(),
                                getResources().getString(R.string.toast_cart_product_added)
                        )
                );

                // Reloads the page with this position expanded once the add succeeds. A failed add
                // shows no toast and leaves the page as it is.
                runOnUiThread(() -> reloadProductPage(position));
            }

            JSONObject properties = new JSONObject();

            try {
                properties.put("Name", product.getName());
                properties.put("App Name", AppConfig.APP_NAME);

            } catch (Exception exception) {
                exception.printStackTrace();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Uses the window token of the activity's content view, so the keyboard closes whichever field
     * has focus.
     */
    public void hideKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE
                    );

            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(
                        activity.findViewById(android.R.id.content).getWindowToken(),
                        0
                );
            }
        }

    }

    /**
     * Final state once the viewer acknowledges the ended dialog: live info, chat and its marker
     * are hidden, and the product-image banner is shown.
     */
    public void showOfflineState() {
        llLiveInfo.setVisibility(View.GONE);
        chatButton.setVisibility(View.GONE);
        vwChatBlink.setVisibility(View.GONE);
        chatView.setVisibility(View.GONE);
        offlineBanner.setVisibility(View.VISIBLE);
    }


    /**
     * Creates a renderer surface and binds it in hidden render mode, to the local preview when
     * local is true, otherwise to the given remote uid. With a null engine the surface is returned
     * unbound.
     */
    protected SurfaceView createVideoView(int uid, boolean local, RtcEngine engine) {
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        if (local) {
            if (engine != null) {
                engine.setupLocalVideo(new VideoCanvas(
                        surface,
                        Constants.RENDER_MODE_HIDDEN,
                        0
                ));
            }
        } else {
            if (engine != null) {
                engine.setupRemoteVideo(new VideoCanvas(
                        surface,
                        Constants.RENDER_MODE_HIDDEN,
                        uid
                ));
            }
        }
        return surface;
    }


    /**
     * Sets the chat panel's bottom margin so it sits above the product card. fromList uses the
     * recorded height at index page, and updateToMax uses maxHeight. Otherwise it reads the live
     * card height of the pager child at the current item; any failure, such as no child yet, is
     * only logged.
     */
    public void updateChatMargin(int page, boolean fromList, boolean updateToMax) {
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chatView.getLayoutParams();
            if (fromList) {
                params.setMargins(0, 0, 0, cardHeights.get(page));
                chatView.setLayoutParams(params);
            } else if (updateToMax) {
                params.setMargins(0, 0, 0, maxHeight);
                chatView.setLayoutParams(params);
            } else {
                int height = productPager.getChildAt(productPager.getCurrentItem()).findViewById(R.id.cvProductCard).getHeight();
                params.setMargins(0, 0, 0, height);
                chatView.setLayoutParams(params);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Posts the typed text with the session id, the user's email and name, the locale country and
     * the local IP, with sender type "User" and the current time. The input is cleared only after
     * the write is issued.
     */
    public void sendComment() {
        try {
            String countryCode = mContext.getResources().getConfiguration().locale.getCountry();
            String ipAddress = AppUtils.getLocalIpAddress();

            if (UserSession.getCurrentUser() != null) {
                DatabaseReference firebaseReference = database.getReference();
                ChatMessage chatMessage = new ChatMessage(
                        sessionId,
                        UserSession.getCurrentUser().email,
                        UserSession.getCurrentUser().name,
                        countryCode,
                        ipAddress,
                        etxtMessage.getText().toString(),
                        "User",
                        System.currentTimeMillis(),
                        AppConfig.EMPTY_STRING,
                        AppConfig.EMPTY_STRING,
                        AppConfig.EMPTY_STRING,
                        AppConfig.EMPTY_STRING
                );
                // push() creates a time-ordered unique key, the ordering that the key-based
                // pagination in subscribeChat relies on.
                firebaseReference.child("live_video_chats").child(AppConfig.APP_ID).child(liveId).child("comments").push().setValue(chatMessage);
                etxtMessage.setText("");
            } else {
                AppUtils.showToast(ZenbefenAgoraLiveAudienceActivity.this, "Invalid credentials!");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            AppUtils.showToast(ZenbefenAgoraLiveAudienceActivity.this, "Message not send!!");
        }
    }

    /**
     * Rebuilds the pager after stock updates but keeps the page the viewer is on, unlike the
     * current_index listener, which jumps to the host's page.
     */
    public void refreshProductAdapter() {
        if (productLoadedFirstTime) {
            int position = productPager.getCurrentItem();
            ProductPagerAdapter adapter = new ProductPagerAdapter(ZenbefenAgoraLiveAudienceActivity.this, products,
                    currentIndex,
                    cartManager,
                    cartEnabled,
                    campaignId);
            productPager.setAdapter(adapter);
            productPager.setCurrentItem(position);
        }

    }

    /**
     * Watches the host's current product index and the per-product variant stock under
     * live_video_info for this liveId. Both listeners rewrite the shared products and currentIndex
     * and rebuild the pager.
     */
    public void listenForProducts() {
        try {
            DatabaseReference firebaseReference = database.getReference();
            Query current_index = firebaseReference.child("live_video_info").child(AppConfig.APP_ID).child(liveId).child("current_index");
            Query products_ = firebaseReference.child("live_video_info").child(AppConfig.APP_ID).child(liveId).child("products");


            current_index.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    try {
                        if (snapshot.getValue() != null) {
                            int index = snapshot.getValue(Integer.class);
                            // Rebuilds only when the host moved to a different index. Identical
                            // values, including the first echo of the index loaded from the API,
                            // are ignored.
                            if (index != currentIndex) {
                                currentIndex = index;
                                productPagerAdapter = new ProductPagerAdapter(
                                        ZenbefenAgoraLiveAudienceActivity.this,
                                        products, currentIndex,
                                        cartManager,
                                        cartEnabled, campaignId);
                                productPager.setAdapter(productPagerAdapter);
                                productPager.setCurrentItem(currentIndex);
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
            // Each change delivers every product with its variant list. Ids are read through
            // String.valueOf, so numeric and string ids compare the same way.
            products_.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    try {
                        ArrayList<FirebaseProduct> firebaseProducts = new ArrayList<>();
                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                            FirebaseProduct firebaseProduct = new FirebaseProduct();
                            String id = String.valueOf(dataSnapshot.child("id").getValue());
                            firebaseProduct.setId(id);
                            ArrayList<FirebaseVariant> firebaseVariants = new ArrayList<>();

                            for (DataSnapshot dataSnapshot1 : dataSnapshot.child("variants").getChildren()) {
                                FirebaseVariant firebaseVariant = dataSnapshot1.getValue(FirebaseVariant.class);
                                firebaseVariants.add(firebaseVariant);
                            }
                            firebaseProduct.setFirebaseVariants(firebaseVariants);
                            firebaseProducts.add(firebaseProduct);

                        }

                        // Replaces each local product whose id matches, ignoring case, with a copy
                        // carrying the updated variant stock. Products with no match keep their
                        // current data.
                        for (int i = 0; i < products.size(); i++) {
                            for (FirebaseProduct firebaseProduct : firebaseProducts) {
                                if (firebaseProduct.getId().equalsIgnoreCase(products.get(i).getProductID())) {
                                    products.set(i, ProductJsonParser2.updateVariantStock(products.get(i), firebaseProduct.getFirebaseVariants()));
                                }
                            }

                        }
                        // The flag is set after the refresh, so the first snapshot updates
                        // products silently and every later one rebuilds the pager at the viewer's
                        // page.
                        refreshProductAdapter();
                        productLoadedFirstTime = true;


                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Invoked by the no-internet dialog that loadLiveVideo shows, retrying the whole load.
     */
    @Override
    public void onRetry(String className) {
        loadLiveVideo();
    }
}
