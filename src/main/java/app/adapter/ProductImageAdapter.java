/*
 * Builds the ViewPager pages for a product's gallery. Each page holds a Glide-loaded image and its
 * own ExoPlayer, which stays hidden until the play overlay is tapped. Tapping the image opens a
 * full-screen zoom dialog. Tapping the overlay either plays the video inline, muted and looping,
 * or hands the alt text to ProductVideoHelper to open a video page. The `position` field, set
 * through setCurrentPosition on each page change, picks which entry the overlay and playVideo act
 * on. Players that have started are kept in `players`, reported to the PlayerMapListener, paused
 * on page change and released in destroyItem.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.makebeautyinternational.R;
import com.qualaro.image.QualaroImageView;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Product2;
import com.qualaro.robin.activity.ProductDetailsActivity;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.utils.ZoomableImageView;
import com.qualaro.widget.CustomFrameLayoutAspectRatio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import app.cart.limits.ProductVideoHelper;

import analytics2.AppUtils;

/**
 * Adapter class for the ViewPager in Product Image.
 */
public class ProductImageAdapter extends PagerAdapter {

    /**
     * Must be an Activity, because instantiateItem casts it to read display metrics; any other
     * Context makes that cast throw, and the page is added without an image.
     */
    Context context;
    /**
     * Shown on the single page that getCount provides when `images` is empty.
     */
    private String defaultImageUrl;
    /**
     * Player views that have started a video, keyed by the `position` field at the time playVideo
     * ran, not by the page index passed to instantiateItem.
     */
    HashMap<Integer, StyledPlayerView> players;
    private List<Product2.ProductImage> images = new ArrayList<>();
    /**
     * The currently selected page, written only by setCurrentPosition; it starts at 0.
     */
    private int position;
    private JSONObject productJson;

    /**
     * Used as the Glide override height and as the numerator of getVideoAspectRatio.
     */
    private int imageHeight = 0;
    private Product2 product;

    /**
     * Copies references only. imageHeight is read once from ProductDetailsActivity's static value
     * and truncated to int, so later changes to that value are not seen by this adapter.
     */
    public ProductImageAdapter(Context context, Product2 product, List<Product2.ProductImage> product_Images, JSONObject productJson) {
        this.context = context;
        this.product = product;
        defaultImageUrl = product.getImageUrl();
        images = product_Images;
        this.productJson = productJson;
        imageHeight = (int) ProductDetailsActivity.productImageHeight;
        players = new HashMap<>();
    }

    /**
     * An empty image list still yields one page, which instantiateItem fills with defaultImageUrl.
     */
    @Override
    public int getCount() {
        if (images.size() > 0) {
            return images.size();
        } else {
            return 1;
        }
    }

    /**
     * Inflates one page, attaches a fresh ExoPlayer to it, wires the overlay and the image taps,
     * and starts the image load. Every failure is caught and logged, so the page is always added
     * to the pager even if the load never starts.
     */
    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.template_product_images, container, false);
        final QualaroImageView productImageView = view.findViewById(R.id.product_image);
        final ImageView iv_video_play = view.findViewById(R.id.video_overlay_image);

        // A non-null crop flag on the activity takes precedence; AppConfig.PRODUCT_IMG_ASPECT_FILL
        // applies only when that flag is null.
        Boolean productImageCrop = ProductDetailsActivity.productImageCrop;
        if (productImageCrop != null) {
            if (productImageCrop) {
                productImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                productImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } else {
            if (AppConfig.PRODUCT_IMG_ASPECT_FILL) {
                productImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                productImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }

        // A player is built for every page, even one with no video, and stored as a view tag under
        // the player_view id so destroyItem can find and release it.
        final ExoPlayer player = new ExoPlayer.Builder(context).build();
        view.setTag(R.id.player_view, player);
        final StyledPlayerView playerView = view.findViewById(R.id.player_view);
        final CustomFrameLayoutAspectRatio aspectRatioLayout = view.findViewById(R.id.aspectratiolayout);
        final ImageView refresh_image = view.findViewById(R.id.refresh_image);
        final ImageView mute_unmute_image = view.findViewById(R.id.mute_unmute_image);
        refresh_image.setVisibility(View.GONE);
        mute_unmute_image.setVisibility(View.GONE);
        // Tapping the video area while it plays only reveals the pause and mute icons again; it
        // does not pause playback.
        aspectRatioLayout.setOnClickListener(v -> {
            if (player.getPlayWhenReady()) { //showing pause icon
                showPauseIconBriefly(player, refresh_image, mute_unmute_image);
            }
        });
        try {
            // When playback starts, the icons show for two seconds and the listener is told about
            // the current map. When it stops, the play arrow and mute icon stay visible until play
            // resumes.
            player.addListener(new Player.Listener() {
                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    if (playWhenReady) {
                        showPauseIconBriefly(player, refresh_image, mute_unmute_image);
                        if (listener != null) listener.onPlayersUpdated(players);
                    } else{
                        refresh_image.setImageResource(R.drawable.ic_baseline_play_arrow_36);
                        refresh_image.setVisibility(View.VISIBLE);
                        mute_unmute_image.setVisibility(View.VISIBLE);
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }

        iv_video_play.setVisibility(View.GONE);
        String alt = "";
        if (AppSettings.productVideoEnabled ) {
            try {
                // The alt text comes from product.extraImages at the same index, falling back to
                // "" when that list is shorter than the page index.
                alt = product.extraImages.size() > position ? product.extraImages.get(position).altString : "";
                if (ProductVideoHelper.isVideoEmbed(alt) ||
                        (this.images.get(position).video_src != null && !this.images.get(position).video_src.equals(""))) {
                    ProductVideoHelper.showVideoOverlay(productJson, iv_video_play, context, product, alt);
                }
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }
        }
        // Uses the page's own index, so the zoom dialog always matches the tapped page.
        productImageView.setOnClickListener(v -> showZoomDialog(position));


        // Captured because the lambda below needs an effectively final copy.
        final String finalAlt = alt;
        // uses the currently selected page, not the page this view was created for
        iv_video_play.setOnClickListener(v -> {
            try {
                // Inline playback happens only when video_src is non-empty and youtube_id is null
                // or empty. Any other entry, such as one with a YouTube id, is passed to
                // ProductVideoHelper.openVideoPage instead.
                if (images.get(this.position).video_src != null && !images.get(this.position).video_src.equals("") && (images.get(this.position).youtube_id == null || images.get(this.position).youtube_id.equals(""))) {
                    if (images.get(this.position).video_src != null && !images.get(this.position).video_src.equals("")) {
                        productImageView.setVisibility(View.GONE);
                        aspectRatioLayout.setVisibility(View.VISIBLE);
                        aspectRatioLayout.setAspectRatio(getVideoAspectRatio());
                        iv_video_play.setVisibility(View.GONE);
                        playVideo(images.get(this.position).video_src, playerView, player, refresh_image, mute_unmute_image);
                    } else {
                        aspectRatioLayout.setVisibility(View.GONE);
                        productImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ProductVideoHelper.openVideoPage(finalAlt, context, product);
                }
            } catch (Exception e) {
                // If the lookup above throws (for example when `images` is empty and get fails),
                // the same decision is retried against product.getExtraImages().
                showFallbackMedia(finalAlt, productImageView, iv_video_play, aspectRatioLayout, playerView, player, refresh_image, mute_unmute_image);
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }
        });

        try {
            Drawable placeholder = AppUtils.getPlaceholderDrawable(context,true);
            int width;
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Leaves a 30dp margin on each side. For example, if dpToPx(30.0) returned 90, a
            // 1080-pixel-wide screen would give 900.
            width = dm.widthPixels - (AppUtils.dpToPx(30.0) * 2);
            String url;
            if (images.size() > 0) {
                url = images.get(position).url;
            } else {
                url = defaultImageUrl;
            }
            RequestOptions options;
            try {
                options = new RequestOptions().override(width, imageHeight).centerInside().placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).dontAnimate().dontTransform();
                // Checks only the text after the last dot: "x/a.gif?v=2" gives ".gif?v=2" and
                // loads as a GIF. A URL with no dot makes substring(-1) throw, which drops into
                // the catch branch below.
                if (url.substring(url.lastIndexOf(".")).contains(".gif")) {
                    Glide.with(context).asGif().load(url).into(productImageView);
                } else {
                    productImageView.loadImageWith(url,options);
                }
            } catch (Exception ex) {
                // The fallback tests the whole URL for ".gif" and loads non-GIFs directly through
                // Glide with a cross-fade. A null URL throws again here and is caught by the outer
                // handler.
                options = new RequestOptions().override(width, imageHeight).centerInside().placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).dontAnimate().dontTransform();
                if (url.contains(".gif")) {
                    Glide.with(context).asGif().load(url).into(productImageView);
                } else {
                    Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).apply(options).into(productImageView);

                }
                MyApplicationKt.logException(ex, false);
                ex.printStackTrace();

            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

        ((ViewPager) container).addView(view);
        return view;
    }

    /**
     * Repeats the overlay tap decision using product.getExtraImages() at the selected `position`
     * field. Its own exceptions are printed but not logged.
     */
    private void showFallbackMedia(String alt, ImageView productImageView, ImageView iv_video_play, CustomFrameLayoutAspectRatio aspectRatioLayout, StyledPlayerView playerView, ExoPlayer player, ImageView refresh_image, ImageView mute_unmute_image) {
        try {
            if (product.getExtraImages().get(position).video_src != null
                    && !product.getExtraImages().get(position).video_src.equals("")
                    && (product.getExtraImages().get(position).youtube_id == null
                    || product.getExtraImages().get(position).youtube_id.equals(""))) {
                if (product.getExtraImages().get(position).video_src != null && !product.getExtraImages().get(position).video_src.equals("")) {
                    productImageView.setVisibility(View.GONE);
                    aspectRatioLayout.setVisibility(View.VISIBLE);
                    aspectRatioLayout.setAspectRatio(getVideoAspectRatio());
                    iv_video_play.setVisibility(View.GONE);
                    playVideo(product.getExtraImages().get(position).video_src, playerView, player, refresh_image, mute_unmute_image);
                } else {
                    aspectRatioLayout.setVisibility(View.GONE);
                    productImageView.setVisibility(View.VISIBLE);
                }
            } else {
                ProductVideoHelper.openVideoPage(alt, context, product);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Configures the view without controls and attaches the shared player. It queues a single
     * item, or none if video_src is null, then starts playback muted. It also installs the
     * play/pause and mute handlers, which overwrite any earlier ones on the same icons.
     */
    private void playVideo(String video_src, StyledPlayerView playerView, ExoPlayer player, ImageView refresh_image, ImageView mute_unmute_image) {
        try {
            if (AppConfig.PRODUCT_VIDEO_ASPECT_FILL) {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            }
            playerView.setUseController(false);
            playerView.requestFocus();
            // REPEAT_MODE_ALL with one item makes the video loop until it is paused.
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            playerView.setPlayer(player);
            List<MediaItem> mediaItems = new ArrayList<>();
            if (video_src != null) {
                mediaItems.add(MediaItem.fromUri(video_src));
            }
            // The player was attached just above, so getPlayer returns it here.
            Objects.requireNonNull(playerView.getPlayer()).setMediaItems(mediaItems);
            playerView.getPlayer().prepare();
            playerView.getPlayer().setPlayWhenReady(true);
            //updating mute icon on video starts & changing mute status
            mute_unmute_image.setImageResource(R.drawable.ic_baseline_volume_off_36);
            player.setVolume(0f);
            // A later video started while the same page is selected replaces the earlier entry
            // under that key.
            players.put(position, playerView);
            //passing the players to the listener
            if (listener != null && players != null) listener.onPlayersUpdated(players);

            // Toggles playWhenReady; the Player.Listener added in instantiateItem then switches
            // the icon between pause and play.
            refresh_image.setOnClickListener(v14 -> {
                try {
                    if (playerView.getPlayer().getPlayWhenReady() == true) {
                        playerView.getPlayer().setPlayWhenReady(false);
                    } else {
                        playerView.getPlayer().setPlayWhenReady(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Volume 0 is treated as muted, so the first tap sets full volume 1 and shows the
            // volume-up icon.
            mute_unmute_image.setOnClickListener(v13 -> {
                try {
                    if (player.getVolume() == 0) {
                        mute_unmute_image.setImageResource(R.drawable.ic_baseline_volume_up_24);
                        player.setVolume(1f);
                    } else {
                        mute_unmute_image.setImageResource(R.drawable.ic_baseline_volume_off_36);
                        player.setVolume(0f);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }catch (Exception e){
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Returns height divided by width using imageHeight and the screen width. For example, 810 /
     * 1080 gives 0.75, and 1080 / 1080 gives 1.0.
     */
    float getVideoAspectRatio() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        return (float)imageHeight / screenWidth;
    }

    /**
     * Must be called on every page change. The overlay tap, playVideo and showFallbackMedia all
     * read this field, and the call also pauses every tracked video.
     */
    public void setCurrentPosition(int position) {
        try {
            this.position = position;
            pauseAllVideos();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only sets playWhenReady to false, so each paused player keeps its media and position and can
     * resume from the same point.
     */
    private void pauseAllVideos() {
        try {
            for (Map.Entry<Integer, StyledPlayerView> player : players.entrySet()) {
                StyledPlayerView styledPlayerView = player.getValue();
                if (styledPlayerView != null) {
                    styledPlayerView.getPlayer().setPlayWhenReady(false);
                }
            }
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }
    }

    /**
     * The delayed check hides the icons after 2000 ms only if playback is still on. If the user
     * paused in the meantime, the icons stay visible.
     */
    private void showPauseIconBriefly(ExoPlayer player, ImageView refresh_image, ImageView mute_unmute_image) {
        try {
            refresh_image.setVisibility(View.VISIBLE);
            refresh_image.setImageResource(R.drawable.ic_baseline_pause_circle_outline_36);
            mute_unmute_image.setVisibility(View.VISIBLE);
            // The no-argument Handler posts to the looper of the calling thread, which here is the
            // UI thread that handles clicks and player callbacks.
            new Handler().postDelayed(() -> {
                if (player.getPlayWhenReady()) {//video is playing -> removing pause button.
                    refresh_image.setVisibility(View.GONE);
                    mute_unmute_image.setVisibility(View.GONE);
                }
            }, 2000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The object returned by instantiateItem is the page view itself, so identity comparison is
     * enough. The cast expects the page layout's root to be a RelativeLayout.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((RelativeLayout) object);
    }

    /**
     * Removes this page's player view from `players` before releasing the player, so
     * pauseAllVideos never touches a released player.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View pageView = (View) object;
        Object tag = pageView.getTag(R.id.player_view);
        if (tag instanceof ExoPlayer) {
            // Removing through values() drops the map entry whose value is this page's view,
            // whatever key it was stored under.
            players.values().remove(pageView.findViewById(R.id.player_view));
            ((ExoPlayer) tag).release();
        }
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    /**
     * Shows the page's image full screen in a translucent dialog. GIFs go into a separate
     * ImageView, while other images go into the zoomable view.
     */
    private void showZoomDialog(final int position) {
        try {
            // The layout params below are copied from the window's current attributes and then
            // widened to MATCH_PARENT in both directions, so the dialog covers the screen.
            final Dialog nagDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            nagDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nagDialog.setContentView(R.layout.popup_layout);

            final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(nagDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            nagDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            nagDialog.getWindow().setAttributes(lp);
            final ZoomableImageView mJzoomImageView = nagDialog.findViewById(R.id.selected_image);
            final ImageView imgGif = nagDialog.findViewById(R.id.imgGif);
            String url;
            if (images.size() > 0) {
                url = images.get(position).url;
            } else {
                url = defaultImageUrl;
            }
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).dontAnimate().dontTransform();
            // Uses the same after-the-last-dot GIF test as the page. Here a URL without a dot
            // throws straight into the catch, and no dialog is shown.
            if (url.substring(url.lastIndexOf(".")).contains(".gif")) {
                imgGif.setVisibility(View.VISIBLE);
                Glide.with(context).asGif().load(url).into(imgGif);
            } else {
                imgGif.setVisibility(View.GONE);
                Glide.with(context).load(url).apply(options).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    // The loaded drawable is converted and set on the zoom view as a bitmap.
                    // Returning false still lets Glide deliver it to the target as usual.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        mJzoomImageView.setImageBitmap(AppUtils.drawableToBitmap(resource));
                        return false;
                    }
                }).into(mJzoomImageView);
            }
            final ImageView imgClose = nagDialog.findViewById(R.id.close_img);
            imgClose.setOnClickListener(v -> nagDialog.dismiss());

            nagDialog.show();
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }
    }

    /**
     * Receives the live `players` map (not a copy) whenever a video starts, so the receiver sees
     * later additions and removals.
     */
    public interface PlayerMapListener {
        void onPlayersUpdated(HashMap<Integer, StyledPlayerView> updatedPlayerList);
    }

    /**
     * Null until setPlayersListener is called. Every notification checks for null first, so
     * setting it is optional.
     */
    private PlayerMapListener listener;

    public void setPlayersListener(PlayerMapListener listener) {
        this.listener = listener;
    }


}
