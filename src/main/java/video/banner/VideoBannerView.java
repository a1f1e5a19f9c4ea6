/*
 * Shows video banner items in a vertical RecyclerView through VideoBannerAdapter, and passes the
 * adapter's item-click, volume-toggle and refresh callbacks on to one optional
 * OnBlogClickListener. setData reads padding from a JSON config, keeps the items, and hands
 * everything to the adapter before it redraws. Callbacks that arrive while no listener is set are
 * dropped.
 */
package video.banner;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.model.DynamicObject;
import com.qualaro.robin.fragment.SuperFragment;
import com.qualaro.robin.kotlin.MyApplicationKt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoBannerView extends RecyclerView {

    public SuperFragment fragment;
    List<StoreListAdapter> videoItems = new ArrayList<>();
    VideoBannerAdapter adapter;
    private List<DynamicObject> items;
    private OnBlogClickListener blogClickListener;
    Context context;

    public VideoBannerView(Context context) {
        super(context);
        this.context = context;
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The fragment field has not been assigned yet, so the adapter gets null here and receives
        // the real fragment only through setData.
        adapter = new VideoBannerAdapter(this.context, fragment);
        setAdapter(adapter);
        setNestedScrollingEnabled(true);

        adapter.setListener(new VideoBannerAdapter.OnVideoActionListener() {
            @Override
            public void onItemClick(int position) {
                if (blogClickListener != null) {
                    blogClickListener.onItemClick(position);
                }
            }

            @Override
            public void onVolumeToggle(int position) {
                if (blogClickListener != null) {
                    blogClickListener.onVolumeToggle(position);
                }
            }

            @Override
            public void onRefresh(int position) {
                if (blogClickListener != null) {
                    blogClickListener.onRefresh(position);
                }
            }
        });
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel using the system display density. For example, at density
        // 2.75, 10 dp gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public void setData(List<DynamicObject> items, JSONObject config, int selectedIndex, SuperFragment fragment, List<StoreListAdapter> videoItems, List<StoreListAdapter> playlist) {

        int padding_pixels = 0;

        try {
            if (config.has("padding")) {
                int padding = config.getInt("padding");
                padding_pixels = dpToPx(padding);
            }
            // If this key is missing, getBoolean throws and the padding and layout params are
            // skipped. The catch still lets the items reach the adapter below.
            boolean showTopBottomPadding = config.getBoolean("showTopBottomPadding");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // The bottom padding is 0 in both branches. Only the top padding depends on the flag.
            if (showTopBottomPadding) {
                setPadding(padding_pixels, padding_pixels, padding_pixels, 0);
            } else {
                setPadding(padding_pixels, 0, padding_pixels, 0);
            }

            setLayoutParams(layoutParams);

        } catch (JSONException e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

        this.items = items;
        // Stores the caller's list references as given, replacing the empty list set at
        // construction.
        this.videoItems = videoItems;

        adapter.setData(items, config, selectedIndex, fragment, videoItems, playlist);
        adapter.notifyDataSetChanged();
    }

    public void setOnBlogClickListener(OnBlogClickListener listener) {
        this.blogClickListener = listener;
    }

    public interface OnBlogClickListener {
        void onItemClick(int position);

        void onVolumeToggle(int position);

        void onRefresh(int position);
    }

}
