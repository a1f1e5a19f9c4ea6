/*
 * Supplies rows for a list of filter group titles and highlights the one row at the selected
 * position. A caller passes in the groups and the selected index through setFilters. getView then
 * builds each row, showing a display name from the add-on configuration when one is mapped and the
 * raw title otherwise. The selected row takes the app's toolbar or primary colors.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.FilterGroup;
import com.qualaro.robin.kotlin.MyApplicationKt;

import java.util.List;

import analytics2.AppUtils;

public class FilterTitleAdapter extends BaseAdapter {

    private int selectedPosition = 0;
    private List<FilterGroup> filters;

    private LayoutInflater inflater;
    private Context context;

    public FilterTitleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the list and the highlighted index without notifying the list, so the caller must
     * refresh it for the change to show. Until this is first called, getCount and getView have no
     * list to read.
     */
    public void setFilters(List<FilterGroup> filters, int position) {
        this.filters = filters;
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        FilterTitleViewHolder holder;
        // Row views are reused: a new one is inflated only when none is passed in, and its holder
        // is kept in the tag so later calls skip the lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.template_filter_title, null);
            holder = new FilterTitleViewHolder();
            holder.titleText = view.findViewById(R.id.filter_title);
            holder.container = view.findViewById(R.id.parent);
            view.setTag(holder);
        } else {
            holder = (FilterTitleViewHolder) view.getTag();
        }


        String name = filters.get(position).getFilterTitle();

        if (AppSettings.addonConfigJson != null) {
            String filterName = filters.get(position).getFilterTitle();
            // Dots are spelled out before the lookup, so a group titled "size.eu" is looked up
            // under the key "size_dot_eu".
            if (filterName.contains(".")) {
                filterName = filterName.replace(".", "_dot_");
            }
            try {
                name = AppSettings.addonConfigJson.getJSONObject("filter").getJSONObject("mapping").getString(filterName);

            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                name = filters.get(position).getFilterTitle();
            }
        }
        holder.titleText.setText(name);


        // On a light toolbar the selected row uses the toolbar content color as background and the
        // toolbar color as text. Otherwise it uses a primary background with toolbar content text.
        if (position == selectedPosition) {
            if (AppUtils.isLightToolbar()) {
                holder.container.setBackgroundColor(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR));
                holder.titleText.setTextColor(Color.parseColor(AppConfig.TOOLBAR_COLOR));
            } else {
                holder.container.setBackgroundColor(Color.parseColor(AppConfig.PRIMARY_COLOR));
                holder.titleText.setTextColor(Color.parseColor(AppConfig.TOOLBAR_CONTENT_COLOR));
            }
        } else {
            // Unselected rows are reset explicitly because a reused view may still carry the
            // selected colors.
            holder.titleText.setTextColor(context.getResources().getColor(R.color.content_text));
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.almost_white_color));
        }
        return view;
    }

    static class FilterTitleViewHolder {
        RelativeLayout container;
        TextView titleText;
    }
}
