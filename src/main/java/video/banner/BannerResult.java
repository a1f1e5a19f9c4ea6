/*
 * Holds a video banner's URL and autoplay flag, both fixed at construction, plus a player and
 * media items set afterwards.
 */
package video.banner;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class BannerResult {

    private final String url;
    private final boolean autoPlay;
    /**
     * Null until attachPlayer is called.
     */
    private ExoPlayer player;
    private List<MediaItem> mediaItems = new ArrayList<>();

    public BannerResult(String url, boolean autoPlay) {
        this.url = url;
        this.autoPlay = autoPlay;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void attachPlayer(ExoPlayer player) {
        this.player = player;
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show here.
     */
    public void setMediaItems(List<MediaItem> mediaItems) {
        this.mediaItems = mediaItems;
    }
}
