/*
 * Supplies product rows with a name, image, prices, discount and a favorite button. setProducts
 * provides the data and setClickListener the favorite callback. getView reuses row views through a
 * holder and hides the struck-through retail price and discount when there is no markdown. It
 * reads a page flag from the app configuration to decide whether a discount is shown. Favorite
 * taps pass the product and its position to the listener.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;
import app.cart.DatabaseHelper;
import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Product2;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.widget.other.FontTextView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import analytics2.AppUtils;
import analytics2.PicassoProvider;
import analytics2.PriceFormatter;

public class ProductListAdapter extends BaseAdapter {
    JSONObject productPage;
    /**
     * Shared by all instances and overwritten with the product page flags each time a discount is
     * checked.
     */
    public static JSONObject flags;
    /**
     * Keeps its last value between rows, since it is set only when the flag key is present.
     */
    private Boolean hideDiscount = false;
    private List<Product2> products;
    private LayoutInflater inflater;
    private Context context;
    public interface ProductClickListener {

        void onFavoriteClick(Product2 product, int position);
    }


    ProductClickListener clickListener;
    HashMap<String, Integer> positionMap;
    DatabaseHelper helper;

    public ProductListAdapter(Context context,Activity activity) {
        this.inflater = LayoutInflater.from(context);
        this.context  = context;
        this.positionMap = new HashMap<>();
    }
    /**
     * Reads hide_discount_option from the product-page flags in the default pages JSON. When the
     * key is absent, the previous value applies, which is false at first. A missing page or flags
     * object is caught and printed, leaving the discount's visibility unchanged.
     */
    private void updateDiscountVisibility(ProductViewHolder holder) {
        try {
            productPage = (JSONObject) AppConfig.DEFAULT_PAGES_JSON.getJSONObject("product-page");
            flags  = productPage.getJSONObject("flags");
            if(flags.has("hide_discount_option")){
                hideDiscount = flags.getBoolean("hide_discount_option");
            }

            if(hideDiscount){
                holder.discountText.setVisibility(View.GONE);
            } else {
                holder.discountText.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ProductViewHolder holder;
        // New rows are inflated and their holder is stored in the tag; recycled rows reuse that
        // holder.
        if (view == null) {
            view = inflater.inflate(R.layout.template_favorite1, null);
            holder = new ProductViewHolder();
            holder.nameText = view.findViewById(R.id.product_text);
            holder.sellingPriceText = view.findViewById(R.id.selling_price);
            holder.retailPriceText = view.findViewById(R.id.retail_price);
            holder.discountText = view.findViewById(R.id.discount_textview);
            holder.productImage = view.findViewById(R.id.product_image);
            holder.parentFrame = view.findViewById(R.id.parent);
            holder.priceLayout = view.findViewById(R.id.priceLayout);
            holder.favoriteButton = view.findViewById(R.id.btnAddToFav);

            helper = new DatabaseHelper(context);

            try {
                 // The favorite animation plays once, a second after a row is first created;
                 // reused rows do not replay it.
                 new Handler().postDelayed(() -> playFavoriteAnimation(holder), 1000);
            }
             catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }

            view.setTag(holder);
        } else {
            holder = (ProductViewHolder) view.getTag();
        }

        if (AppConfig.PRODUCT_IMG_ASPECT_FILL) {
            holder.productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            holder.productImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        Product2 product = (Product2) products.get(position);
        holder.nameText.setText(product.getName());
        if (product.getSellingPrice() != null) { holder.sellingPriceText.setText(PriceFormatter.formatPrice(product.getSellingPrice())); }
         if (product.getRetailPrice() != null) {

            // A retail price equal to or below the selling price counts as no markdown. The retail
            // price is hidden and the discount is made invisible, keeping its space in the layout.
            if (product.getRetailPrice().equals(product.getSellingPrice())
                    || product.getRetailPrice() < product.getSellingPrice()) {
                holder.retailPriceText.setVisibility(View.GONE);
                holder.discountText.setVisibility(View.INVISIBLE);

            } else {
                holder.retailPriceText.setVisibility(View.VISIBLE);
                holder.retailPriceText.setText(PriceFormatter.formatPrice(product.getRetailPrice()));
                holder.retailPriceText.setPaintFlags(holder.retailPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // The discount is the markdown as a percentage of retail: retail 200 and selling
                // 150 give (50 / 200) * 100 = 25.
                float discount = ((product.getRetailPrice() - product.getSellingPrice()) / product.getRetailPrice()) * 100;

                holder.discountText.setText(PriceFormatter.formatDiscount(discount));
                // Runs after the text is set, so the page flag can still hide a discount that was
                // just filled in.
                updateDiscountVisibility(holder);

            }
        }

        int productNewImgWidth = (int)(AppConfig.PRODUCT_IMG_ASPECT_RATIO * AppUtils.dpToPx(230));

        // An empty image URL skips loading. Otherwise the image is fitted within the computed box
        // and only scaled down, so small images are not enlarged. A random color stands in while
        // loading or on error.
        if (!product.getImageUrl().isEmpty())
            PicassoProvider.getPicasso(context)
                    .load(product.getImageUrl())
                    .resize(AppUtils.dpToPx(productNewImgWidth),AppUtils.dpToPx(230))
                    .centerInside()
                    .onlyScaleDown()
                    .placeholder(AppUtils.randomPlaceholderColor())
                    .error(AppUtils.randomPlaceholderColor())
                    .into(holder.productImage);


        // INVISIBLE rather than GONE keeps the row height the same when prices are hidden.
        holder.priceLayout.setVisibility(AppSettings.lockedRouteHidePrice ? View.INVISIBLE : View.VISIBLE);
        // The listener is reassigned on every bind, so a reused row reports its current product
        // and position.
        holder.favoriteButton.setOnClickListener(v -> {

            handleFavoriteClick(product, position, v);
        });


        return view;

    }

    private static void playFavoriteAnimation(ProductViewHolder holder) {
        holder.favoriteButton.playAnimation();
    }

    private void handleFavoriteClick(Product2 product, int position, View v) {
        clickListener.onFavoriteClick(product,position);
    }

    /**
     * Must be set before any favorite tap, which calls it directly.
     */
    public void setClickListener(ProductClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * Held by reference rather than copied, and read by getCount, getItem and getView, so it must
     * be set before the list draws. The adapter does not notify the list itself.
     */
    public void setProducts(List<Product2> products) {
        this.products = products;
    }
    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ProductViewHolder {
        FontTextView nameText;
        ImageView productImage;
        FontTextView retailPriceText;
        FontTextView discountText;
        FontTextView sellingPriceText;
        FrameLayout parentFrame;
        LinearLayout priceLayout;
        LottieAnimationView favoriteButton;
    }
}
