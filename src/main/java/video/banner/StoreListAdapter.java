package video.banner;

/** The video-banner item under the name the banner adapters use (= BannerResult). */
public class StoreListAdapter extends BannerResult {

    public StoreListAdapter(String url, boolean autoPlay) {
        super(url, autoPlay);
    }
}
