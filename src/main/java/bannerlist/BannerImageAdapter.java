/*
 * Shows a vertical list of banner images, each full width, with its height set by its aspect ratio
 * when one is given. bindItems swaps in a new list and redraws. Each bound row loads its image URL
 * through Glide, using the placeholder drawable only when one was passed.
 */
package bannerlist;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.qualaro.model.DynamicObject;
import com.qualaro.widget.other.AspectRatioImageView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BannerImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<DynamicObject> items = new ArrayList<>();
    private int placeholder;

    public BannerImageAdapter(Context context) {
        this.context = context;
    }

    public void bindItems(List<DynamicObject> items, JSONObject config, int placeholder) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.items = items != null ? items : new ArrayList<>();
        this.placeholder = placeholder;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AspectRatioImageView image = new AspectRatioImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        image.setAdjustViewBounds(true);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the image view.
        return new RecyclerView.ViewHolder(image) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AspectRatioImageView image = (AspectRatioImageView) holder.itemView;
        DynamicObject item = items.get(position);
        // A ratio of 0 or less turns aspect sizing off and leaves the height to the wrapped image.
        image.setAspectRatioEnabled(item.getAspectRatio() > 0);
        image.setAspectRatio((float) item.getAspectRatio());
        if (placeholder != 0) {
            Glide.with(context).load(item.getImageUrl()).placeholder(placeholder).into(image);
        } else {
            Glide.with(context).load(item.getImageUrl()).into(image);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
