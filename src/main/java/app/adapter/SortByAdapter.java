/*
 * Lists sort option labels in an AdapterView. The selected label is drawn in the accent color,
 * bold and at size 16; the others use the primary text color at size 15. Labels and selection are
 * set from outside, and neither setter calls notifyDataSetChanged, so callers must trigger the
 * redraw themselves.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.widget.other.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class SortByAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private Context context;
    private List<String> labels;
    /**
     * A boxed Integer that is unboxed when compared with the int position; it starts at 0, which
     * marks the first label as selected.
     */
    private Integer selectedPosition = 0;

    public SortByAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        labels = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int i) {
        return labels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SortViewHolder sortViewHolder;
        // A holder is created only for a fresh inflation and is kept in the tag so recycled rows
        // can reuse it.
        if (convertView == null) {
            sortViewHolder = new SortViewHolder();
            convertView = inflater.inflate(R.layout.template_sort_by, null);

            sortViewHolder.label = (FontTextView) convertView.findViewById(R.id.sort_params_textview);

            convertView.setTag(sortViewHolder);
        } else {
            sortViewHolder = (SortViewHolder) convertView.getTag();
        }

        sortViewHolder.label.setText(labels.get(position));

        // Both branches set color, size and typeface, so a recycled row never keeps the selected
        // styling.
        if (selectedPosition == position) {
            sortViewHolder.label.setTextColor(Color.parseColor(AppConfig.ACCENT_COLOR));
            sortViewHolder.label.setTextSize(16);
            sortViewHolder.label.setTypeface(AppConfig.TYPEFACE_BOLD);
        } else {
            sortViewHolder.label.setTextColor(context.getResources().getColor(R.color.primary_text_color));
            sortViewHolder.label.setTextSize(15);
            sortViewHolder.label.setTypeface(AppConfig.TYPEFACE_DEFAULT);
        }

        return convertView;
    }

    public void setSelectedPosition(final int position) {
        this.selectedPosition = position;
    }

    public void setLabels(final List<String> labels) {
        // The list is stored as given, replacing the empty list made in the constructor.
        this.labels = labels;
    }

    static class SortViewHolder {
        FontTextView label;
    }
}
