/*
 * Models a product or cart line with its identity, prices, quantity and stock bounds, options,
 * variants, images, reviews and display flags. Most state is public fields plus accessors, and the
 * lists, both JSON containers, imageUrl and sizechartImage start non-null. The logic sits in a few
 * methods. fetchRenreLor builds an entry from a JSON object, incrementQuantity and
 * decrementQuantity keep quantity between zero and availableQuantity, isAllOptionsSelected checks
 * the options, and fetchPriceForLinkedHiddenProducts sums prices kept in customAttributes. Nested
 * types hold one image, overlay settings parsed from JSON, and a titled product list.
 */
package com.qualaro.model;

import com.qualaro.robin.kotlin.data.model.response.WebViewBannerResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.productdescription.ProductDescriptionListResponse;

public class Product2 {
    public String productID;
    public String name;
    public String handle;
    public String campaignId;
    public String vendor;
    /**
     * Starts as an empty string, so a caller reading it before any set gets "" rather than null.
     */
    public String imageUrl = "";
    public String tags;
    public String sku;
    public String barcode;
    public String productType;
    public String productURL;
    public String subTitle;
    public String optionString;
    public String optionTitle;
    public String prevOptionTitle;
    public String variantBasedMessage;
    public String lineItemHandle;
    public String extra_values;
    public String cartRowID;
    public String admin_graphql_api_id;
    /**
     * Primitive, so it defaults to 0 and its getter never returns null even though the return type
     * is Float.
     */
    public float sellingPrice;
    public float retailPrice;
    /**
     * Boxed, unlike sellingPrice, so it stays null until setOriginalSellingPrice runs.
     */
    public Float originalSellingPrice;
    /**
     * Starts at 0, but setQuantity accepts null, and incrementQuantity and decrementQuantity treat
     * null as 0.
     */
    public Integer quantity = 0;
    /**
     * In incrementQuantity, null means no upper bound, while getMaxQuantity reports null as 0.
     * Changing either method must keep both readings in mind.
     */
    public Integer availableQuantity;
    public Integer reviewCount;
    public Double starRating;
    public boolean isStockAvailable;
    public boolean isFavorite;
    public boolean customPrice;
    /**
     * Set to true by fetchRenreLor and false by default.
     */
    public boolean renreLor;
    /**
     * Starts as an empty object and is handed out by reference. fetchRenreLor writes a flag into
     * it and fetchPriceForLinkedHiddenProducts reads an array from it.
     */
    public JSONObject customAttributes = new JSONObject();
    public JSONArray hideCustomAttributes = new JSONArray();
    public OverlayImage overlayImage;
    public List<ProductOption> options = new ArrayList<>();
    public List<ProductVariant> variants = new ArrayList<>();
    public List<ProductImage> extraImages = new ArrayList<>();

    private String description;
    private String model;
    private String optionName;
    private String priceInRewardPoint;
    private String rewardPoints;
    private String shippingTime;
    private String dispatchTime;
    private String sizechartImage = "";
    private String custom_form_webviews;
    private String format;
    private Integer min_inventory_quantity;
    private Integer max_inventory_quantity;
    /**
     * These flags are set on their own, and no code here keeps them in step with
     * min_inventory_quantity and max_inventory_quantity.
     */
    private boolean minInventoryQuantityIsNull;
    private boolean maxInventoryQuantityIsNull;
    private Integer multiple;
    private Integer combine;
    private double weight;
    private Integer ratingCount;
    private Float averageRating;
    private boolean hasOptions;
    /**
     * Defaults to true, as showPrice does, while the other boolean flags start false.
     */
    private boolean enablePlusMinusView = true;
    private boolean showPrice = true;
    private boolean optionSizeChart;
    private boolean showReviews;
    private boolean selected;
    private boolean zapietConditionalDelivery;
    private boolean zapietConditionalPickup;
    private boolean zapietConditionalShipping;
    /**
     * Boxed, so it can be null as well as true or false, and callers comparing it must handle all
     * three.
     */
    private Boolean event_tag;
    private List<ProductReview> reviews = new ArrayList<>();
    private ArrayList<ProductAttribute> attributes = new ArrayList<>();
    private List<Discount> discountArrayList = new ArrayList<>();
    private ProductDescriptionListResponse productDescriptionListResponse;
    private WebViewBannerResponse productDetailWebViewBannerResponse;

    /**
     * Builds a standalone entry from one JSON object. The name joins a fixed prefix with
     * option_value, the id comes from hidden_product_id, and the option fields come from id and
     * option_value. Missing string keys become "" through optString, so none of these end up null.
     * Retail price copies the selling price, stock is fixed at 999, and both the renreLor flag and
     * a vjr_hidden_product attribute mark the entry.
     */
    public static Product2 fetchRenreLor(JSONObject json) {
        Product2 product = new Product2();
        product.name = "Hidden Product - " + json.optString("option_value");
        product.productID = json.optString("hidden_product_id");
        product.optionString = json.optString("id");
        product.optionTitle = json.optString("option_value");
        // A missing or non-numeric price becomes 0 instead of failing.
        product.sellingPrice = (float) json.optDouble("price", 0);
        product.retailPrice = product.sellingPrice;
        // A fixed cap, so incrementQuantity on this entry stops only at 999.
        product.availableQuantity = 999;
        product.renreLor = true;
        // In org.json, JSONObject.put declares a checked JSONException. If it is thrown, the trace
        // is printed and the product is still returned, just without the attribute.
        try {
            product.customAttributes.put("vjr_hidden_product", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return product;
    }

    /**
     * Adds one to quantity unless that would pass availableQuantity, and returns whether it
     * changed. A null quantity counts as 0, and a null availableQuantity lets it grow without
     * limit. Example: quantity 2 with availableQuantity 3 becomes 3 and returns true. A second
     * call sees 3 >= 3, returns false and leaves quantity at 3.
     */
    public boolean incrementQuantity() {
        int current = quantity == null ? 0 : quantity;
        // Uses >=, so a quantity already set above the cap directly is refused rather than raised
        // further.
        if (availableQuantity != null && current >= availableQuantity) {
            return false;
        }
        quantity = current + 1;
        return true;
    }

    /**
     * Subtracts one while quantity is above 0 and returns whether it changed. At 0 or null it
     * returns false, so quantity never goes negative through this method, and a null quantity
     * stays null on that path.
     */
    public boolean decrementQuantity() {
        int current = quantity == null ? 0 : quantity;
        if (current <= 0) {
            return false;
        }
        quantity = current - 1;
        return true;
    }

    /**
     * Returns false at the first option that has no selected value, unless it is an optional
     * custom option, and an empty options list gives true. Example: a required custom option with
     * nothing selected fails, and an optional custom option with nothing selected passes. A
     * non-custom option with nothing selected fails even when it is not required.
     */
    public boolean isAllOptionsSelected() {
        for (ProductOption option : options) {
            // Reads only the single selectedOptionValue of each option, not the check-box list
            // that ProductOption also keeps.
            if (option.getSelectedOptionValue() == null && (option.isRequired() || !option.isCustomOption())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sums the price of each object in the vjr_hidden_products array of customAttributes, and
     * returns 0 when the object or the array is missing. Entries that are not objects are skipped,
     * and a missing price adds 0. Example: [{"price":2.5},{"price":1},"x"] gives 3.5.
     */
    public float fetchPriceForLinkedHiddenProducts() {
        float total = 0;
        // customAttributes is public and can be set to null, so it is checked before reading.
        JSONArray linked = customAttributes == null ? null : customAttributes.optJSONArray("vjr_hidden_products");
        if (linked != null) {
            for (int i = 0; i < linked.length(); i++) {
                JSONObject hidden = linked.optJSONObject(i);
                if (hidden != null) {
                    total += (float) hidden.optDouble("price", 0);
                }
            }
        }
        return total;
    }

    /**
     * Never returns null, because a missing productType becomes an empty string.
     */
    public String getCategoryParamString() {
        return productType == null ? "" : productType;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductURL() {
        return productURL;
    }

    public void setProductURL(String productURL) {
        this.productURL = productURL;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getOptionString() {
        return optionString;
    }

    public void setOptionString(String optionString) {
        this.optionString = optionString;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public String getExtra_values() {
        return extra_values;
    }

    public void setExtra_values(String extra_values) {
        this.extra_values = extra_values;
    }

    /**
     * Boxes the primitive field, so the result is never null, and a price that was never set reads
     * as 0.
     */
    public Float getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(float sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    /**
     * Float.parseFloat throws NumberFormatException on text that is not a number and
     * NullPointerException on null, and either way the old price stays in place.
     */
    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = Float.parseFloat(sellingPrice);
    }

    public Float getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(float retailPrice) {
        this.retailPrice = retailPrice;
    }

    /**
     * Follows the same parsing and failure rules as the String overload of setSellingPrice.
     */
    public void setRetailPrice(String retailPrice) {
        this.retailPrice = Float.parseFloat(retailPrice);
    }

    public Float getOriginalSellingPrice() {
        return originalSellingPrice;
    }

    public void setOriginalSellingPrice(float originalSellingPrice) {
        this.originalSellingPrice = originalSellingPrice;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(Integer availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    /**
     * Reads availableQuantity and turns null into 0. setMaxQuantity writes the same field, so the
     * two names share one value.
     */
    public int getMaxQuantity() {
        return availableQuantity == null ? 0 : availableQuantity;
    }

    public void setMaxQuantity(int maxQuantity) {
        this.availableQuantity = maxQuantity;
    }

    public boolean isStockAvailable() {
        return isStockAvailable;
    }

    public void setIsStockAvailable(boolean isStockAvailable) {
        this.isStockAvailable = isStockAvailable;
    }

    /**
     * Returns the live object, so keys a caller adds also change what
     * fetchPriceForLinkedHiddenProducts and other readers see.
     */
    public JSONObject getCustomAttributes() {
        return customAttributes;
    }

    public List<ProductOption> getOptions() {
        return options;
    }

    public void setOptions(List<ProductOption> options) {
        this.options = options;
    }

    public List<ProductVariant> getVariants() {
        return variants;
    }

    public void setVariants(List<ProductVariant> variants) {
        this.variants = variants;
    }

    public List<ProductImage> getExtraImages() {
        return extraImages;
    }

    public void setExtraImages(List<ProductImage> extraImages) {
        this.extraImages = extraImages;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setPriceInRewardPoint(String priceInRewardPoint) {
        this.priceInRewardPoint = priceInRewardPoint;
    }

    public void setRewardPoints(String rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    public void setShippingTime(String shippingTime) {
        this.shippingTime = shippingTime;
    }

    public void setDispatchTime(String dispatchTime) {
        this.dispatchTime = dispatchTime;
    }

    public String getSizechartImage() {
        return sizechartImage;
    }

    public void setSizechartImage(String sizechartImage) {
        this.sizechartImage = sizechartImage;
    }

    public void setCustom_form_webviews(String custom_form_webviews) {
        this.custom_form_webviews = custom_form_webviews;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Integer getMin_inventory_quantity() {
        return min_inventory_quantity;
    }

    public void setMin_inventory_quantity(Integer min_inventory_quantity) {
        this.min_inventory_quantity = min_inventory_quantity;
    }

    public Integer getMax_inventory_quantity() {
        return max_inventory_quantity;
    }

    public void setMax_inventory_quantity(Integer max_inventory_quantity) {
        this.max_inventory_quantity = max_inventory_quantity;
    }

    public boolean isMinInventoryQuantityIsNull() {
        return minInventoryQuantityIsNull;
    }

    public void setMinInventoryQuantityIsNull(boolean minInventoryQuantityIsNull) {
        this.minInventoryQuantityIsNull = minInventoryQuantityIsNull;
    }

    public boolean isMaxInventoryQuantityIsNull() {
        return maxInventoryQuantityIsNull;
    }

    public void setMaxInventoryQuantityIsNull(boolean maxInventoryQuantityIsNull) {
        this.maxInventoryQuantityIsNull = maxInventoryQuantityIsNull;
    }

    public Integer getMultiple() {
        return multiple;
    }

    public void setMultiple(Integer multiple) {
        this.multiple = multiple;
    }

    public Integer getCombine() {
        return combine;
    }

    public void setCombine(Integer combine) {
        this.combine = combine;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    /**
     * Takes an int and stores it boxed, so once this is called reviewCount is never null.
     */
    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public Integer getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(Integer ratingCount) {
        this.ratingCount = ratingCount;
    }

    public Float getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(Float averageRating) {
        this.averageRating = averageRating;
    }

    /**
     * Likewise stores starRating boxed as a Double, which is never null after this call.
     */
    public void setStarRating(double starRating) {
        this.starRating = starRating;
    }

    public boolean isHasOptions() {
        return hasOptions;
    }

    public void setHasOptions(boolean hasOptions) {
        this.hasOptions = hasOptions;
    }

    public boolean isEnablePlusMinusView() {
        return enablePlusMinusView;
    }

    public void setEnablePlusMinusView(boolean enablePlusMinusView) {
        this.enablePlusMinusView = enablePlusMinusView;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public boolean isOptionSizeChart() {
        return optionSizeChart;
    }

    public void setOptionSizeChart(boolean optionSizeChart) {
        this.optionSizeChart = optionSizeChart;
    }

    public void setShowReviews(boolean showReviews) {
        this.showReviews = showReviews;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setZapietConditionalDelivery(boolean zapietConditionalDelivery) {
        this.zapietConditionalDelivery = zapietConditionalDelivery;
    }

    public void setZapietConditionalPickup(boolean zapietConditionalPickup) {
        this.zapietConditionalPickup = zapietConditionalPickup;
    }

    public void setZapietConditionalShipping(boolean zapietConditionalShipping) {
        this.zapietConditionalShipping = zapietConditionalShipping;
    }

    public Boolean getEvent_tag() {
        return event_tag;
    }

    public void setEvent_tag(Boolean event_tag) {
        this.event_tag = event_tag;
    }

    public List<ProductReview> getReviews() {
        return reviews;
    }

    public void setReviews(List<ProductReview> reviews) {
        this.reviews = reviews;
    }

    public ArrayList<ProductAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(ArrayList<ProductAttribute> attributes) {
        this.attributes = attributes;
    }

    public List<Discount> getDiscountArrayList() {
        return discountArrayList;
    }

    public void setDiscountArrayList(List<Discount> discountArrayList) {
        this.discountArrayList = discountArrayList;
    }

    public ProductDescriptionListResponse getProductDescriptionListResponse() {
        return productDescriptionListResponse;
    }

    public void setProductDescriptionListResponse(ProductDescriptionListResponse productDescriptionListResponse) {
        this.productDescriptionListResponse = productDescriptionListResponse;
    }

    public void setProductDetailWebViewBannerResponse(WebViewBannerResponse productDetailWebViewBannerResponse) {
        this.productDetailWebViewBannerResponse = productDetailWebViewBannerResponse;
    }

    /**
     * One media entry for a product. Only the URL can be set through the constructor, and the
     * other fields are written directly.
     */
    public static class ProductImage {
        public String url;
        public String imageId;
        public String video_src;
        public String youtube_id;
        public String altString;

        public ProductImage() {
        }

        public ProductImage(String url) {
            this.url = url;
        }
    }

    /**
     * Overlay settings read from a string that is either a JSON object or a bare URL.
     */
    public static class OverlayImage {
        public String url;
        public int scalePercentage = 25;
        public int position = 1;
        public boolean square = true;

        /**
         * Parses the JSON and reads each setting with a fallback, so absent keys keep the field
         * defaults. Example: {"image":"a.png","scale":40} gives url a.png, scalePercentage 40,
         * position 1 and square true.
         */
        public OverlayImage(String overlayJson) {
            try {
                JSONObject json = new JSONObject(overlayJson);
                // Prefers url, then image, and with neither key url becomes "" rather than null.
                url = json.optString("url", json.optString("image"));
                // Prefers scale_percentage, then scale, then the current default.
                scalePercentage = json.optInt("scale_percentage", json.optInt("scale", scalePercentage));
                position = json.optInt("position", position);
                square = json.optBoolean("square", square);
            } catch (Exception e) {
                // If the text is not valid JSON, the whole string becomes the URL and the other
                // settings keep their defaults.
                url = overlayJson;
            }
        }
    }

    /**
     * A titled group of products with a translate key. The product list starts empty and is
     * returned by reference.
     */
    public static class ProductWidget {
        private String widget_title;
        private String translate_key;
        private ArrayList<Product2> widgetProductList = new ArrayList<>();

        public String getWidget_title() {
            return widget_title;
        }

        public void setWidget_title(String widget_title) {
            this.widget_title = widget_title;
        }

        public String getTranslate_key() {
            return translate_key;
        }

        public void setTranslate_key(String translate_key) {
            this.translate_key = translate_key;
        }

        public ArrayList<Product2> getWidgetProductList() {
            return widgetProductList;
        }

        public void setWidgetProductList(ArrayList<Product2> widgetProductList) {
            this.widgetProductList = widgetProductList;
        }
    }
}
