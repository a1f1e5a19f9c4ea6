/*
 * A BannerResult subclass that adds nothing; it passes the URL and autoplay flag through to
 * BannerResult.
 */
package video.banner;

public class StoreListAdapter extends BannerResult {

    public StoreListAdapter(String url, boolean autoPlay) {
        super(url, autoPlay);
    }
}
