/*
 * Shows a scrolling list of looping video banners. onCreateViewHolder gives each row holder its
 * own ExoPlayer. onBindViewHolder attaches that player to the StoreListAdapter entry at the same
 * position, loads the entry's URL, and wires tap, mute and refresh controls. Those controls report
 * to OnVideoActionListener and post the entry to StateViewModel's result state. setData must run
 * before the list lays out, because getItemCount and onBindViewHolder read videoItems, playlist,
 * fragment and the parsed config, which only setData assigns. items and videoItems are matched by
 * index: aspect ratio and overlay text come from items, and the player and URL come from
 * videoItems.
 */
package video.banner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.makebeautyinternational.R;
import com.qualaro.model.AppSettings;
import com.qualaro.model.DynamicObject;
import com.qualaro.robin.fragment.SuperFragment;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.CustomFrameLayoutAspectRatio;

import app.viewmodel.StateViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import analytics2.AppUtils;

public class VideoBannerAdapter extends RecyclerView.Adapter<VideoBannerAdapter.VideoViewHolder> {
    SuperFragment fragment;
    Context context;
    StateViewModel viewModel;
    /**
     * Must be set through setListener before any tap, mute or refresh click, since the click
     * handlers call it directly.
     */
    private OnVideoActionListener listener; // Interface to handle item clicks
    private int selectedIndex;
    private List<DynamicObject> items;
    /**
     * Measured in dp; converted by dpToPx and applied only as the player view's bottom padding.
     * Stays 0 unless the config supplies it.
     */
    private int padding = 0;
    private boolean showTopBottomPadding = false;
    private double aspectRatio;
    private boolean hidePlaceholderColor = false;
    /**
     * While empty, onBindViewHolder skips the whole overlay block and leaves the web view's
     * visibility as inflated.
     */
    private String overlayTemplate = "";
    private boolean unused = false;
    /**
     * One entry per row, and its size is the item count. Each entry carries the row's URL,
     * autoplay flag and attached player.
     */
    private List<StoreListAdapter> videoItems;
    /**
     * Scanned on every bind: the first entry whose autoplay flag is false has its player started.
     */
    private List<StoreListAdapter> playlist;
    /**
     * Shared by all rows and overwritten with whichever player's volume was last set or read by a
     * mute, refresh or play-state path.
     */
    float volume;

    /**
     * The fragment used for the ViewModel lookup is taken from setData, not from this argument.
     */
    public VideoBannerAdapter(Context context, SuperFragment fragment) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3 dp at density 2.625 gives
     * 7.875 + 0.5 = 8.375, so 8 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Keeps the icon, the player's volume and the cached volume field in agreement on the muted
     * state.
     */
    private void muteVideo(final VideoViewHolder holder, int adapterPosition) {
        holder.muteImage.setImageResource(R.drawable.ic_volume_off_grey_24dp);
        videoItems.get(adapterPosition).getPlayer().setVolume(0);
        volume = videoItems.get(adapterPosition).getPlayer().getVolume();
    }

    /**
     * Keys are read in order, and the first missing required key throws into the catch, so later
     * fields keep their previous values. For example, a config without "padding" changes nothing.
     * One without "overlay_template" still updates the first three. Only "hide_placeholder_color"
     * is optional.
     */
    private void parseConfig(JSONObject config) {
        try {
            padding = config.getInt("padding");
            showTopBottomPadding = config.getBoolean("showTopBottomPadding");
            if (config.has("hide_placeholder_color")) {
                hidePlaceholderColor = config.getBoolean("hide_placeholder_color");
            }
            overlayTemplate = config.getString("overlay_template");

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
        }
    }

    /**
     * Uses the holder's adapter position rather than the position argument for nearly every
     * lookup. The whole body sits in one try block, so any failure, such as an index beyond items,
     * is logged and the row is left partly bound.
     */
    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        try {

            // Captured once per bind; every click handler and player callback below looks up
            // videoItems at this index when it fires.
            final int adapterPosition = holder.getAdapterPosition();
            holder.playerView.setUseController(false);

            String videoUri = videoItems.get(adapterPosition).getUrl();

            viewModel = ViewModelProviders.of(fragment).get(StateViewModel.class);

            // From here on, the view and the controls operate on the entry's getPlayer() rather
            // than on holder.player directly.
            videoItems.get(adapterPosition).attachPlayer(holder.player);

            holder.playerView.setPlayer(videoItems.get(adapterPosition).getPlayer());
            holder.player.setRepeatMode(Player.REPEAT_MODE_ALL);
            List<MediaItem> mediaItemList = new ArrayList<>();
            // A null URL leaves the list empty, so the player is prepared with no media.
            if (videoUri != null) {
                mediaItemList.add(MediaItem.fromUri(videoUri));
            }
            holder.player.setMediaItems(mediaItemList);
            videoItems.get(adapterPosition).setMediaItems(mediaItemList);
            holder.player.prepare();

            // Provisional: the play flag is set again from the entry's autoplay setting further
            // down.
            videoItems.get(adapterPosition).getPlayer().setPlayWhenReady(true);

            try {
                // A recycled holder still has the listener from its previous binding; removing it
                // first stops the old closure, with its old position, from reacting to this
                // player.
                if (holder.playerListener != null && holder.listenedPlayer != null) {
                    holder.listenedPlayer.removeListener(holder.playerListener);
                }
                holder.listenedPlayer = holder.playerView.getPlayer();
                holder.playerListener = new Player.Listener() {
                    @Override
                    public void onIsPlayingChanged(boolean isPlaying) {
                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {
                        // A playback failure hides both the video area and its controls instead of
                        // showing an error.
                        holder.aspectRatioLayout.setVisibility(View.GONE);
                        holder.controllerLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                        if (AppSettings.playAudioVideoBannerWidget) {
                            if (playWhenReady) {
                                holder.muteImage.setImageResource(R.drawable.ic_volume_up_grey_24dp);
                                holder.refreshImage.setImageResource(R.drawable.ic_baseline_refresh_24);
                                videoItems.get(adapterPosition).getPlayer().setVolume(1);
                                volume = videoItems.get(adapterPosition).getPlayer().getVolume();

                            } else {
                                holder.refreshImage.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                                holder.muteImage.setImageResource(R.drawable.ic_volume_off_grey_24dp);
                                videoItems.get(adapterPosition).getPlayer().setVolume(0);
                                volume = videoItems.get(adapterPosition).getPlayer().getVolume();

                            }
                        } else {
                            if (playWhenReady) {
                                holder.refreshImage.setImageResource(R.drawable.ic_baseline_refresh_24);
                            } else {
                                holder.refreshImage.setImageResource(R.drawable.ic_baseline_play_arrow_24);
                            }
                            muteVideo(holder, adapterPosition);
                        }
                    }
                };
                holder.listenedPlayer.addListener(holder.playerListener);

            } catch (Exception e) {
                e.printStackTrace();
            }

            DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);
            new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getResources().getString(R.string.app_name)), bandwidthMeter);

            // Final play state for the row: plays immediately only when the entry is marked
            // autoplay.
            videoItems.get(adapterPosition).getPlayer().setPlayWhenReady(videoItems.get(adapterPosition).isAutoPlay());

            int padding_pixels = dpToPx(padding);

            // Reads items at the videoItems index, so items must be at least as long as videoItems
            // for every bound row.
            aspectRatio = items.get(adapterPosition).getAspectRatio();
            holder.aspectRatioLayout.setAspectRatio((float) aspectRatio);
            holder.playerView.setPadding(0, 0, 0, padding_pixels);

            volume = videoItems.get(adapterPosition).getPlayer().getVolume();

            // A tap publishes the entry to the shared ViewModel, pauses this row's player, then
            // notifies the listener.
            holder.aspectRatioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.getResultState().postValue(videoItems.get(adapterPosition));
                    videoItems.get(adapterPosition).getPlayer().setPlayWhenReady(false);
                    listener.onItemClick(adapterPosition);
                }
            });

            holder.muteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an exact 0 counts as muted; any other volume is treated as audible and
                    // dropped to 0.
                    if (videoItems.get(adapterPosition).getPlayer().getVolume() == 0.0) {
                        holder.muteImage.setImageResource(R.drawable.ic_volume_up_grey_24dp);
                        videoItems.get(adapterPosition).getPlayer().setVolume(1);
                        volume = videoItems.get(adapterPosition).getPlayer().getVolume();

                    } else {
                        holder.muteImage.setImageResource(R.drawable.ic_volume_off_grey_24dp);
                        videoItems.get(adapterPosition).getPlayer().setVolume(0);
                        volume = videoItems.get(adapterPosition).getPlayer().getVolume();

                    }
                    listener.onVolumeToggle(adapterPosition);
                }
            });

            holder.refreshImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Re-prepares, rewinds to the start and plays. With banner audio allowed, a
                    // muted player is also raised to volume 1.
                    videoItems.get(adapterPosition).getPlayer().prepare();
                    videoItems.get(adapterPosition).getPlayer().seekTo(0L);
                    videoItems.get(adapterPosition).getPlayer().setPlayWhenReady(true);

                    if (AppSettings.playAudioVideoBannerWidget) {
                        if (videoItems.get(adapterPosition).getPlayer().getVolume() == 0) {

                            holder.muteImage.setImageResource(R.drawable.ic_volume_up_grey_24dp);
                            videoItems.get(adapterPosition).getPlayer().setVolume(1);
                            volume = videoItems.get(adapterPosition).getPlayer().getVolume();
                        }
                    }

                    // Posted after the player state changes, so observers receive the entry
                    // already playing from the start.
                    viewModel.getResultState().postValue(videoItems.get(adapterPosition));
                    listener.onRefresh(adapterPosition);
                }
            });

            holder.aspectRatioLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            try {
                // Stops at the first non-autoplay entry, so at most one playlist player is started
                // per bind. Any error in the scan is only printed.
                for (int i = 0; i < playlist.size(); i++) {
                    if (!playlist.get(i).isAutoPlay()) {
                        playlist.get(i).getPlayer().setPlayWhenReady(true);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!overlayTemplate.isEmpty()) {
                    // The web view is shown only when the item has overlay text; otherwise it is
                    // hidden.
                    if (items.get(adapterPosition).getOverlayString() != null) {
                        // Set visibility to VISIBLE, only when we have a string to set in the webview
                        holder.bannerWebView.setVisibility(View.VISIBLE);
                        holder.bannerWebView.clearCache(true);
                        holder.bannerWebView.setBackgroundColor(Color.TRANSPARENT);
                        holder.bannerWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        // The item's overlay string and the configured template are combined by
                        // AppUtils.replaceTemplateStrings and loaded as HTML with no base URL.
                        holder.bannerWebView.loadDataWithBaseURL(null, AppUtils.replaceTemplateStrings(items.get(position).getOverlayString(), overlayTemplate), "text/html", "UTF-8", null);
                        holder.bannerWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                    } else {
                        // If there's no overlay string, we don't want to show the webview.
                        holder.bannerWebView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
                // If building the overlay fails, the web view is hidden so an empty or partial
                // overlay does not cover the video.
                holder.bannerWebView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_video, parent, false);
        return new VideoViewHolder(view, context);
    }

    /**
     * Replaces all list references and reparses the config, but does not notify the adapter, so
     * the caller must trigger a refresh.
     */
    public void setData(List<DynamicObject> items, JSONObject config, int selectedIndex, SuperFragment fragment, List<StoreListAdapter> videoItemList, List<StoreListAdapter> playlistAdapter) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.fragment = fragment;
        this.videoItems = videoItemList;
        this.playlist = playlistAdapter;
        parseConfig(config);
    }

    @Override
    public int getItemCount() {
        // Counts videoItems, not items, and requires setData to have run first.
        return videoItems.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setListener(OnVideoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the adapter position captured when the row was bound.
     */
    public interface OnVideoActionListener {
        void onItemClick(int position);

        void onVolumeToggle(final int adapterPosition);

        void onRefresh(int position);
    }

    /**
     * Holds one row's views plus the player and listener currently wired to them.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        // Video PlayerView.
        StyledPlayerView playerView;

        Context context;

        ExoPlayer player;
        RelativeLayout controllerLayout;
        CustomFrameLayoutAspectRatio aspectRatioLayout;
        WebView bannerWebView;
        ImageView muteImage;
        ImageView refreshImage;
        /**
         * Remembered with playerListener so the next bind can detach the earlier listener from the
         * player it was added to.
         */
        Player listenedPlayer;
        Player.Listener playerListener;

        public VideoViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            // Each holder builds its own player, so the number of players grows with the number of
            // holders created, not with the number of list entries.
            player = new ExoPlayer.Builder(context).build();
            playerView = new StyledPlayerView(this.context);
            this.playerView = itemView.findViewById(R.id.player_view);
            this.controllerLayout = itemView.findViewById(R.id.controllerLayout);
            this.aspectRatioLayout = itemView.findViewById(R.id.aspectratiolayout);
            this.bannerWebView = itemView.findViewById(R.id.webviewBanner);
            this.muteImage = itemView.findViewById(R.id.mute_unmute_image);
            this.refreshImage = itemView.findViewById(R.id.refresh_image);
        }
    }

}
