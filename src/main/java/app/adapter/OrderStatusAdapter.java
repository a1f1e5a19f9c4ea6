/*
 * Shows a list of orders as cards with order number, date, total and a status colored and labelled
 * by its value. Tapping the status area opens the order's status page in BrowserActivity. Tapping
 * reorder either opens the reorder screen or, when isReorder is false, fetches the order by id,
 * adds each of its line items not already in the local cart, and then opens the cart. The progress
 * dialog and the cart database helper are adapter fields shared by all rows, so one reorder at a
 * time uses them.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Order;
import com.qualaro.model.Product2;
import com.qualaro.robin.activity.BrowserActivity;
import com.qualaro.robin.activity.CartActivity;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.kotlin.ui.reorderproduct.activity.ReOrderActivityKt;
import com.qualaro.widget.other.FontTextView;
import analytics2.EventTracker;
import analytics2.LanguageManager;
import analytics2.PriceFormatter;
import app.cart.CartDatabase;
import app.cart.DatabaseHelper;
import app.json.ResultCallback;
import app.json.StoreApi;
import app.strings.AddressKeys;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderStatusAdapter extends RecyclerView.Adapter<OrderStatusAdapter.OrderStatusHolder> {

    List<Order> orders;
    Context context;

    public OrderStatusAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    /**
     * Set by each holder's constructor, so it stays null until the first row is created; reorders
     * run from bound rows, so a holder exists by then.
     */
    DatabaseHelper cartHelper;
    /**
     * Holds the dialog from the latest showProgress call; dismissProgress acts only on that one.
     */
    AlertDialog progressDialog;
    /**
     * Picks the reorder path in handleReorder: true opens the reorder screen, false rebuilds the
     * cart from the server's copy of the order.
     */
    Boolean isReorder = true;

    public class OrderStatusHolder extends RecyclerView.ViewHolder {

        FontTextView orderNumberText, orderDateText, statusText, totalText, trackText, reorderText;
        FrameLayout statusLayout;
        View trackView;

        public OrderStatusHolder(View view) {
            super(view);
            orderNumberText = (FontTextView) view.findViewById(R.id.tv_orderid);
            orderDateText = (FontTextView) view.findViewById(R.id.tv_orderdate);
            statusText = (FontTextView) view.findViewById(R.id.tv_orderstatus);
            totalText = (FontTextView) view.findViewById(R.id.tv_ordertotal);
            statusLayout = (FrameLayout) view.findViewById(R.id.orderstatus_layout);
            reorderText = (FontTextView) view.findViewById(R.id.reorder_text);
            trackText = (FontTextView) view.findViewById(R.id.trackorder_text);
            trackView = view.findViewById(R.id.view_track);
            // Every new holder replaces the adapter's shared helper with a fresh one built on the
            // same context.
            cartHelper = new DatabaseHelper(context);
        }

    }

    @Override
    public OrderStatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.template_order_status, parent, false);

        return new OrderStatusHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrderStatusHolder holder, int i) {
        try {
            Order order = orders.get(i);
            // Status matching ignores case; pending and any unrecognised status share one color,
            // while refunded, paid and delivered share another.
            if (order.getOrderStatus().equalsIgnoreCase("pending"))
                holder.statusText.setTextColor(Color.parseColor("#DAA520"));
            else if (order.getOrderStatus().equalsIgnoreCase("refunded"))
                holder.statusText.setTextColor(Color.parseColor("#008000"));
            else if (order.getOrderStatus().equalsIgnoreCase("voided"))
                holder.statusText.setTextColor(Color.parseColor("#FF0000"));
            else if (order.getOrderStatus().equalsIgnoreCase("paid") || order.getOrderStatus().equalsIgnoreCase("delivered"))
                holder.statusText.setTextColor(Color.parseColor("#008000"));
            else
                holder.statusText.setTextColor(Color.parseColor("#DAA520"));

            // The track divider and the reorder label are shown or hidden together, following the
            // global reorder setting.
            if (AppSettings.reorderEnabled) {
                holder.trackView.setVisibility(View.VISIBLE);
                holder.reorderText.setVisibility(View.VISIBLE);
            } else {
                holder.trackView.setVisibility(View.GONE);
                holder.reorderText.setVisibility(View.GONE);
            }
            // The listener is reattached on each bind so a recycled card reorders the order it now
            // shows.
            holder.reorderText.setOnClickListener(v -> onReorderClick(order, v));
            String ordStatus = "";
            // A non-empty translate key wins over the raw status; either way the first letter is
            // upper-cased, so pending becomes Pending. An empty resulting string makes substring
            // throw, which the outer catch logs, leaving the remaining fields of this card unset.
            if (order.getOrderStatusTranslateKey().length() > 0) {
                ordStatus = LanguageManager.translate(order.getOrderStatusTranslateKey());
                ordStatus = ordStatus.substring(0, 1).toUpperCase() + ordStatus.substring(1);
            } else {
                ordStatus = order.getOrderStatus();
                ordStatus = ordStatus.substring(0, 1).toUpperCase() + ordStatus.substring(1);
            }

            // The translated labels fall back to the bundled string resources when the translation
            // has no entry for the key.
            holder.reorderText.setText(LanguageManager.translateOrDefault(AddressKeys.INSTANCE.getReorderLabelKey(), context.getResources().getString(R.string.label_reorder)));
            holder.trackText.setText(LanguageManager.translateOrDefault(AddressKeys.INSTANCE.getTrackOrderLabelKey(), context.getResources().getString(R.string.label_track_order)));

            holder.statusText.setText(ordStatus);
            holder.orderNumberText.setText(order.getOrderNumber());
            holder.totalText.setText(PriceFormatter.formatPrice(order.getTotalPrice()));
            holder.orderDateText.setText(order.getOrderDate());
            // Opens the order's status URL in the in-app browser, with a fixed screen name passed
            // along for that screen.
            holder.statusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browser = new Intent(context, BrowserActivity.class);
                    browser.putExtra("url", order.getOrderStatusUrl());
                    browser.putExtra("screenName", "Order Status");
                    context.startActivity(browser);
                }
            });
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {
        return orders.size();
    }

    private void onReorderClick(Order order, View v) {
        // The view argument is not used; only the order id and the current isReorder value go on.
        handleReorder(isReorder, order.getOrderID());
    }

    /**
     * Builds a cancelable dialog from the progress layout with the app's dialog theme; failures
     * such as a context that cannot host a dialog are logged and leave progressDialog as it was.
     */
    private void showProgress() {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View loadingView = inflater.inflate(R.layout.template_progress_popup, null, false);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
            dialogBuilder.setView(loadingView);
            dialogBuilder.setCancelable(true);
            progressDialog = dialogBuilder.create();
            progressDialog.show();
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }
    }

    /**
     * The try also covers the case where no dialog was ever created, since progressDialog is null
     * then.
     */
    private void dismissProgress() {
        try {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }
    }

    private void handleReorder(Boolean isReorder, String orderId) {
        // Shown before branching so the dialog covers the network request; the reorder-screen
        // branch dismisses it straight away before starting the activity.
        showProgress();
        try {
            if (isReorder) {
                dismissProgress();
                Intent reorderActivity = new Intent(context, ReOrderActivityKt.class);
                reorderActivity.putExtra("orderId", orderId);
                context.startActivity(reorderActivity);
            } else {
                // The request URL carries the app id and the order id as query parameters on the
                // getOrdersById endpoint.
                String apiUrl = AppConfig.BASE_API_URL + "/v1/getOrdersById?" + "appid=" + AppConfig.APP_ID + "&order_id=" + orderId;
                StoreApi.getJson(apiUrl, new ResultCallback<JSONObject>() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onSuccess(JSONObject json) {
                        // The dialog is dismissed on both success and failure before any parsing,
                        // so a parse error does not leave it showing.
                        dismissProgress();
                        try {
                            JSONObject order = json.getJSONObject("order");
                            JSONArray items = order.getJSONArray("line_items");
                            // Each line item becomes a Product2. Numeric fields are read as
                            // strings and then parsed, so a price of 19.99 becomes 19.99f, and a
                            // non-numeric value throws. That exception ends the loop and skips
                            // opening the cart, while the items before it stay added.
                            for (int i = 0; i < items.length(); i++) {
                                Product2 product = new Product2();
                                product.setProductID(items.getJSONObject(i).getString("product_id"));
                                product.setName(items.getJSONObject(i).getString("name"));
                                product.setSku(items.getJSONObject(i).getString("sku"));
                                // The line price fills both the selling and the original selling
                                // price, and total_discount is stored as the retail price.
                                product.setSellingPrice(Float.valueOf(items.getJSONObject(i).getString("price")));
                                product.setOriginalSellingPrice(Float.valueOf(items.getJSONObject(i).getString("price")));
                                product.setRetailPrice(Float.valueOf(items.getJSONObject(i).getString("total_discount")));
                                product.setQuantity(Integer.valueOf(items.getJSONObject(i).getString("quantity")));
                                product.setVendor(items.getJSONObject(i).getString("vendor"));
                                // The variant id is stored as the option string that identifies
                                // the chosen variant.
                                product.setOptionString(items.getJSONObject(i).getString("variant_id"));
                                product.setOptionTitle(items.getJSONObject(i).getString("variant_title"));
                                product.setOptionTitle(items.getJSONObject(i).getString("variant_title"));
                                // The fulfillable quantity becomes the available quantity the cart
                                // can offer for this item.
                                product.setAvailableQuantity(Integer.valueOf(items.getJSONObject(i).getString("fulfillable_quantity")));
                                // The image is optional: its absence or a malformed image object
                                // only skips the image URL, not the item.
                                try {
                                    if (items.getJSONObject(i).has("image") && items.getJSONObject(i).getJSONObject("image").has("src"))
                                        product.setImageUrl(items.getJSONObject(i).getJSONObject("image").optString("src"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // An empty attributes object is set so the cart entry has a
                                // non-null value to store.
                                product.customAttributes = new JSONObject();
                                // Items already in the cart are skipped, so their cart quantity is
                                // kept rather than doubled, and only newly added items are tracked
                                // as add-to-cart events.
                                if (!CartDatabase.isInCart(product, cartHelper)) {
                                    CartDatabase.addToCart(product, cartHelper, context);
                                    EventTracker.trackProductAddedToCart(product);
                                }
                            }

                            // The cart is opened only after every line item has been processed.
                            Intent cartActivity = new Intent(context, CartActivity.class);
                            cartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            cartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            cartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            cartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(cartActivity);
                        } catch (Exception ex) {
                            MyApplicationKt.logException(ex, false);
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(String error) {
                        dismissProgress();
                    }
                });
            }
        } catch (Exception ex) {
            MyApplicationKt.logException(ex, false);
            ex.printStackTrace();
        }
    }

}
