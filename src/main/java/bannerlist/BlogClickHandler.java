/*
 * Holds the banner list view it was built with, as an implementation of that view's blog click
 * listener type.
 */
package bannerlist;

import com.qualaro.widget.verticallist.smartbanner.BannerImageListview;

public class BlogClickHandler implements BannerImageListview.OnBlogClickListener {

    private final BannerImageListview listView;

    public BlogClickHandler(BannerImageListview listView) {
        this.listView = listView;
    }
}
