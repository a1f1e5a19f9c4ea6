/*
 * Adapts a list of DynamicObject entries to rows that show a name and an optional remote image,
 * styled from an AddonWidget's add-on config. setItems swaps both the list and the config. getView
 * reads both each time a row is bound, so rows show new values only when the list view redraws,
 * for example after notifyDataSetChanged.
 */
package storelist;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makebeautyinternational.R;
import com.qualaro.model.AddonWidget;
import com.qualaro.model.DynamicObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ColorValidator;

public class StoreListAdapter extends BaseAdapter {

    private final Context context;
    private List<DynamicObject> items = new ArrayList<>();
    private JSONObject config = new JSONObject();

    public StoreListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<DynamicObject> items, AddonWidget widget) {
        // A null list becomes empty, so getCount returns 0.
        this.items = items != null ? items : new ArrayList<>();
        // Without a widget or its config, an empty JSON object is used, which applies no font size
        // or colour.
        this.config = widget != null && widget.getAddOnConfig() != null ? widget.getAddOnConfig() : new JSONObject();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DynamicObject getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.widget_list_item, parent, false);
        DynamicObject item = items.get(position);
        TextView name = view.findViewById(R.id.list_item_text);
        ImageView image = view.findViewById(R.id.list_item_image);
        name.setText(item.getName());
        // optInt gives 0 for a missing or non-numeric fontSize, so a size is set only when it is
        // positive. For example, 14 gives 14 sp.
        if (config.optInt("fontSize") > 0) name.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.optInt("fontSize"));
        String color = config.optString("titleColor");
        if (ColorValidator.INSTANCE.isValidColor(color)) name.setTextColor(Color.parseColor(color));
        // A null or empty URL hides the image view; otherwise Glide loads the image into it.
        boolean hasImage = item.getImageUrl() != null && !item.getImageUrl().isEmpty();
        image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) Glide.with(context).load(item.getImageUrl()).into(image);
        return view;
    }
}
