/*
 * Builds the rows of a list of ordered products, each showing a name, a quantity, a localized
 * quantity label, a price and an image. A row is inflated once and then reused through a holder
 * kept in the view's tag, which caches its child views and the layout's original background.
 * setItems must be called before the list asks for a count or a row, because getCount reads the
 * list directly. When both box-logic flags are on, the configured box product's row gets a colour
 * and, if showFreeEnabled is set, translated free text in place of its price.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.makebeautyinternational.R;
import com.qualaro.image.QualaroImageView;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Product2;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.other.FontTextView;

import java.util.List;

import analytics2.AppUtils;
import analytics2.LanguageManager;
import analytics2.PriceFormatter;
import app.strings.AlertKeys;
import app.strings.LocaleStrings;

public class OrderSummaryAdapter extends BaseAdapter {

    private Context context;
    private List<Product2> items;
    private LayoutInflater inflater;

    public OrderSummaryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than product identity.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemViewHolder orderItemViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_order_summary, null);
            orderItemViewHolder = new OrderItemViewHolder();

            orderItemViewHolder.name = (FontTextView) convertView.findViewById(R.id.item_name_textview);
            orderItemViewHolder.quantity = (FontTextView) convertView.findViewById(R.id.item_quantity_textview);
            orderItemViewHolder.price = (FontTextView) convertView.findViewById(R.id.item_price_textview);
            orderItemViewHolder.image = convertView.findViewById(R.id.item_imageview);
            orderItemViewHolder.quantityLabel = (FontTextView) convertView.findViewById(R.id.tvQuantityText);
            // Saves the inflated layout's own background so every later bind can restore it, since
            // a reused row may still carry a previous product's box colour.
            orderItemViewHolder.defaultBackground = convertView.getBackground();
            convertView.setTag(orderItemViewHolder);


        } else {
            orderItemViewHolder = (OrderItemViewHolder) convertView.getTag();
        }

        Product2 item = items.get(position);
        orderItemViewHolder.name.setText(item.getName());
        // Resets the background before the box check, so only the row now bound to the box product
        // ends up coloured.
        convertView.setBackground(orderItemViewHolder.defaultBackground);
        try {
            // Both flags must be true. Otherwise, as in the other branch, the row shows the
            // formatted selling price.
            if (AppSettings.boxLogicEnabled && AppSettings.boxLogicAndroidEnabled) {
                if (item.getProductID().equals(AppSettings.boxProduct.productID)) {
                    // Color.parseColor throws on a malformed colour string. The catch then skips
                    // the rest of the price logic for this row, but binding still goes on with
                    // quantity and image.
                    convertView.setBackgroundColor(Color.parseColor(AppSettings.boxLogicProductBgColor));
                    if (AppSettings.showFreeEnabled) {
                        orderItemViewHolder.price.setText(LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getFreeText(), context.getString(R.string.box_logic_product_free_text)));
                    }
                } else {
                    orderItemViewHolder.price.setText(PriceFormatter.formatPrice(item.getSellingPrice()));
                }
            } else {
                orderItemViewHolder.price.setText(PriceFormatter.formatPrice(item.getSellingPrice()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        orderItemViewHolder.quantity.setText(item.getQuantity().toString());
        orderItemViewHolder.quantityLabel.setText(LanguageManager.translateOrDefault(AlertKeys.INSTANCE.getQuantity(), context.getResources().getString(R.string.quantity_label)));
        try {
            // Fits the image inside a 75dp square with a random placeholder colour, caches on disk
            // with ALL, and disables animation and transformation.
            RequestOptions reqOptions = new RequestOptions()
                    .centerInside()
                    .override(AppUtils.dpToPx(75.0), AppUtils.dpToPx(75.0))
                    .placeholder(AppUtils.randomPlaceholderColor())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .dontAnimate()
                    .dontTransform();
            orderItemViewHolder.image.loadImageWith(item.getImageUrl(), reqOptions);
        } catch (Exception e) {
            // A failed image request is logged and printed, and the row is still returned without
            // an image.
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Keeps the caller's list reference and does not notify observers, so a refresh needs
     * notifyDataSetChanged afterwards.
     */
    public void setItems(List<Product2> items) {
        this.items = items;
    }

    /**
     * Stored as each row's tag so findViewById runs only when a row is first inflated.
     */
    static class OrderItemViewHolder {
        FontTextView name;
        FontTextView quantity;
        FontTextView price;
        FontTextView quantityLabel;
        QualaroImageView image;
        Drawable defaultBackground;
    }
}
