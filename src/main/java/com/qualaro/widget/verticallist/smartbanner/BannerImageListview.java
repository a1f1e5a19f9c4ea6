/*
 * A vertical RecyclerView of banner images, backed by a BannerImageAdapter and laid out from a
 * JSON configuration. bind installs a fresh adapter, layout manager and BlogClickHandler each
 * time, applies padding and layout size from the JSON, and passes the items, JSON and width to the
 * adapter. update keeps the current adapter, reapplies the same padding rules, then notifies the
 * adapter of the change. In both, a JSON error skips only the padding and size step, and the items
 * are still bound.
 */
package com.qualaro.widget.verticallist.smartbanner;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.model.DynamicObject;
import com.qualaro.robin.kotlin.MyApplicationKt;

import bannerlist.BlogClickHandler;
import bannerlist.BannerImageAdapter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerImageListview extends RecyclerView {
    Context context;
    BannerImageAdapter adapter;
    private BannerImageListview.OnBlogClickListener blogClickListener;

    public BannerImageListview(Context context) {
        super(context);
        this.context = context;
        adapter = new BannerImageAdapter(context);
        setAdapter(adapter);
        setNestedScrollingEnabled(false);
        setLayoutManager(new LinearLayoutManager(this.context,LinearLayoutManager.VERTICAL,false));
        setOnBlogClickListener(new OnBlogClickListener() {
        });

    }

    /**
     * Unlike the single-argument constructor, this one leaves nested scrolling on and sets no
     * click listener; bind sets both.
     */
    public BannerImageListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        adapter = new BannerImageAdapter(context);
        setLayoutManager(new LinearLayoutManager(this.context,LinearLayoutManager.VERTICAL,false));
        setAdapter(adapter);
    }
    /**
     * Converts dp to pixels using the system display density and rounds to the nearest pixel by
     * adding 0.5 before truncating; for example, 10 dp at density 1.5 gives 15.5, which truncates
     * to 15.
     */
    public static int dpToPx(int dp) {
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
    public void setOnBlogClickListener(BannerImageListview.OnBlogClickListener listener) {
        blogClickListener = listener;
    }
    public interface OnBlogClickListener {
    }

    public void bind(List<DynamicObject> items, JSONObject jsonObject, int wv_width) {
        try {

            adapter = new BannerImageAdapter(context);
            setAdapter(adapter);
            setNestedScrollingEnabled(false);
            setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
            setOnBlogClickListener(new BlogClickHandler(this));
            // Padding is optional and defaults to 0, but showTopBottomPadding is required: without
            // it, getBoolean throws and the rest of this block is skipped, leaving the earlier
            // padding and layout params in place.
            int padding = jsonObject.has("padding") ? BannerImageListview.dpToPx(jsonObject.getInt("padding")) : 0;
            boolean isFullPadding = jsonObject.getBoolean("showTopBottomPadding");

            LinearLayout.LayoutParams newLayoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Top padding equals the side padding only when the flag is true; bottom padding is
            // always 0.
            if (isFullPadding) {
                setPadding(padding, padding, padding, 0);
            } else {
                setPadding(padding, 0, padding, 0);
            }
            setLayoutParams(newLayoutParams2);
        }
        catch (JSONException e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        // This sits outside the try, so the items are bound even when a JSON key is missing.
        adapter.bindItems(items,jsonObject,wv_width);
    }

    public void update(List<DynamicObject> items, JSONObject jsonObject, int wv_width) {
        try {
            int padding = jsonObject.has("padding") ? BannerImageListview.dpToPx(jsonObject.getInt("padding")) : 0;
            boolean isFullPadding = jsonObject.getBoolean("showTopBottomPadding");

            LinearLayout.LayoutParams newLayoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            if (isFullPadding) {
                setPadding(padding, padding, padding, 0);
            } else {
                setPadding(padding, 0, padding, 0);
            }
            setLayoutParams(newLayoutParams2);
        }
        catch (JSONException e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        adapter.bindItems(items,jsonObject,wv_width);
        adapter.notifyDataSetChanged();
    }
}
