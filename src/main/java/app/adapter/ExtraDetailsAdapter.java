/*
 * Binds a list of string maps to title/value rows in a RecyclerView. Each map supplies its row's
 * text under the keys "Title" and "Value". onCreateViewHolder inflates a row and the holder looks
 * up both text views once; onBindViewHolder then only sets the typefaces and text.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.widget.other.FontTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ExtraDetailsAdapter extends RecyclerView.Adapter<ExtraDetailsAdapter.ExtraDetailsViewHolder> {


    /**
     * Each map is one row, read only through the "Title" and "Value" keys, and the adapter keeps
     * the caller's list.
     */
    private ArrayList<HashMap<String, String>> details;
    Context context;

    public ExtraDetailsAdapter(Context context, ArrayList<HashMap<String, String>> details) {
        this.details = details;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ExtraDetailsViewHolder extraDetailsViewHolder, int i) {
        DecimalFormat df = new DecimalFormat("##.###");
        // Typefaces are set on every bind, so the shared AppConfig typefaces apply even to
        // recycled holders.
        extraDetailsViewHolder.titleText.setTypeface(AppConfig.TYPEFACE_BOLD);
        extraDetailsViewHolder.valueText.setTypeface(AppConfig.TYPEFACE_DEFAULT);

        // A missing key yields null, which TextView shows as empty text.
        extraDetailsViewHolder.titleText.setText(details.get(i).get("Title"));
        extraDetailsViewHolder.valueText.setText(details.get(i).get("Value"));


    }

    @Override
    public ExtraDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it yet; RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.template_extra_details, viewGroup, false);
        return new ExtraDetailsViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return details.size();
    }

    public class ExtraDetailsViewHolder extends RecyclerView.ViewHolder {
        FontTextView titleText;
        FontTextView valueText;

        public ExtraDetailsViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.desc_title);
            valueText = view.findViewById(R.id.desc_value);
        }
    }


}
