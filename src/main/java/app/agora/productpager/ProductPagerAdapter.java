/*
 * Supplies the pages of a ViewPager that shows live-sale products, one card per product with its
 * image, prices, variant options and buy or cart buttons. instantiateItem inflates each card,
 * locks pages past the unlocked count behind a gradient, and wires an OptionAdapter whose
 * selections flow through onOptionSelected into variant matching, stock and cart-button state,
 * price display and the variant image. Selections are written straight onto the Product2 objects
 * held in the list, so the chosen variant, quantity and campaign id travel with the product. The
 * direct-buy button builds a one-item Order with a Shopify cart URL and starts checkout, while the
 * cart button and the view-more toggle call back into ZenbefenAgoraLiveAudienceActivity, which the
 * context is cast to.
 */
package app.agora.productpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.makebeautyinternational.R;
import com.qualaro.zenbefen.zenbefenAgora.ui.activity.ZenbefenAgoraLiveAudienceActivity;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Order;
import com.qualaro.model.Product2;
import com.qualaro.model.ProductOption;
import com.qualaro.model.ProductOptionValue;
import com.qualaro.model.ProductVariant;
import com.qualaro.widget.other.FontTextView;

import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics2.AppUtils;
import analytics2.NavigationHelper;
import analytics2.PriceFormatter;

import app.adapter.OptionAdapter;
import app.cart.CartDatabase;
import app.cart.DatabaseHelper;

public class ProductPagerAdapter extends PagerAdapter {

    private Context context;
    private List<Product2> products;
    /**
     * Reassigned on every instantiateItem call, so it holds the most recently inflated page, not
     * necessarily the visible one.
     */
    ViewGroup pageView;
    CardView productCard;
    ProductOption selectedOption = null;
    /**
     * -1 means no page is unlocked; otherwise positions 0 through this value inclusive are shown
     * without the locked overlay.
     */
    int unlockedCount = -1;
    /**
     * When true each card shows the add-to-cart button; when false it shows the direct buy button
     * instead.
     */
    boolean buyNowVisible;
    DatabaseHelper cartManager;
    String campaignId;

    /**
     * Both this and variantMatched are rewritten by updatePriceForSelection on each non-custom
     * option pick.
     */
    Float lastSellingPrice = 0f;
    boolean variantMatched = true;
    int offset = 0;
    /**
     * Position of the page whose option panel is open, or -1 for none; other pages are created
     * collapsed while it is set.
     */
    int expandedPosition = -1;

    public ProductPagerAdapter(Context context, List<Product2> products, int unlockedCount, DatabaseHelper cartManager, boolean buyNowVisible, String campaignId) {
        this.context = context;
        this.products = products;
        this.unlockedCount = unlockedCount;
        this.buyNowVisible = buyNowVisible;
        this.cartManager = new DatabaseHelper(context);
        this.campaignId = campaignId;
    }


    /**
     * Finds the first variant whose title matches the joined option title case-insensitively,
     * copies its id, stock, quantity, sku, barcode and message onto the product, then shows the
     * extra image whose imageId equals the variant's imageId. If no variant matches, the product
     * and image are left as they were.
     */
    private void loadVariantImage(String shortVariantID, Product2 p, ImageView holder_product_image) {
        for (ProductVariant pv : p.getVariants()) {
            if (pv.getVariantTitle().toLowerCase().equalsIgnoreCase(shortVariantID.toLowerCase())) {
                // optionString now holds the variant id, which buildCheckoutUrl later turns into
                // the numeric cart id.
                p.optionString = pv.variantId;
                p.optionTitle = shortVariantID;
                p.isStockAvailable = pv.isStockAvailable();
                p.availableQuantity = pv.availableQuantity;
                p.sku = pv.sku;
                p.barcode = pv.barcode;
                p.variantBasedMessage = pv.variantBasedMessage;

                try {
                    if (p.getExtraImages().size() > 0) {
                        for (Product2.ProductImage productImage : p.getExtraImages()) {
                            if (pv.imageId.equals(productImage.imageId)) {
                                RequestOptions requestOptions = new RequestOptions().centerCrop().override(AppUtils.dpToPx(140.0), AppUtils.dpToPx(140.0)).placeholder(AppUtils.randomPlaceholderColor()).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).dontAnimate().dontTransform();
                                Glide.with(context).load(productImage.url).transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(holder_product_image);
                                break;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops after the first matching variant so a later duplicate title cannot
                // overwrite the copied fields.
                break;
            }
        }
    }

    // Returns the numeric id from a base64 Shopify global id, or the input unchanged
    private String extractVariantId(String encodedVariantId) {
        String variantId = encodedVariantId;
        try {
            byte[] data = Base64.decode(encodedVariantId, Base64.DEFAULT);
            String decodedString = new String(data, StandardCharsets.UTF_8);
            if(decodedString.contains("ProductVariant")){
                variantId = decodedString.split("/ProductVariant/")[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  variantId;
    }

    /**
     * Shows the struck retail price and discount percentage only when the retail price is nonzero
     * and not below the selling price; otherwise just the selling price is shown. Example: retail
     * 50 and selling 40 give ((50 - 40) / 50) * 100 = 20 percent.
     */
    private void bindPrices(Product2 product2, FontTextView priceRetailTextView, FontTextView priceDiscountTextView, FontTextView priceSellingTextView) {
        try {
            Float rp = product2.getRetailPrice();
            Float sp = product2.getSellingPrice();
            if (rp != sp && rp != 0 && rp < sp == false) {
                DecimalFormat decim = new DecimalFormat("#");
                decim.setRoundingMode(RoundingMode.CEILING);
                priceRetailTextView.setVisibility(View.VISIBLE);
                priceDiscountTextView.setVisibility(View.VISIBLE);
                priceRetailTextView.setText(PriceFormatter.formatPrice(rp));
                priceSellingTextView.setText(PriceFormatter.formatPrice(sp));
                float discountPercent = ((rp - sp) / rp) * 100;
                // A zero or negative result means there is no real discount, so the retail and
                // discount labels are hidden again.
                if (discountPercent > 0) {
                    priceDiscountTextView.setText(PriceFormatter.formatDiscount(discountPercent));
                } else {
                    priceRetailTextView.setVisibility(View.GONE);
                    priceDiscountTextView.setVisibility(View.GONE);
                }
            } else {
                priceRetailTextView.setVisibility(View.GONE);
                priceDiscountTextView.setVisibility(View.GONE);
            }
            // Runs on both branches so the selling price is always refreshed after a variant
            // change.
            priceSellingTextView.setText(PriceFormatter.formatPrice(sp));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildCheckoutUrl(List<Product2> itemsToCheckout) {
        StringBuilder checkoutUrl = new StringBuilder();


        checkoutUrl.append("https://" + AppConfig.SHOPIFY_DOMAIN + "/cart/");
        for (Product2 productItem : itemsToCheckout) {

            checkoutUrl.append(extractVariantId(productItem.optionString) + ":" + productItem.quantity + ",");
        }
        checkoutUrl.append("?");
        if (AppConfig.SHOPIFY_STOREFRONT_ACCESSTOKEN != null && AppConfig.SHOPIFY_STOREFRONT_ACCESSTOKEN.length() > 0) {
            checkoutUrl.append("&access_token=" + AppConfig.SHOPIFY_STOREFRONT_ACCESSTOKEN);
        }


        return checkoutUrl.toString();
    }

    /**
     * Marks the sale as a live-video sale in the global AppConfig flag, then wraps this single
     * product in an Order whose total is the product's selling price and whose checkout URL points
     * at the Shopify cart.
     */
    private void buyNow(Product2 productItem, View view) {
        AppConfig.IS_LIVE_VIDEO_SALE = true;
        ArrayList<Product2> products = new ArrayList<>();
        products.add(productItem);
        buildCheckoutUrl(products);

        Order order = new Order();
        order.setOrderedItems(products);
        order.setTotalPrice(productItem.sellingPrice);
        order.setCampaignID(productItem.campaignId);
        order.shopifyCheckoutURL = buildCheckoutUrl(products);
        // The order id must be set before startCheckout stores the order as the current one.
        order.generateRandomOrderID();
        startCheckout(order);

    }

    /**
     * Opens the variant and buy panels when both are hidden and closes them otherwise; the down
     * arrow marks the open state and the up arrow the closed state.
     */
    private void toggleOptions(LinearLayout llVarient, LinearLayout llBuyOrCartView, ImageView imgViewMore, int position, View view) {

        try {
            // isShown is false when the view or any ancestor is hidden, so a card whose parent is
            // hidden is treated as closed and gets opened.
            if (!llVarient.isShown() && !llBuyOrCartView.isShown()) {
                imgViewMore.setImageResource(R.drawable.zenbefen_ic_keyboard_arrow_down_black_24dp);
                llVarient.setVisibility(View.VISIBLE);
                llBuyOrCartView.setVisibility(View.VISIBLE);
                ((ZenbefenAgoraLiveAudienceActivity) context).updateChatMargin(position, false, true);
            } else {
                // Only the opening path tells the activity to update the chat margin; closing
                // changes the card alone.
                imgViewMore.setImageResource(R.drawable.zenbefen_ic_keyboard_arrow_up_black_24dp);
                llVarient.setVisibility(View.GONE);
                llBuyOrCartView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles a pick from the OptionAdapter. position is the index of the option within the
     * product's options, not the pager page. Custom options are stored as JSON custom attributes;
     * regular options drive variant matching, stock state, image and prices. A null option or
     * value clears the title and the selection at that index.
     */
    private void onOptionSelected(Product2 p, FontTextView p_select_option, LinearLayout p_llOutofstock, LinearLayout p_buy_now_linear, ImageView p_product_image, FontTextView p_price_retail_text, FontTextView p_price_discount_text, FontTextView p_price_selling_text, ProductOption option, ProductOptionValue productOptionValue, int position, String _optionTitle) {
        if (option != null && productOptionValue != null) {
            try {
                // The selection is recorded on the product first because updateVariantImage and
                // updatePriceForSelection read every option's selected value.
                p.getOptions().get(position).setSelectedOptionValue(productOptionValue);
                if (option.isCustomOption()) {
                    if (p.customAttributes == null) {
                        p.customAttributes = new JSONObject();
                    }

                    // A checkbox option stores the title passed by the listener, while other
                    // custom types store the value name and refresh the cart button.
                    if (option.getType().equalsIgnoreCase("checkbox")) {
                        p.customAttributes.put(option.getName(), _optionTitle);
                    } else {
                        p.customAttributes.put(option.getName(), productOptionValue.getName());
                        updateCartButton(p, p_select_option, p_llOutofstock, p_buy_now_linear);
                    }

                    // When the chosen value carries a linked product, it is recorded under
                    // vjr_hidden_products as an object with product id, option string, option
                    // title and price text.
                    if (productOptionValue.getRenreLor() != null) {
                        JSONArray renreLorArray = new JSONArray();
                        if (p.customAttributes.has("vjr_hidden_products")) {
                            renreLorArray = p.customAttributes.getJSONArray("vjr_hidden_products");
                        }
                        Product2 renreLor = productOptionValue.getRenreLor();
                        JSONObject renreLorObj = new JSONObject();
                        renreLorObj.put("product_id", renreLor.productID);
                        renreLorObj.put("option_string", renreLor.optionString);
                        renreLorObj.put("option_value", renreLor.optionTitle);
                        renreLorObj.put("price", renreLor.sellingPrice + "");
                        // Appends only when the array's JSON text lacks either the product id or
                        // the option string, so picking the same linked product again does not add
                        // a second entry.
                        if (!renreLorArray.toString().contains(renreLor.productID)
                                || !renreLorArray.toString().contains(renreLor.optionString)) {
                            renreLorArray.put(renreLorObj);
                        }
                        p.customAttributes.put("vjr_hidden_products", renreLorArray);
                    }
                } else {
                    // Order matters below: the image step copies the matched variant's stock and
                    // id onto the product before the cart button and prices are recomputed.
                    p.setIsStockAvailable(productOptionValue.isStockAvailable());
                    if (p.getOptions() != null) {
                        if (p.getOptions().size() > 0) {
                            updateVariantImage(p, p_product_image);
                        }
                    } else {
                        p.setOptionString("");
                        p.setOptionTitle("");
                    }

                    updateCartButton(p, p_select_option, p_llOutofstock, p_buy_now_linear);
                    updatePriceForSelection(p, p_select_option, p_llOutofstock, p_buy_now_linear);
                    bindPrices(p, p_price_retail_text, p_price_discount_text, p_price_selling_text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Deselecting leaves optionString and customAttributes untouched; only the title and
            // this option's selected value are cleared.
            p.setOptionTitle("");
            p.getOptions().get(position).setSelectedOptionValue(null);
        }
    }


    /**
     * Starts from the in-stock layout and switches to out-of-stock when the product, or for
     * products with options the variant whose title equals optionTitle, has zero or fewer units.
     * The label text then reflects whether CartDatabase already holds the product.
     */
    private void updateCartButton(Product2 product, FontTextView p_select_option, LinearLayout p_llOutofstock, LinearLayout p_buy_now_linear) {

        p_buy_now_linear.setVisibility(View.VISIBLE);
        p_llOutofstock.setVisibility(View.GONE);
        if (product.isHasOptions()) {
            // If no variant title matches optionTitle, for example before every option is chosen,
            // the in-stock layout stays visible.
            for (int i = 0; i < product.variants.size(); i++) {

                if (product.variants.get(i).variantTitle.equalsIgnoreCase(product.optionTitle)
                        && product.variants.get(i).getAvailableQuantity() <= 0) {
                    p_llOutofstock.setVisibility(View.VISIBLE);
                    p_buy_now_linear.setVisibility(View.GONE);
                    break;
                }
            }
        } else {
            if (product.getAvailableQuantity() <= 0) {
                p_llOutofstock.setVisibility(View.VISIBLE);
                p_buy_now_linear.setVisibility(View.GONE);
            }
        }

        if (CartDatabase.isInCart(product, cartManager)) {
            p_select_option.setText("View in cart");
        } else {
            p_select_option.setText("Add to cart");
        }
    }

    /**
     * The selection listener is attached only when the store platform is Shopify; on other
     * platforms the option list is shown but picks do not reach onOptionSelected.
     */
    private void setupVariantList(Product2 product, OptionAdapter optionsAdapter, FontTextView p_select_option, LinearLayout p_llOutofstock, LinearLayout p_buy_now_linear, FontTextView p_price_retail_text, FontTextView p_price_discount_text, FontTextView p_price_selling_text, ImageView p_product_image) {
        if (product.getOptions() != null) {
            if (AppConfig.STORE_PLATFORM.equals("Shopify")) {
                optionsAdapter.setOptionSelectListener((option, productOptionValue, position, optionTitle) -> onOptionSelected(product, p_select_option, p_llOutofstock, p_buy_now_linear, p_product_image, p_price_retail_text, p_price_discount_text, p_price_selling_text, option, productOptionValue, position, optionTitle));

            }
            optionsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Joins the selected values of the non-custom options into a variant title and loads that
     * variant's image. Choices Red and M build " Red / M /", and substring(1, length - 2) trims it
     * to "Red / M"; with quantity breaks on and quantity 3 each part gains " 3+".
     */
    private void updateVariantImage(Product2 p, ImageView p_product_image) {
        // Skipped until every option has a value, since getSelectedOptionValue would return null
        // for an unchosen option.
        if (p.isAllOptionsSelected()) {
            String optionTitle = "";
            for (ProductOption po : p.getOptions()) {
                if (po.isCustomOption()) {
                    continue;
                }
                String optionText = po.getSelectedOptionValue().getName();
                if (AppSettings.quantityBreaksEnabled && p.quantity > 1) {
                    optionText += " " + p.quantity + "+";
                }

                optionTitle += " " + optionText + " /";

            }
            if (optionTitle.length() > 0) {
                if (AppConfig.STORE_PLATFORM.equals("Shopify")) {
                    loadVariantImage(optionTitle.substring(1, optionTitle.length() - 2).trim(), p, p_product_image);

                }
            }
        }
    }

    /**
     * Stores the order as the current order in AppSettings before navigating; any exception is
     * printed and the user stays on this screen.
     */
    private void startCheckout(Order order) {
        try {
            AppSettings.setCurrentOrder(order);
            NavigationHelper.startCheckout(order, context, true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the same variant title as updateVariantImage and, on a case-insensitive match,
     * copies that variant's selling and retail prices onto the product. If no option is chosen yet
     * the title stays empty and only a variant with an empty title can match.
     */
    private void updatePriceForSelection(Product2 p, FontTextView p_select_option, LinearLayout p_llOutofstock, LinearLayout p_buy_now_linear) {
        try {
            lastSellingPrice = p.getSellingPrice();
            variantMatched = false;
            p.setSellingPrice(lastSellingPrice);
            String optionTitle = "";
            if (p.isAllOptionsSelected()) {
                for (ProductOption po : p.getOptions()) {
                    if (po.isCustomOption()) {
                        continue;
                    }
                    String optionText = po.getSelectedOptionValue().getName();
                    if (AppSettings.quantityBreaksEnabled && p.quantity > 1) {
                        optionText += " " + p.quantity + "+";
                    }

                    optionTitle += " " + optionText + " /";

                }
                // Trims the leading space and trailing " /", turning " Red / M /" into "Red / M".
                optionTitle = optionTitle.substring(1, optionTitle.length() - 2);

            }

            for (ProductVariant pv : p.getVariants()) {
                if (pv.getVariantTitle().equalsIgnoreCase(optionTitle)) {
                    variantMatched = true;
                    updateCartButton(p, p_select_option, p_llOutofstock, p_buy_now_linear);
                    p.setSellingPrice(pv.getSellingPrice());
                    p.setRetailPrice(pv.getRetailPrice());
                    break;
                }
            }

            // A full title with no matching variant still refreshes the cart button so stock is
            // shown for the current optionTitle.
            if (optionTitle.length() > 0 && !variantMatched) {
                updateCartButton(p, p_select_option, p_llOutofstock, p_buy_now_linear);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        pageView = (ViewGroup) layoutInflater.inflate(R.layout.zenbefen_layout_agora_product_pager_item, container, false);
        TextView productNameTextView = pageView.findViewById(R.id.product_title);
        ImageView productImageView = pageView.findViewById(R.id.product_image);
        FontTextView retailPriceTextView = pageView.findViewById(R.id.retail_price_text_horrizontal);
        FontTextView sellingPriceTextView = pageView.findViewById(R.id.selling_text_horrizontal);
        FontTextView discountTextView = pageView.findViewById(R.id.discount_text_horrizontal);
        productCard = pageView.findViewById(R.id.cvProductCard);
        LinearLayout llViewMore = pageView.findViewById(R.id.llViewMore);
        LinearLayout llBuyOrCartView = pageView.findViewById(R.id.llBuyOrCartView);
        LinearLayout llVarient = pageView.findViewById(R.id.llVarient);
        ImageView imgViewMore = pageView.findViewById(R.id.imgViewMore);
        FrameLayout rlParent = pageView.findViewById(R.id.rlParent);
        RelativeLayout rlProductDetail = pageView.findViewById(R.id.rlProductDetail);
        FontTextView buyNowTextView = pageView.findViewById(R.id.buy_now_text);
        TextView tvBuyNowDirect = pageView.findViewById(R.id.buy_now_text_direct);
        // Both buy buttons start hidden; buyNowVisible then shows exactly one of them.
        tvBuyNowDirect.setVisibility(View.GONE);
        buyNowTextView.setVisibility(View.GONE);
        FontTextView selectOptionTextView = pageView.findViewById(R.id.select_option);
        LinearLayout buyNowLinearLayout = pageView.findViewById(R.id.buy_now_linear);
        LinearLayout OutOfStockLayout = pageView.findViewById(R.id.llOutofstock);
        RecyclerView recyclerView = pageView.findViewById(R.id.variants_listview);
        LinearLayout llVariantView = pageView.findViewById(R.id.llVariantView);
        TextView tvComingSoonTextView = pageView.findViewById(R.id.tvComingSoon);
        ImageView blurImage = pageView.findViewById(R.id.blurView);
        RelativeLayout rlBlurView = pageView.findViewById(R.id.rlBlurView);

        productNameTextView.setText(products.get(position).getName());
        Product2 productItem = products.get(position);

        if (buyNowVisible) {
            tvBuyNowDirect.setVisibility(View.GONE);
            buyNowTextView.setVisibility(View.VISIBLE);
        } else {
            tvBuyNowDirect.setVisibility(View.VISIBLE);
            buyNowTextView.setVisibility(View.GONE);
        }

        // The add-to-cart button text reflects whether the product is already in the cart when the
        // page is built.
        if (CartDatabase.isInCart(productItem, cartManager)) {
            buyNowTextView.setText(context.getResources().getString(R.string.zenbefen_label_view_in_cart_button_title));
        } else {
            buyNowTextView.setText(context.getResources().getString(R.string.zenbefen_label_add_cart_button_title));
        }


        // With unlockedCount 2, pages 0, 1 and 2 are fully usable and page 3 onward gets the
        // gradient, disabled buttons, coming-soon label and hidden variants.
        if (unlockedCount != -1) {
            if (position <= unlockedCount) {
                blurImage.setVisibility(View.GONE);
                tvComingSoonTextView.setVisibility(View.GONE);
            } else {
                rlParent.setEnabled(false);
                rlParent.setClickable(false);
                buyNowTextView.setEnabled(false);
                tvBuyNowDirect.setEnabled(false);
                rlParent.setForeground(ContextCompat.getDrawable(context, R.drawable.zenbefen_blur_product_gradient));
                tvComingSoonTextView.setVisibility(View.VISIBLE);
                llVarient.setVisibility(View.GONE);
            }
        } else {
            rlParent.setEnabled(false);
            rlParent.setClickable(false);
            buyNowTextView.setEnabled(false);
            tvBuyNowDirect.setEnabled(false);
            rlParent.setForeground(ContextCompat.getDrawable(context, R.drawable.zenbefen_blur_product_gradient));
            tvComingSoonTextView.setVisibility(View.VISIBLE);
            rlBlurView.setVisibility(View.VISIBLE);
            llVarient.setVisibility(View.GONE);
        }

        try {
            RequestOptions requestOptions = new RequestOptions().centerCrop().override(AppUtils.dpToPx(140.0), AppUtils.dpToPx(140.0)).placeholder(AppUtils.randomPlaceholderColor()).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).dontAnimate().dontTransform();
            Glide.with(context).load(products.get(position).getImageUrl()).transition(DrawableTransitionOptions.withCrossFade()).apply(requestOptions).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(productImageView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The selling price is set first so it shows even when the retail and discount labels are
        // hidden below.
        sellingPriceTextView.setText(PriceFormatter.formatPrice(productItem.sellingPrice));
        Float rp = productItem.getRetailPrice();
        Float sp = productItem.getSellingPrice();
        // Same display rule as bindPrices: retail equal to selling, zero, or below selling hides
        // the strike-through and discount.
        if (Objects.equals(rp, sp) || rp == 0 || rp < sp == true) {
            retailPriceTextView.setVisibility(View.GONE);
            discountTextView.setVisibility(View.GONE);
        } else {
            DecimalFormat decim = new DecimalFormat("#");
            decim.setRoundingMode(RoundingMode.CEILING);
            retailPriceTextView.setVisibility(View.VISIBLE);
            discountTextView.setVisibility(View.VISIBLE);
            retailPriceTextView.setText(PriceFormatter.formatPrice(rp));
            sellingPriceTextView.setText(PriceFormatter.formatPrice(sp));
            float discountPercent = ((rp - sp) / rp) * 100;
            if (discountPercent > 0) {
                discountTextView.setText(PriceFormatter.formatDiscount(discountPercent));
            } else {
                retailPriceTextView.setVisibility(View.GONE);
                discountTextView.setVisibility(View.GONE);
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each page gets its own OptionAdapter bound to this product, so selections on one card do
        // not affect another.
        OptionAdapter optionsAdapter = new OptionAdapter(context, products.get(position), false, new JSONObject(), "LiveSale");
        recyclerView.setAdapter(optionsAdapter);
        optionsAdapter.notifyDataSetChanged();
        // Quantity is reset to 1 and the campaign id attached each time the page is created,
        // overwriting any earlier value on the shared product.
        products.get(position).setQuantity(1);
        products.get(position).setCampaignId(campaignId);
        setupVariantList(products.get(position), optionsAdapter, buyNowTextView, OutOfStockLayout, buyNowLinearLayout, retailPriceTextView, discountTextView, sellingPriceTextView, productImageView);
        recyclerView.setNestedScrollingEnabled(false);

        // The cart-style button goes to the activity's addToCart; the direct button builds an
        // order and checks out immediately.
        buyNowTextView.setOnClickListener(view -> showProductDetail(position, view));
        tvBuyNowDirect.setOnClickListener(view -> buyNow(productItem, view));

        // Products without options hide the variant section and take their stock state from the
        // product's own quantity.
        if (products.get(position).options.size() == 0) {
            llVariantView.setVisibility(View.GONE);
            if (products.get(position).getAvailableQuantity() <= 0) {
                OutOfStockLayout.setVisibility(View.VISIBLE);
                buyNowLinearLayout.setVisibility(View.GONE);
            } else {
                buyNowLinearLayout.setVisibility(View.VISIBLE);
            }
        }

        // Color.parseColor throws IllegalArgumentException if the configured color is not a valid
        // color string.
        discountTextView.setTextColor(Color.parseColor(AppConfig.DISCOUNT_TEXT_COLOR));
        retailPriceTextView.setPaintFlags(retailPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // When another page is the expanded one, this page starts collapsed with the up arrow,
        // keeping only one panel open across pages.
        if (expandedPosition != -1 && expandedPosition != position) {
            imgViewMore.setImageResource(R.drawable.zenbefen_ic_keyboard_arrow_up_black_24dp);
            llVariantView.setVisibility(View.GONE);
            llBuyOrCartView.setVisibility(View.GONE);
        }

        llViewMore.setOnClickListener(view -> toggleOptions(llVariantView, llBuyOrCartView, imgViewMore, position, view));

        optionsAdapter.notifyDataSetChanged();
        // PagerAdapter requires the page to be added to the container here; destroyItem removes
        // the same view.
        container.addView(pageView);
        return pageView;
    }

    /**
     * Hands the product, the selectedOption field and the page position to the activity's
     * addToCart; the cast needs the context to be that activity.
     */
    private void showProductDetail(int position, View view) {
        ((ZenbefenAgoraLiveAudienceActivity) context).addToCart(products.get(position), selectedOption, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
        // The object is the page view returned from instantiateItem, so it can be removed
        // directly.
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Only records the value; pages already created keep their state until they are instantiated
     * again.
     */
    public void setExpandedPosition(int position) {
        this.expandedPosition = position;
    }

}
