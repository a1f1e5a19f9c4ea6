/*
 * Binds a list of products to search suggestion rows, optionally capped at three, each showing a
 * name, a formatted price, an image and, when a setting is on, an add-to-cart button. getView
 * reuses recycled rows through a view holder stored as the row's tag, then fills it from the
 * product at that position. A click on the add-to-cart button either opens the product's detail
 * screen or changes the cart through the local cart database, shows a translated toast and, for a
 * new item, refreshes the cart badge and records an analytics event. setShowAll redraws the list;
 * setProducts only swaps the list reference.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.cart.CartDatabase;
import app.cart.DatabaseHelper;
import app.strings.AlertKeys;
import analytics2.AppUtils;
import analytics2.EventTracker;
import analytics2.LanguageManager;
import analytics2.PriceFormatter;

import com.makebeautyinternational.R;
import com.qualaro.image.QualaroImageView;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Product2;
import com.qualaro.robin.activity.ProductDetailsActivity;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.other.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class ProductSuggestionAdapter extends BaseAdapter {


    private List<Product2> products;

    private LayoutInflater inflater;
    private Context context;
    /**
     * When false, getCount reports at most three rows, so only the first three products are shown.
     */
    boolean showAll = true;
    private Activity activity;


    public ProductSuggestionAdapter(Context context, List<Product2> products,Activity activity) {
        inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.products = products != null ? products : new ArrayList<Product2>();
        this.context = context;
        this.activity = activity;
    }

    /**
     * Calls notifyDataSetChanged so the list view asks getCount again and adds or drops rows
     * straight away.
     */
    public void setShowAll(Boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (!showAll) {
            // For example, 5 products give 3 rows and 2 products give 2 rows.
            return Math.min(products.size(), 3);
        } else {
            return products.size();
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;

        // A new row is inflated and its child views are looked up only once; recycled rows get the
        // cached holder back from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.template_search_suggestion, null);
            holder = new ProductViewHolder();
            holder.productName = convertView.findViewById(R.id.suggestion_product_textview);
            holder.priceText = convertView.findViewById(R.id.price_text);
            holder.productImage = convertView.findViewById(R.id.suggestion_product_imageview);
            holder.addToCartButton = convertView.findViewById(R.id.ivSearchProductAddToCart);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        try {
            holder.productName.setText(products.get(position).getName());
            holder.priceText.setText(PriceFormatter.formatPrice(products.get(position).getSellingPrice()));
            holder.priceText.setTextColor(Color.parseColor(AppConfig.ACCENT_COLOR));
            // The product's own flag picks VISIBLE or GONE first, and the app-wide setting below
            // then overrides it. INVISIBLE keeps the price's space in the row, while GONE
            // collapses it.
            if (products.get(position).isShowPrice()) {
                holder.priceText.setVisibility(View.VISIBLE);
            } else {
                holder.priceText.setVisibility(View.GONE);
            }
            if (AppSettings.lockedRouteHidePrice) {
                holder.priceText.setVisibility(View.INVISIBLE);
            }
            if (AppSettings.findifyEnabled) {
                holder.addToCartButton.setVisibility(View.VISIBLE);
                // The listener captures the position and reads the product only at click time, so
                // it acts on whatever list the adapter holds at that moment.
                holder.addToCartButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent;
                            // Products without the plus/minus control are not added from here; the
                            // detail screen opens with the product ID as an extra.
                            if (!products.get(position).isEnablePlusMinusView()) {
                                intent = new Intent(context, ProductDetailsActivity.class);
                                intent.putExtra("productID", products.get(position).getProductID());
                                AppUtils.startRoutedIntent(intent, context);
                            } else {
                                //check limit of product quantity
                                if (products.get(position).incrementQuantity()) {
                                    DatabaseHelper db = new DatabaseHelper(context);
                                    if (CartDatabase.isInCart(products.get(position), db)) {
                                        // The stored cart quantity plus one replaces the product's
                                        // quantity, so an item already at 2 in the cart becomes 3,
                                        // and the toast shows 3 in place of {{quantity}}.
                                        products.get(position).quantity = CartDatabase.getCartQuantity(products.get(position), db) + 1;
                                        CartDatabase.updateCartOptionValue(products.get(position));
                                        String message = LanguageManager.translateOrDefault(AlertKeys.INSTANCE.getToastCartQuantityMessage(), context.getString(R.string.toast_cart_quantity_message))
                                                .replace("{{quantity}}", products.get(position).getQuantity().toString());
                                        AppUtils.showToast(context, message);

                                    } else {
                                        // A product not yet in the cart is added with quantity 1,
                                        // and only this path refreshes the badge and records the
                                        // add-to-cart event.
                                        products.get(position).setQuantity(1);
                                        CartDatabase.addToCart(products.get(position), db, context);
                                        AppUtils.showToast(context, LanguageManager.translateOrDefault(AlertKeys.INSTANCE.getToastCartProductAdded(), context.getString(R.string.toast_cart_product_added)));
                                        AppUtils.refreshCartBadge(context,activity);
                                        EventTracker.trackProductAddedToCart(products.get(position));
                                    }
                                } else {
                                    AppUtils.showToast(context, LanguageManager.translateOrDefault(AlertKeys.INSTANCE.getToastProductQuantityLimitReached(), context.getString(R.string.toast_product_quantity_limit_reached)));
                                }
                            }
                        } catch (Exception e) {
                            MyApplicationKt.logException(e,false);
                            e.printStackTrace();
                        }


                    }
                });
            }

        } catch (Exception e) {
            MyApplicationKt.logException(e,false);
            e.printStackTrace();

        }

        // The image loads in its own try block, so an error while binding the text fields does not
        // stop the image from loading.
        try {
            holder.productImage.loadUrl(products.get(position).getImageUrl());

        } catch (Exception e) {
            MyApplicationKt.logException(e,false);
            e.printStackTrace();
        }
        return convertView;

    }

    /**
     * The list redraws only after notifyDataSetChanged, which this method does not call.
     */
    public void setProducts(List<Product2> products) {
        this.products = products;
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the ID, so IDs are not tied to particular products.
        return position;
    }


    /**
     * Holds the row's child views so a recycled row needs no further findViewById lookups.
     */
    public static class ProductViewHolder {

        FontTextView productName;
        FontTextView priceText;
        QualaroImageView productImage;
        ImageView addToCartButton;


    }
}
