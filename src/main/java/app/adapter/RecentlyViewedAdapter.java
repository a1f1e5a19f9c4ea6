/*
 * Binds a list of Product2 items into RecyclerView cards that show name, selling price and image.
 * Each tap does two things: it posts a click event to the cross-sell event API, then opens
 * ProductDetailsActivity for that product. The cart helper is created along with view holders, and
 * cart product ids are read when the tap happens, so the event carries the cart contents of that
 * moment. The pageType given to the constructor is sent with every event.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.Product2;
import com.qualaro.model.UserSession;
import com.qualaro.robin.activity.ProductDetailsActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

import analytics2.AppUtils;
import analytics2.PriceFormatter;
import app.cart.CartDatabase;
import app.cart.DatabaseHelper;
import app.dialog.DeviceInfo;
import app.dialog.DialogHelper;
import app.json.ResultCallback;
import app.json.StoreApi;

public class RecentlyViewedAdapter extends RecyclerView.Adapter<RecentlyViewedAdapter.ProductViewHolder> {

    /**
     * The caller's list is stored as passed, so counts and clicks see its later contents; only
     * getItemCount tolerates null.
     */
    ArrayList<Product2> products;
    Context context;
    String pageType, cartProductIds;
    /**
     * Null until the first onCreateViewHolder; click handlers read this field only when a card is
     * tapped, by which time a holder exists.
     */
    DatabaseHelper cartManager;

    public RecentlyViewedAdapter(Context context, ArrayList<Product2> baseList, String pageType) {
        super();

        this.products = baseList;
        this.context = context;
        this.pageType = pageType;

    }

    @Override
    public RecentlyViewedAdapter.ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.activity_single_widget_adapter, viewGroup, false);

        // Runs on every holder creation, so the field always holds the helper from the most recent
        // creation.
        cartManager = new DatabaseHelper(context);

        return new ProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder viewHolder, int i) {

        final Product2 product = products.get(i);
        viewHolder.titleView.setText(product.getName());
        viewHolder.titleView.setTypeface(AppConfig.TYPEFACE_DEFAULT);

        viewHolder.priceView.setText(PriceFormatter.formatPrice(product.getSellingPrice()));
        viewHolder.priceView.setTypeface(AppConfig.TYPEFACE_BOLD);

        // CENTER_CROP fills the view and crops any overflow, while FIT_CENTER shows the whole
        // image. The choice is global, taken from AppConfig.
        try {
            // for aspect fill
            if (AppConfig.PRODUCT_IMG_ASPECT_FILL) {
                viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DialogHelper.DialogUtils.loadImage(viewHolder.imageView, product.getImageUrl(), context);

        viewHolder.itemView.setOnClickListener(v -> {
            // The product is looked up again by the bound position when tapped, so the handler
            // reads whatever the list holds at that index at click time.
            Product2 clickedProduct = products.get(i);
            cartProductIds = CartDatabase.getCartProductIds(cartManager);

            try {
                // A customer id is sent only when the product's event tag is set and a user is
                // signed in. For example, a tagged product viewed while signed out sends an empty
                // string instead.
                if (clickedProduct.getEvent_tag()) {
                    if (UserSession.getCurrentUser() != null) {
                        trackProductClick(context, clickedProduct.getProductID(), UserSession.getCurrentUser().id, cartProductIds);
                    } else {
                        trackProductClick(context, clickedProduct.getProductID(), "", cartProductIds);
                    }
                } else {
                    trackProductClick(context, clickedProduct.getProductID(), "", cartProductIds);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Open Product details
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            // Extras passed to ProductDetailsActivity: a source label, the product id and the
            // event tag flag.
            intent.putExtra("source", "Recently Viewed");
            intent.putExtra("productID", clickedProduct.getProductID());
            intent.putExtra("eventTag", clickedProduct.getEvent_tag());
            AppUtils.startRoutedIntent(intent, context);
        });
    }

    @Override
    public int getItemCount() {

        return (products != null ? products.size() : 0);
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        protected TextView titleView;
        protected TextView priceView;
        protected ImageView imageView;

        public ProductViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.productTitle);
            priceView = (TextView) v.findViewById(R.id.productSellingPrice);
            imageView = (ImageView) v.findViewById(R.id.productImage);

        }

    }

    /**
     * Builds and posts one click event. Any exception while the payload is being built is printed
     * and swallowed, so a failed event never stops the details screen from opening, which happens
     * after this call.
     */
    public void trackProductClick(final Context context, final String product_id, String customer_id, String cartProductIds) {

        try {
            // The timestamp uses the device's default locale and time zone, so its text format
            // varies between devices.
            DateFormat localDateFormat = DateFormat.getDateTimeInstance();
            Date date1 = new Date();
            String dateTime = localDateFormat.format(date1);

            String url = AppConfig.BASE_API_URL + "/v4/cross-sell/eventapi?appid=" + AppConfig.APP_ID;
            JSONObject jsonData = new JSONObject();
            JSONObject headers = new JSONObject();
            // The Authorization header is the hex SHA-256 of the request URL itself, so it changes
            // only when BASE_API_URL or APP_ID changes.
            String sha256 = AppUtils.bytesToHex(AppUtils.sha256(url));
            headers.put("Authorization", sha256);

            jsonData.put("appid", AppConfig.APP_ID);
            jsonData.put("eventtype", "clicked");

            jsonData.put("productid", product_id);
            jsonData.put("pagetype", pageType);
            jsonData.put("cartproductids", cartProductIds);

            String deviceId = DeviceInfo.getDeviceId(context);
            jsonData.put("deviceid", deviceId);

            jsonData.put("customerid", customer_id);
            jsonData.put("triggeredat", dateTime);

            StoreApi.postMessage(url, jsonData, headers, new ResultCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // On success the server's response text is shown as a toast; the empty
                    // onFailure means errors pass silently.
                    AppUtils.showToast(context, result);
                }

                @Override
                public void onFailure(String error) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
