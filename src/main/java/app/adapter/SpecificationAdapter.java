/*
 * Lists product attributes as name/value rows, rendering each value as HTML. Attributes come from
 * setSpecs, which must be called before the list asks for a count or a row, since specs is null
 * until then. Only a LayoutInflater is kept from the context. Rows are recycled through a
 * SpecViewHolder stored in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.makebeautyinternational.R;
import com.qualaro.model.ProductAttribute;
import com.qualaro.widget.other.FontTextView;

import java.util.List;

public class SpecificationAdapter extends BaseAdapter {


    private List<ProductAttribute> specs;


    private LayoutInflater inflater;


    public SpecificationAdapter(Context context) {
        inflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_specifications, null);
            holder = new SpecViewHolder();
            holder.nameText = convertView.findViewById(R.id.spec_name_textview);
            holder.valueText = convertView.findViewById(R.id.spec_value_textview);

            convertView.setTag(holder);

        } else {
            holder = (SpecViewHolder) convertView.getTag();

        }
        // The attribute is fetched once and used for both text views.
        ProductAttribute spec = specs.get(position);

        holder.nameText.setText(spec.getName());
        // API 24 and later take a mode flag, where FROM_HTML_MODE_COMPACT separates block elements
        // with single line breaks. Older releases only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.valueText.setText(Html.fromHtml(spec.getValue(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.valueText.setText(Html.fromHtml(spec.getValue()));
        }

        return convertView;
    }

    /**
     * Replaces the reference only; a shown list refreshes only after notifyDataSetChanged.
     */
    public void setSpecs(List<ProductAttribute> specs) {
        this.specs = specs;
    }


    @Override
    public int getCount() {
        return specs.size();
    }

    @Override
    public Object getItem(int position) {
        return specs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }


    static class SpecViewHolder {

        FontTextView nameText;
        FontTextView valueText;


    }
}
