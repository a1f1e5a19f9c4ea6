/*
 * Binds category names into RecyclerView rows and tints the background shape behind each name with
 * the configured sub-collection color. The list is replaced through setSubCollections, which does
 * not notify the adapter, so callers must signal the change themselves.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.Category;
import com.qualaro.widget.other.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class SubCollectionAdapter extends RecyclerView.Adapter<SubCollectionAdapter.SubCollectionViewHolder>{

    /**
     * The empty default is always overwritten by the constructor argument, so passing null makes
     * getItemCount throw.
     */
    private List<Category> subCollections = new ArrayList<>();
    Context context;

    public SubCollectionAdapter(Context context, List<Category> subcategories) {
        this.subCollections = subcategories;
        this.context = context;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its enclosing adapter.
     */
    public class SubCollectionViewHolder extends RecyclerView.ViewHolder {
        FontTextView nameText;
        RelativeLayout headLayout;

        public SubCollectionViewHolder(View view) {
            super(view);
            nameText = (FontTextView) view.findViewById(R.id.sub_colection_text);
            headLayout = (RelativeLayout) view.findViewById(R.id.rel_head);
        }
    }

    @Override
    public SubCollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subcollection_lists, parent, false);

        return new SubCollectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SubCollectionViewHolder holder, final int position) {
        holder.nameText.setText(subCollections.get(position).getName());

        // The text view's background must be a GradientDrawable, or this cast throws. Its color is
        // set from SUB_COLLECTION_COLOR on every bind, so every row receives the same color.
        GradientDrawable bgShape = (GradientDrawable) holder.nameText.getBackground();
        bgShape.setColor(Color.parseColor(AppConfig.SUB_COLLECTION_COLOR));
    }

    @Override
    public int getItemCount() {
        return subCollections.size();
    }

    public void setSubCollections(List<Category> subCollections) {
        // The new list takes effect only after the caller notifies the adapter.
        this.subCollections = subCollections;
    }
}
