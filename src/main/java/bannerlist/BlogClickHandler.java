package bannerlist;

import com.qualaro.widget.verticallist.smartbanner.BannerImageListview;

/** Blog-click listener of a banner list (taps are handled by the list's touch listener). */
public class BlogClickHandler implements BannerImageListview.OnBlogClickListener {

    private final BannerImageListview listView;

    public BlogClickHandler(BannerImageListview listView) {
        this.listView = listView;
    }
}
