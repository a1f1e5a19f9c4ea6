/*
 * Lists quantity discounts as single lines of text of the form "<quantity> or more for <price
 * format><price>". Data comes from setDiscounts, which must run before any row or count is
 * requested, since discounts is null until then. Rows are recycled through a DiscountViewHolder
 * kept in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.makebeautyinternational.R;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Discount;
import com.qualaro.widget.other.FontTextView;

import java.util.List;

public class DiscountAdapter extends BaseAdapter {


    private List<Discount> discounts;


    private LayoutInflater inflater;
    private Context context;


    public DiscountAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DiscountViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_discount, null);
            holder = new DiscountViewHolder();
            holder.discountText = convertView.findViewById(R.id.discount_description);
            convertView.setTag(holder);

        } else {
            holder = (DiscountViewHolder) convertView.getTag();

        }

        // With quantity 3, a price of 9.5 and a price format of "$", this gives "3 or more for
        // $9.5". The phrase is not translated, and null quantity or price would throw here.
        holder.discountText.setText(discounts.get(position).getDiscountQuantity().toString()+" or more for "+AppSettings.getPriceFormat()+discounts.get(position).getDiscountPrice().toString());


        return convertView;
    }

    /**
     * Stores the caller's list without notifying observers.
     */
    public void setDiscounts(List<Discount> discounts) {
        this.discounts = discounts;
    }


    @Override
    public int getCount() {
        return discounts.size();
    }

    @Override
    public Object getItem(int position) {
        return discounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }


    static class DiscountViewHolder {

        FontTextView discountText;


    }
}
