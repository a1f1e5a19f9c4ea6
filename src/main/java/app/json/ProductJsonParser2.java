/*
 * Turns JSON responses into Product2, Order and ProductWidget models, and refreshes variant stock
 * and prices from FirebaseVariant data. parseProduct is the core path. It reads a product's base
 * fields, variants, options and images, then picks the variant whose id, price and stock the
 * product itself exposes. The list parsers skip entries with a null published_at, wrap each
 * remaining entry under a "product" key and call parseProduct, then align option title and cart
 * quantity with the application cart. fillProductFromJson repeats the variant, option and image
 * steps but takes the base fields from an existing product. Global AppSettings flags steer
 * auto-selection, quantity-break filtering, custom options and hiding of out-of-stock items, and
 * most failures are logged and swallowed per element.
 */
package app.json;

import android.text.Html;

import com.google.gson.Gson;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.FirebaseVariant;
import com.qualaro.model.Order;
import com.qualaro.model.Product2;
import com.qualaro.model.ProductOption;
import com.qualaro.model.ProductOptionValue;
import com.qualaro.model.ProductVariant;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.kotlin.data.model.response.WebViewBannerResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics2.AnalyticsTracker;
import analytics2.AppUtils;
import analytics2.PriceFormatter;
import app.cart.CartDatabase;
import app.dialog.DialogHelper;
import app.cart.limits.VariantDiscounts;
import app.productdescription.ProductDescriptionListResponse;

/**
 * Holds only static methods and no fields of its own. The shared state it reads or writes is the
 * AppSettings flags, the application cart and AnalyticsTracker.totalCount, so results depend on
 * their values at call time.
 */
public class ProductJsonParser2 {

    // Copies the base fields of the given product and rebuilds variants, options and images from the JSON.
    // On a JSON error the partly filled product is returned.
    public static Product2 fillProductFromJson(JSONObject jSONObject, Product2 product2ForCheck) {
        // A new product is built rather than changing the argument. Null text fields from the
        // source become empty strings, so later steps such as the imageUrl length check do not
        // meet null.
        Product2 product22 = new Product2();

        try {
            // Event tag and overlay image are copied only when set, otherwise the new product
            // keeps Product2's defaults for them.
            if (product2ForCheck.getEvent_tag() != null) {
                product22.setEvent_tag(product2ForCheck.getEvent_tag());
            }

            product22.setName(product2ForCheck.getName());

            if (product2ForCheck.getImageUrl() == null) {
                product22.setImageUrl("");
            } else {
                product22.setImageUrl(product2ForCheck.getImageUrl());
            }

            if (product2ForCheck.getDescription() == null) {
                product22.setDescription("");
            } else {
                product22.setDescription(product2ForCheck.getDescription());
            }

            if (product2ForCheck.getVendor() == null) {
                product22.setVendor("");
            } else {
                product22.setVendor(product2ForCheck.getVendor());
            }


            if (product2ForCheck.tags == null) {
                product22.tags = "";
            } else {
                product22.tags = product2ForCheck.tags;
            }

            if (product2ForCheck.overlayImage != null) {
                product22.overlayImage = product2ForCheck.overlayImage;
            }

            if (product2ForCheck.getProductType() == null) {
                product22.setProductType("");
            } else {
                product22.setProductType(product2ForCheck.getProductType());
            }

            product22.setShowPrice(product2ForCheck.isShowPrice());

            // A missing subtitle is filled with the source product's description as it was before
            // any null mapping.
            if (product2ForCheck.getSubTitle() == null) {
                product22.setSubTitle(product2ForCheck.getDescription());
            } else {
                product22.setSubTitle(product2ForCheck.getSubTitle());
            }

            // Id and handle come from the source product; the JSON here supplies only variants,
            // options and images.
            product22.setProductID(product2ForCheck.getProductID());

            // Starts out of stock. Only a parsed variant with a positive quantity raises it below,
            // so a product whose variants all fail or have zero quantity stays out of stock.
            product22.setIsStockAvailable(false);
            product22.setHandle(product2ForCheck.getHandle());

            // "product", "variants" and "options" are required. "images" is read only when
            // present.
            JSONObject jSONObject22 = jSONObject.getJSONObject("product");
            JSONArray jSONArray = jSONObject22.getJSONArray("variants");
            List<ProductVariant> productVariantList = new ArrayList<>();

            // More than one variant turns the plus/minus quantity control off. With zero or one
            // variant it keeps Product2's default.
            if (jSONArray.length() > 1) {
                product22.setEnablePlusMinusView(false);
            }

            // Holds the first in-stock variant, and only while AppSettings.autoSelectOptionValues
            // is on. The option loop later uses its title to preselect option values.
            ProductVariant productVariant = null;

            for (int i = 0; i < jSONArray.length(); i++) {

                // The outer catch drops an element that is not an object or whose id cannot be
                // read at all. The inner catch drops a variant whose title, price or stock fields
                // fail. In both cases the loop moves on to the next element.
                try {
                    JSONObject jSONObject3 = jSONArray.getJSONObject(i);
                    ProductVariant productVariant2 = new ProductVariant();

                    try {
                        // A numeric id becomes its decimal string. When getLong fails the raw
                        // string is used instead, and a missing id throws to the outer catch.
                        productVariant2.setVariantId(String.valueOf(jSONObject3.getLong("id")));
                    } catch (Exception exception) {
                        productVariant2.setVariantId(jSONObject3.getString("id"));
                        MyApplicationKt.logException(exception, false);
                    }

                    try {
                        productVariant2.setVariantTitle(jSONObject3.getString("title"));

                        // The price is read as a string and parsed as a float. A missing or
                        // non-numeric price throws, and the variant is left out.
                        productVariant2.setSellingPrice(Float.parseFloat(jSONObject3.getString("price")));

                        // JSONObject.isNull is also true for an absent key, so a missing, null or
                        // empty compare_at_price makes retail equal to selling price. Example:
                        // price "20.00" with compare_at_price "" gives 20.0 for both prices; with
                        // "25.00" retail becomes 25.0.
                        if (jSONObject3.isNull("compare_at_price") || !jSONObject3.has("compare_at_price") || jSONObject3.getString("compare_at_price").isEmpty()) {
                            productVariant2.setRetailPrice(productVariant2.getSellingPrice());
                        } else {
                            productVariant2.setRetailPrice(Float.parseFloat(jSONObject3.getString("compare_at_price")));
                        }

                        if (jSONObject3.has("image_id")) {
                            productVariant2.setImageId(jSONObject3.getString("image_id"));
                        }

                        // Only a variant tracked as "shopify" whose inventory_policy is not
                        // "continue" takes its real inventory_quantity. Every other case gets
                        // AppConfig.MAX_CART_QUANTITY. Example: shopify with policy "deny" and
                        // quantity "0" gives 0, so the variant is out of stock. A tracked variant
                        // without inventory_policy throws and is dropped.
                        if (jSONObject3.has("inventory_management")) {
                            if (jSONObject3.getString("inventory_management").equals("shopify")) {
                                if (jSONObject3.getString("inventory_policy").equals("continue")) {
                                    productVariant2.setAvailableQuantity(AppConfig.MAX_CART_QUANTITY);
                                } else {
                                    productVariant2.setAvailableQuantity(Integer.valueOf(jSONObject3.getString("inventory_quantity")));
                                }
                            } else {
                                productVariant2.setAvailableQuantity(AppConfig.MAX_CART_QUANTITY);
                            }
                        } else {
                            productVariant2.setAvailableQuantity(AppConfig.MAX_CART_QUANTITY);
                        }

                        // barcode, sku and variant_message are optional extras in their own try,
                        // so a failure here is logged but the variant is still kept.
                        try {
                            if (!jSONObject3.isNull("barcode")) {
                                productVariant2.barcode = jSONObject3.getString("barcode");
                            }

                            if (!jSONObject3.isNull("sku")) {
                                productVariant2.sku = jSONObject3.getString("sku");
                            }

                            if (jSONObject3.has("variant_message")) {
                                productVariant2.variantBasedMessage = jSONObject3.getString("variant_message");
                            }
                        } catch (Exception exception2) {
                            MyApplicationKt.logException(exception2, false);
                            exception2.printStackTrace();
                        }

                        // A variant joins the list only when a quantity was set. A positive
                        // quantity marks the variant and the whole product in stock, and the first
                        // such variant becomes the auto-select candidate.
                        if (productVariant2.getAvailableQuantity() != null) {
                            if (productVariant2.getAvailableQuantity() > 0) {
                                productVariant2.setStockAvailable(true);
                                product22.setIsStockAvailable(true);

                                if (productVariant == null && AppSettings.autoSelectOptionValues) {
                                    productVariant = productVariant2;
                                }
                            } else {
                                productVariant2.setStockAvailable(false);
                            }

                            productVariantList.add(productVariant2);
                        }
                    } catch (Exception exception) {
                        MyApplicationKt.logException(exception, false);
                        exception.printStackTrace();
                    }

                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                }
            }

            // The list holds only fully parsed variants, in JSON order. The selection step at the
            // end indexes into it by position.
            product22.setVariants(productVariantList);

            JSONArray optionsJsonArray = jSONObject22.getJSONArray("options");
            List<ProductOption> productOptionList = new ArrayList<>();

            // Each option starts as a required general picker. required and affects_pricing are
            // honoured only when the entry also carries custom_option.
            for (int i = 0; i < optionsJsonArray.length(); i++) {
                ProductOption productOption = new ProductOption();
                JSONObject optionObject = optionsJsonArray.getJSONObject(i);
                productOption.setName(optionObject.getString("name"));
                productOption.setOptionType(ProductOption.OptionType.GENERAL_PICKER);
                productOption.setRequired(true);
                if (optionObject.has("custom_option")) {
                    productOption.setCustomOption(optionObject.getBoolean("custom_option"));
                    if (optionObject.has("required")) {
                        productOption.setRequired(optionObject.getBoolean("required"));
                    }
                    if (optionObject.has("affects_pricing")) {
                        productOption.setDynamicPricing(optionObject.getBoolean("affects_pricing"));
                    }
                }
                if (optionObject.has("type")) {
                    productOption.setType(optionObject.getString("type"));
                    // Type "textarea" switches the option to free text input; any other type keeps
                    // the picker.
                    if (productOption.getType().equals("textarea")) {
                        productOption.setOptionType(ProductOption.OptionType.TEXT_INPUT);
                    }
                }
                if (optionObject.has("placeholder")) {
                    productOption.setPlaceholder(optionObject.getString("placeholder"));
                }
                if (optionObject.has("auto_select_option")) {
                    productOption.setAutoSelectOption(optionObject.getBoolean("auto_select_option"));
                }
                if (optionObject.has("additional_info")) {
                    productOption.setAdditional_info(optionObject.getString("additional_info"));
                }
                // The option is added to the list before its values are filled, so the list holds
                // the same object that the value loops below change.
                productOptionList.add(productOption);

                for (int j = 0; j < optionObject.getJSONArray("values").length(); j++) {
                    ProductOptionValue productOptionValue = new ProductOptionValue();
                    String variantTitleFromOptions = optionObject.getJSONArray("values").get(j).toString();
                    productOptionValue.setName(variantTitleFromOptions);
                    // A value is kept unless it holds both a space and a "+" while
                    // AppSettings.quantityBreaksEnabled is on. Example: with quantity breaks on,
                    // "2 + 1" is skipped while "2+1" and "Large" are kept; with them off every
                    // value is kept.
                    if (!productOptionValue.getName().contains(" ") || !productOptionValue.getName().contains("+") || !AppSettings.quantityBreaksEnabled) {
                        productOption.addOptionValue(productOptionValue);
                        try {
                            // Preselects the first value whose name appears, ignoring case, inside
                            // the auto-select variant's title. Example: variant "Red / M" selects
                            // "Red" in a colour option and "M" in a size option, if those come
                            // before any other matching value.
                            if (productVariant != null && productOption.getSelectedOptionValue() == null) {
                                if (productVariant.variantTitle.toLowerCase().contains(productOptionValue.getName().toLowerCase()))
                                    productOption.setSelectedOptionValue(productOptionValue);
                            }
                        } catch (Exception e) {
                            MyApplicationKt.logException(e, false);
                            e.printStackTrace();
                        }
                    }
                }

                // Selection limits are stored as strings through optString, with no range or order
                // check between them.
                if (optionObject.has("max_selection")) {
                    productOption.setMaxSelection(optionObject.optString("max_selection"));
                }
                if (optionObject.has("min_selection")) {
                    productOption.setMinSelection(optionObject.optString("min_selection"));
                }

                // Custom options with their own prices replace the plain option values
                if (productOption.isDynamicPricing() && productOption.isCustomOption()) {
                    // Each priced entry needs an id and a numeric price, which is used as both
                    // retail and selling price. A bad entry throws and the whole replacement is
                    // abandoned, leaving the plain values. An empty priced array also keeps the
                    // plain values.
                    try {
                        if (optionObject.has("priced_custom_option_values")) {
                            List<ProductOptionValue> pricedOptionValues = new ArrayList<>();
                            JSONArray pricedValuesArray = optionObject.getJSONArray("priced_custom_option_values");
                            for (int k = 0; k < pricedValuesArray.length(); k++) {
                                JSONObject pricedValueObject = (JSONObject) pricedValuesArray.get(k);
                                ProductOptionValue pricedOptionValue = new ProductOptionValue();
                                pricedOptionValue.setOptionValueId(pricedValueObject.getString("id"));
                                pricedOptionValue.setRetailPrice((float) pricedValueObject.getDouble("price"));
                                pricedOptionValue.setSellingPrice((float) pricedValueObject.getDouble("price"));
                                if (pricedValueObject.has("option_value")) {
                                    pricedOptionValue.setName(pricedValueObject.getString("option_value"));
                                }
                                // A positive price is appended to the label. Example: option_value
                                // "Gift wrap" priced 5 becomes "Gift wrap (+", then
                                // PriceFormatter's text for 5.0, then ")". A zero price leaves the
                                // label unchanged.
                                if (pricedOptionValue.getSellingPrice() > 0.0F) {
                                    pricedOptionValue.setName(String.format("%s (+%s)", pricedOptionValue.getName(),
                                            PriceFormatter.formatPrice(pricedOptionValue.getSellingPrice())));
                                }
                                // Priced values are offered as in stock with an empty image list.
                                // Product2.fetchRenreLor is applied to the same JSON entry and its
                                // result is stored unchanged.
                                pricedOptionValue.setIsStockAvailable(true);
                                pricedOptionValue.setImagesArray(new ArrayList<>());
                                pricedOptionValue.setRenreLor(Product2.fetchRenreLor(pricedValueObject));
                                pricedOptionValues.add(pricedOptionValue);
                            }
                            if (pricedOptionValues.size() > 0) {
                                productOption.setOptionValues(pricedOptionValues);
                            }
                        }
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false);
                        e.printStackTrace();
                    }
                }

                // A non-custom option that has values but no match falls back to its first value,
                // here regardless of the auto-select setting. Custom options are left without a
                // selection.
                if (productOption.getOptionValues().size() > 0 && !productOption.isCustomOption() && productOption.getSelectedOptionValue() == null) {
                    productOption.setSelectedOptionValue(productOption.getOptionValues().get(0));
                }
            }

            // With exactly one option, each value is matched to the variant whose title equals the
            // value name, ignoring case. The value then takes that variant's stock flag, quantity,
            // images and prices. poIndex follows the for-each position, so the value at that index
            // is the one being updated. Example: value "Small" and variant "small" with quantity 4
            // give the value quantity "4".
            if (productOptionList.size() == 1) {
                try {
                    List<ProductVariant> finalProductVariantsList = productVariantList;
                    int poIndex = 0;
                    for (ProductOptionValue productOptionValue : productOptionList.get(0).getOptionValues()) {
                        for (ProductVariant productVariantTemp : finalProductVariantsList) {
                            try {
                                if (productVariantTemp.getVariantTitle().equalsIgnoreCase(productOptionValue.getName())) {
                                    productOptionList.get(0).getOptionValues().get(poIndex).setIsStockAvailable(productVariantTemp.isStockAvailable());
                                    productOptionList.get(0).getOptionValues().get(poIndex).setQuantity(productVariantTemp.getAvailableQuantity().toString());
                                    productOptionList.get(0).getOptionValues().get(poIndex).setImagesArray(productVariantTemp.imagesArray);
                                    productOptionList.get(0).getOptionValues().get(poIndex).setSellingPrice(productVariantTemp.getSellingPrice());
                                    productOptionList.get(0).getOptionValues().get(poIndex).setRetailPrice(productVariantTemp.getRetailPrice());
                                }
                            } catch (Exception e) {
                                MyApplicationKt.logException(e, false);
                                e.printStackTrace();
                            }
                        }
                        poIndex++;
                    }
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                }
            }
            // Set only after the priced replacement and the single-option sync, so the product
            // receives the final option values.
            product22.setOptions(productOptionList);

            // Each image needs a src; a missing src ends parsing, and the product built so far is
            // returned. id, video_src and alt are read when present, and a JSON null becomes an
            // empty string.
            if (jSONObject22.has("images")) {
                JSONArray imagesArray = jSONObject22.getJSONArray("images");
                List<Product2.ProductImage> productImagesArray = new ArrayList<>();

                for (int j = 0; j < imagesArray.length(); j++) {
                    JSONObject imageObject = imagesArray.getJSONObject(j);
                    Product2.ProductImage productImage = new Product2.ProductImage();
                    productImage.url = imageObject.getString("src");

                    if (imageObject.has("id")) {
                        productImage.imageId = imageObject.getString("id");
                    }

                    try {
                        if (imageObject.has("video_src")) {
                            if (imageObject.isNull("video_src")) {
                                productImage.video_src = "";
                            } else {
                                productImage.video_src = imageObject.getString("video_src");
                            }
                        }
                    } catch (Exception exception3) {
                        MyApplicationKt.logException(exception3, false);
                        exception3.printStackTrace();
                    }

                    try {
                        if (imageObject.has("alt")) {
                            if (imageObject.isNull("alt")) {
                                productImage.altString = "";
                            } else {
                                productImage.altString = imageObject.getString("alt");
                            }
                        }
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false);
                        e.printStackTrace();
                    }

                    productImagesArray.add(productImage);
                    try {
                        // Attaches this image to each variant whose id occurs in the text form of
                        // variant_ids. Example: [111,222] becomes the text "[111,222]", so
                        // variants "111" and "222" both receive this src.
                        if (imageObject.has("variant_ids")) {
                            String finalVariantIds = imageObject.getJSONArray("variant_ids").toString();
                            for (ProductVariant v : productVariantList) {
                                if (finalVariantIds.contains(v.getVariantId())) {
                                    v.addImage(imageObject.getString("src"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false);
                        e.printStackTrace();
                    }
                }
                // The gallery keeps every parsed image in JSON order, including those tied to
                // variants.
                product22.extraImages = productImagesArray;
                // The main image falls back to the first gallery image only when the source
                // product gave none.
                if (product22.imageUrl.length() == 0 && product22.extraImages.size() > 0) {
                    product22.imageUrl = product22.extraImages.get(0).url;
                }
                // Set only inside the images branch, and here for any non-empty variants array.
                if (jSONArray.length() > 0) {
                    product22.setHasOptions(true);
                }
            }

            // Decides which variant the product itself represents. A first variant titled "default
            // title" in any case, or a source product whose first variant is exactly "Default",
            // collapses the product into a single item. Its fields take the first variant's
            // values, the variant list is emptied and options are trimmed.
            if (product22.getVariants().size() >= 1) {
                try {
                    if (product22.getVariants().get(0).getVariantTitle().equalsIgnoreCase("default title") || (product2ForCheck.getVariants().size() > 0 && product2ForCheck.getVariants().get(0).getVariantTitle().equals("Default"))) {
                        product22.setOptionString(productVariantList.get(0).getVariantId());
                        product22.setAvailableQuantity(productVariantList.get(0).getAvailableQuantity());
                        product22.setIsStockAvailable(productVariantList.get(0).isStockAvailable());
                        product22.setOptionTitle("");
                        product22.setSellingPrice(productVariantList.get(0).getSellingPrice());
                        product22.setRetailPrice(productVariantList.get(0).getRetailPrice());
                        product22.setSku(productVariantList.get(0).getSku());
                        product22.variantBasedMessage = productVariantList.get(0).variantBasedMessage;
                        product22.setVariants(new ArrayList<ProductVariant>());

                        // With custom options enabled, only single-valued options named "Title"
                        // are removed, iterating over a copy so the loop does not walk the list it
                        // changes. Otherwise every option is cleared.
                        if (AppSettings.customProductOptionsEnabled) {
                            List<ProductOption> newOptionsList = new ArrayList<>(product22.options);

                            for (ProductOption currentOption : newOptionsList) {
                                if (currentOption.getName().equalsIgnoreCase("Title") && currentOption.getOptionValues().size() == 1) {
                                    product22.options.remove(newOptionsList.indexOf(currentOption));
                                }
                            }
                        } else {
                            product22.setOptions(new ArrayList<ProductOption>());
                        }
                    } else {
                        // Otherwise the first variant with a positive quantity supplies id, stock,
                        // title, prices, sku and message. Example: quantities 0, 3, 5 pick the
                        // second variant. Quantities 0, 0 reach the last index with no match and
                        // fall back to the first variant.
                        for (int j = 0; j < productVariantList.size(); j++) {
                            if (product22.getVariants().get(j).getAvailableQuantity() > 0) {
                                product22.setOptionString(productVariantList.get(j).getVariantId());
                                product22.setAvailableQuantity(productVariantList.get(j).getAvailableQuantity());
                                product22.setIsStockAvailable(productVariantList.get(j).isStockAvailable());
                                product22.setOptionTitle(productVariantList.get(j).variantTitle);
                                product22.setSellingPrice(productVariantList.get(j).getSellingPrice());
                                product22.setRetailPrice(productVariantList.get(j).getRetailPrice());
                                product22.setSku(productVariantList.get(j).getSku());
                                product22.variantBasedMessage = productVariantList.get(j).variantBasedMessage;
                                break;
                            } else if (productVariantList.size() - 1 == j) {
                                product22.setOptionString(productVariantList.get(0).getVariantId());
                                product22.setAvailableQuantity(productVariantList.get(0).getAvailableQuantity());
                                product22.setIsStockAvailable(productVariantList.get(0).isStockAvailable());
                                product22.setOptionTitle(productVariantList.get(0).variantTitle);
                                product22.setSellingPrice(productVariantList.get(0).getSellingPrice());
                                product22.setRetailPrice(productVariantList.get(0).getRetailPrice());
                                product22.setSku(productVariantList.get(0).getSku());
                                product22.variantBasedMessage = productVariantList.get(0).variantBasedMessage;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors in the selection step are printed but not logged, and the product is
                    // still returned with whatever fields were already set.
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return product22;
    }

    /**
     * Reads each entry of "orders"; order_id, order_name, total_price, created_at,
     * financial_status and order_status_url are required. Any failure ends the loop and returns
     * the orders parsed before it, or an empty list.
     */
    public static List<Order> parseOrders(JSONObject jSONObject) {
        List<Order> orderList = new ArrayList<>();
        try {
            JSONArray jSONArray = jSONObject.getJSONArray("orders");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject orderObject = jSONArray.getJSONObject(i);
                Order order = new Order();
                order.setOrderID(orderObject.getString("order_id"));
                order.setOrderNumber(orderObject.getString("order_name"));
                // total_price is parsed from its string form into a Float.
                order.setTotalPrice(Float.valueOf(orderObject.getString("total_price")));
                // Keeps only the text before the first "T", so a timestamp shaped
                // "YYYY-MM-DDThh:mm:ss" yields just its date part.
                order.setOrderDate(orderObject.getString("created_at").split("T")[0]);
                order.setOrderStatus(orderObject.getString("financial_status"));
                // A missing translate key is stored as an empty string.
                if (orderObject.has("translate_key")) {
                    order.setOrderStatusTranslateKey(orderObject.getString("translate_key"));
                } else {
                    order.setOrderStatusTranslateKey("");
                }
                order.setOrderStatusUrl(orderObject.getString("order_status_url"));
                orderList.add(order);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return orderList;
    }

    /**
     * Returns null when any step outside its own try fails, such as a missing product, title, id,
     * handle, variants or options. The built product is assigned to the result only at the very
     * end, so callers get either null or a product that went through every step.
     */
    public static Product2 parseProduct(JSONObject jSONObject) {
        Product2 product2 = null;

        try {
            Product2 product22 = new Product2();
            JSONObject jSONObject22 = jSONObject.getJSONObject("product");

            if (jSONObject22.has("event_tag")) {
                product22.setEvent_tag(jSONObject22.getBoolean("event_tag"));
            }
            // Html.fromHtml turns markup and entities in the title into plain text before it is
            // stored as the name.
            product22.setName(String.valueOf(Html.fromHtml(jSONObject22.getString("title"))));

            try {
                // body_html comes in two forms. An array is wrapped under a body_html key, and
                // Gson maps the text of that wrapper into ProductDescriptionListResponse. A string
                // becomes the plain description further down.
                if (jSONObject22.has("body_html") && jSONObject22.get("body_html") instanceof JSONArray) {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("body_html", jSONObject22.get("body_html"));
                    product22.setProductDescriptionListResponse(gson.fromJson(String.valueOf(new JSONObject(String.valueOf(jsonObject))), ProductDescriptionListResponse.class));
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            try {
                // webviews are mapped into WebViewBannerResponse the same way. A failure is only
                // printed, and parsing continues without them.
                if (jSONObject22.has("webviews")) {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("webviews", jSONObject22.get("webviews"));
                    product22.setProductDetailWebViewBannerResponse(gson.fromJson(String.valueOf(new JSONObject(String.valueOf(jsonObject))), WebViewBannerResponse.class));
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            try {
                // Uses image.src as the main image. A missing or malformed image object gives an
                // empty URL, which the gallery fallback below can replace.
                if (jSONObject22.has("image")) {
                    product22.setImageUrl(jSONObject22.getJSONObject("image").getString("src"));
                } else {
                    product22.setImageUrl("");
                }
            } catch (JSONException e) {
                product22.setImageUrl("");
                MyApplicationKt.logException(e, false);
            }

            // A non-string body_html, such as the array form, leaves the description empty.
            if (jSONObject22.has("body_html") && jSONObject22.get("body_html") instanceof String) {
                product22.setDescription(jSONObject22.getString("body_html"));
            } else {
                product22.setDescription("");
            }

            if (jSONObject22.has("vendor")) {
                product22.setVendor(jSONObject22.getString("vendor"));
            } else {
                product22.setVendor("");
            }

            if (jSONObject22.has("tags")) {
                try {
                    // An array of tags is stored as its JSON text, so ["sale","new"] becomes that
                    // exact string. A plain string is kept as it is.
                    product22.tags = jSONObject22.getJSONArray("tags").toString();
                } catch (JSONException e) {
                    product22.tags = jSONObject22.getString("tags");
                    MyApplicationKt.logException(e, false);
                }
            } else {
                product22.tags = "";
            }

            if (jSONObject22.has("overlay_image")) {
                product22.overlayImage = new Product2.OverlayImage(jSONObject22.getString("overlay_image"));
            }
            // Review count and star rating are optional. A value that is present but not numeric
            // throws, and parseProduct returns null.
            if (jSONObject22.has("reviewCount")) {
                product22.setReviewCount(jSONObject22.getInt("reviewCount"));
            }
            if (jSONObject22.has("starRating")) {
                product22.setStarRating(jSONObject22.getDouble("starRating"));
            }

            if (jSONObject22.has("product_type")) {
                product22.setProductType(jSONObject22.getString("product_type"));
            } else {
                product22.setProductType("");
            }

            if (jSONObject22.has("showPrice")) {
                product22.setShowPrice(jSONObject22.getBoolean("showPrice"));
            }

            if (jSONObject22.has("custom_form_webviews")) {
                product22.setCustom_form_webviews((jSONObject22.getString("custom_form_webviews")));
            }

            if (jSONObject22.has("optionSizeChart")) {
                product22.setOptionSizeChart(jSONObject22.getBoolean("optionSizeChart"));
            }

            // A missing subtitle takes the description set above, so the description must be read
            // first.
            if (jSONObject22.has("sub_title")) {
                product22.setSubTitle(jSONObject22.getString("sub_title"));
            } else {
                product22.setSubTitle(product22.getDescription());
            }

            if (jSONObject22.has("format")) {
                product22.setFormat(jSONObject22.getString("format"));
            }

            // id and handle are required strings. Stock starts false and is raised by the variant
            // loop.
            product22.setProductID(jSONObject22.getString("id"));
            product22.setIsStockAvailable(false);
            product22.setHandle(jSONObject22.getString("handle"));
            JSONArray jSONArray = jSONObject22.getJSONArray("variants");
            List<ProductVariant> productVariantList = new ArrayList<>();

            if (jSONArray.length() > 1) {
                product22.setEnablePlusMinusView(false);
            }

            ProductVariant productVariant = null;

            // Same variant parsing as fillProductFromJson, with two differences:
            // default_language_title is kept, and an id that is neither numeric nor present leaves
            // the id unset instead of dropping the variant.
            int i = 0;
            while (true) {
                if (i >= jSONArray.length()) {
                    break;
                }

                try {
                    JSONObject jSONObject3 = jSONArray.getJSONObject(i);
                    ProductVariant productVariant2 = new ProductVariant();

                    try {
                        productVariant2.setVariantId(String.valueOf(jSONObject3.getLong("id")));
                    } catch (Exception exception) {
                        if (jSONObject3.has("id")) {
                            productVariant2.setVariantId(jSONObject3.getString("id"));
                        }
                        MyApplicationKt.logException(exception, false);
                    }

                    try {
                        if (jSONObject3.has("default_language_title")) {
                            productVariant2.setDefaultLanguageVariantTitle(jSONObject3.getString("default_language_title"));
                        }
                        productVariant2.setVariantTitle(jSONObject3.getString("title"));
                        productVariant2.setSellingPrice(Float.parseFloat(jSONObject3.getString("price")));

                        if (jSONObject3.isNull("compare_at_price") || !jSONObject3.has("compare_at_price") || jSONObject3.getString("compare_at_price").isEmpty()) {
                            productVariant2.setRetailPrice(productVariant2.getSellingPrice());
                        } else {
                            productVariant2.setRetailPrice(Float.parseFloat(jSONObject3.getString("compare_at_price")));
                        }

                        if (jSONObject3.has("image_id")) {
                            productVariant2.setImageId(jSONObject3.getString("image_id"));
                        }

                        if (jSONObject3.has("inventory_management")) {
                            // Tracking is compared against AppConfig.INVENTORY_MANAGEMENT. A
                            // failure reading policy or quantity is only printed, leaving the
                            // quantity at ProductVariant's default, and the variant is kept below
                            // only if that default is non-null.
                            if (jSONObject3.getString("inventory_management").equals(AppConfig.INVENTORY_MANAGEMENT)) {
                                try {
                                    if (jSONObject3.getString("inventory_policy").equals("continue")) {
                                        productVariant2.setAvailableQuantity(AppConfig.MAX_CART_QUANTITY);
                                    } else {
                                        productVariant2.setAvailableQuantity(Integer.valueOf(jSONObject3.getString("inventory_quantity")));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                productVariant2.setAvailableQuantity(AppConfig.MAX_CART_QUANTITY);
                            }
                        } else {
                            productVariant2.setAvailableQuantity(AppConfig.MAX_CART_QUANTITY);
                        }

                        try {
                            if (!jSONObject3.isNull("barcode")) {
                                productVariant2.barcode = jSONObject3.getString("barcode");
                            }
                            if (!jSONObject3.isNull("sku")) {
                                productVariant2.sku = jSONObject3.getString("sku");
                            }
                            if (jSONObject3.has("variant_message")) {
                                productVariant2.variantBasedMessage = jSONObject3.getString("variant_message");
                            }
                        } catch (Exception e) {
                            MyApplicationKt.logException(e, false);
                            e.printStackTrace();
                        }

                        if (productVariant2.getAvailableQuantity() != null) {
                            if (productVariant2.getAvailableQuantity() > 0) {
                                productVariant2.setStockAvailable(true);
                                product22.setIsStockAvailable(true);
                                if (productVariant == null && AppSettings.autoSelectOptionValues) {
                                    productVariant = productVariant2;
                                }
                            } else {
                                productVariant2.setStockAvailable(false);
                            }
                            productVariantList.add(productVariant2);
                        }

                    } catch (Exception exception) {
                        MyApplicationKt.logException(exception, false);
                        exception.printStackTrace();
                    }

                } catch (Exception exception) {
                    MyApplicationKt.logException(exception, false);
                    exception.printStackTrace();
                }
                i++;
            }

            product22.setVariants(productVariantList);

            // The size chart is optional, and a failure here is logged without affecting the rest
            // of the product.
            try {
                if (jSONObject22.has("sizechart")) {
                    product22.setSizechartImage(jSONObject22.getString("sizechart"));
                }
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }

            // Provisional option title taken from the first parsed variant. The selection step
            // below overwrites it, or clears it when a default single variant collapses.
            if (productVariantList.size() > 0) {
                product22.setOptionTitle(productVariantList.get(0).getVariantTitle());
            } else {
                product22.setOptionTitle("");
            }

            JSONArray optionsJsonArray = jSONObject22.getJSONArray("options");
            List<ProductOption> productOptionList = new ArrayList<>();

            // Options are built as in fillProductFromJson, with default-language values, variant
            // ids and multipliers added.
            for (int i2 = 0; i2 < optionsJsonArray.length(); i2++) {
                ProductOption productOption = new ProductOption();
                JSONObject optionObject = optionsJsonArray.getJSONObject(i2);
                productOption.setName(optionObject.getString("name"));
                productOption.setOptionType(ProductOption.OptionType.GENERAL_PICKER);
                productOption.setRequired(true);
                if (optionObject.has("custom_option")) {
                    productOption.setCustomOption(optionObject.getBoolean("custom_option"));
                    if (optionObject.has("required")) {
                        productOption.setRequired(optionObject.getBoolean("required"));
                    }
                    if (optionObject.has("affects_pricing")) {
                        productOption.setDynamicPricing(optionObject.getBoolean("affects_pricing"));
                    }
                }
                if (optionObject.has("type")) {
                    productOption.setType(optionObject.getString("type"));
                    if (productOption.getType().equals("textarea")) {
                        productOption.setOptionType(ProductOption.OptionType.TEXT_INPUT);
                    }
                }
                if (optionObject.has("placeholder")) {
                    productOption.setPlaceholder(optionObject.getString("placeholder"));
                }
                if (optionObject.has("auto_select_option")) {
                    productOption.setAutoSelectOption(optionObject.getBoolean("auto_select_option"));
                }
                if (optionObject.has("additional_info")) {
                    productOption.setAdditional_info(optionObject.getString("additional_info"));
                }
                productOptionList.add(productOption);

                for (int j = 0; j < optionObject.getJSONArray("values").length(); j++) {
                    ProductOptionValue productOptionValue = new ProductOptionValue();
                    String variantTitleFromOptions = optionObject.getJSONArray("values").get(j).toString();
                    productOptionValue.setName(variantTitleFromOptions);

                    // Same quantity-break filter as in fillProductFromJson, written here as a
                    // skip.
                    if (productOptionValue.getName().contains(" ") && productOptionValue.getName().contains("+") && AppSettings.quantityBreaksEnabled)
                        continue;

                    productOption.addOptionValue(productOptionValue);
                    // default_language_values is read by the same index j as values, so it must be
                    // at least as long. A shorter array throws outside the inner try and makes
                    // parseProduct return null.
                    ProductOptionValue defaultLanguageOptionValue = new ProductOptionValue();
                    if (optionObject.has("default_language_values")) {
                        defaultLanguageOptionValue.setName(optionObject.getJSONArray("default_language_values").get(j).toString());
                        productOption.setDefaultLanguageOptionValues(defaultLanguageOptionValue);
                    }

                    try {
                        // Unlike the fill path, this also requires
                        // AppSettings.autoSelectOptionValues. When matching on the
                        // default-language title it records the default-language value next to the
                        // displayed one.
                        if (productVariant != null && AppSettings.autoSelectOptionValues && productOption.getSelectedOptionValue() == null) {
                            // Match on the default-language title when the variant has one
                            if (!productVariant.getDefaultLanguageVariantTitle().isEmpty()) {
                                // Example: default title "Red / M" with default value "Red"
                                // selects the displayed value at that same position, even when its
                                // shown name is translated.
                                if (productVariant.getDefaultLanguageVariantTitle().toLowerCase().contains(defaultLanguageOptionValue.getName().toLowerCase())) {
                                    productOption.setSelectedOptionValue(productOptionValue);
                                    productOption.setSelectedLanguageOptionValue(defaultLanguageOptionValue);
                                }
                            } else if (productVariant.variantTitle.toLowerCase().contains(productOptionValue.getName().toLowerCase())) {
                                productOption.setSelectedOptionValue(productOptionValue);
                            }
                        }
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false);
                        e.printStackTrace();
                    }
                }

                if (optionObject.has("max_selection")) {
                    productOption.setMaxSelection(optionObject.optString("max_selection"));
                }
                if (optionObject.has("min_selection")) {
                    productOption.setMinSelection(optionObject.optString("min_selection"));
                }

                // Custom options with their own prices replace the plain option values
                if (productOption.isDynamicPricing() && productOption.isCustomOption()) {
                    try {
                        if (optionObject.has("priced_custom_option_values")) {
                            List<ProductOptionValue> pricedOptionValues = new ArrayList<>();
                            JSONArray pricedValuesArray = optionObject.getJSONArray("priced_custom_option_values");
                            for (int k = 0; k < pricedValuesArray.length(); k++) {
                                JSONObject pricedValueObject = (JSONObject) pricedValuesArray.get(k);
                                ProductOptionValue pricedOptionValue = new ProductOptionValue();
                                pricedOptionValue.setOptionValueId(pricedValueObject.getString("id"));
                                pricedOptionValue.setRetailPrice((float) pricedValueObject.getDouble("price"));
                                pricedOptionValue.setSellingPrice((float) pricedValueObject.getDouble("price"));
                                if (pricedValueObject.has("option_value")) {
                                    pricedOptionValue.setName(pricedValueObject.getString("option_value"));
                                }
                                if (pricedOptionValue.getSellingPrice() > 0.0F) {
                                    pricedOptionValue.setName(String.format("%s (+%s)", pricedOptionValue.getName(),
                                            PriceFormatter.formatPrice(pricedOptionValue.getSellingPrice())));
                                }
                                // variant_id and multiplier are read only on this path; the
                                // multiplier is stored as the value's quantity string.
                                if (pricedValueObject.has("variant_id")) {
                                    pricedOptionValue.setVariant_id(pricedValueObject.getString("variant_id"));
                                }
                                if (pricedValueObject.has("multiplier")) {
                                    pricedOptionValue.setQuantity(pricedValueObject.getString("multiplier"));
                                }
                                pricedOptionValue.setIsStockAvailable(true);
                                pricedOptionValue.setImagesArray(new ArrayList<>());
                                pricedOptionValue.setRenreLor(Product2.fetchRenreLor(pricedValueObject));
                                pricedOptionValues.add(pricedOptionValue);
                            }
                            if (pricedOptionValues.size() > 0) {
                                productOption.setOptionValues(pricedOptionValues);
                            }
                        }
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false);
                        e.printStackTrace();
                    }
                }

                // The first-value fallback applies only when auto-select is on, so with it off
                // non-custom options start without a selection.
                if (AppSettings.autoSelectOptionValues && productOption.getOptionValues().size() > 0 && !productOption.isCustomOption() && productOption.getSelectedOptionValue() == null) {
                    productOption.setSelectedOptionValue(productOption.getOptionValues().get(0));
                }
            }

            // Same single-option sync as the fill path: value stock, quantity, images and prices
            // are copied from the variant with the equal title.
            if (productOptionList.size() == 1) {
                try {
                    int poIndex = 0;
                    for (ProductOptionValue productOptionValue : productOptionList.get(0).getOptionValues()) {
                        for (ProductVariant productVariantTemp : productVariantList) {
                            try {
                                if (productVariantTemp.getVariantTitle().equalsIgnoreCase(productOptionValue.getName())) {
                                    productOptionList.get(0).getOptionValues().get(poIndex).setIsStockAvailable(productVariantTemp.isStockAvailable());
                                    productOptionList.get(0).getOptionValues().get(poIndex).setQuantity(productVariantTemp.getAvailableQuantity().toString());
                                    productOptionList.get(0).getOptionValues().get(poIndex).setImagesArray(productVariantTemp.imagesArray);
                                    productOptionList.get(0).getOptionValues().get(poIndex).setSellingPrice(productVariantTemp.getSellingPrice());
                                    productOptionList.get(0).getOptionValues().get(poIndex).setRetailPrice(productVariantTemp.getRetailPrice());
                                }
                            } catch (Exception e) {
                                MyApplicationKt.logException(e, false);
                                e.printStackTrace();
                            }
                        }
                        poIndex++;
                    }
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                }
            }


            product22.setOptions(productOptionList);

            if (jSONObject22.has("images")) {
                JSONArray imagesArray = jSONObject22.getJSONArray("images");
                List<Product2.ProductImage> productImagesArray = new ArrayList<>();
                for (int j = 0; j < imagesArray.length(); j++) {
                    JSONObject imageObject = imagesArray.getJSONObject(j);
                    Product2.ProductImage productImage = new Product2.ProductImage();
                    productImage.url = imageObject.getString("src");

                    if (imageObject.has("id")) {
                        productImage.imageId = imageObject.getString("id");
                    }

                    try {
                        if (imageObject.has("video_src")) {
                            if (imageObject.isNull("video_src")) {
                                productImage.video_src = "";
                            } else {
                                productImage.video_src = imageObject.getString("video_src");
                            }
                        }
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false);
                        e.printStackTrace();
                    }

                    try {
                        if (imageObject.has("alt")) {
                            if (imageObject.isNull("alt")) {
                                productImage.altString = "";
                            } else {
                                productImage.altString = imageObject.getString("alt");
                            }
                        }
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false);
                        e.printStackTrace();
                    }

                    productImagesArray.add(productImage);
                    try {
                        if (imageObject.has("variant_ids")) {
                            String finalVariantIds = imageObject.getJSONArray("variant_ids").toString();
                            for (ProductVariant v : productVariantList) {
                                if (finalVariantIds.contains(v.getVariantId())) {
                                    v.addImage(imageObject.getString("src"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false);
                        e.printStackTrace();
                    }
                }
                // The gallery replaces any earlier extraImages, and the main image fallback below
                // reads it.
                product22.extraImages = productImagesArray;
                if (product22.imageUrl.length() == 0 && product22.extraImages.size() > 0) {
                    product22.imageUrl = product22.extraImages.get(0).url;
                }
                // hasOptions needs more than one variant here, unlike the fill path, and is still
                // set only when images exist.
                if (jSONArray.length() > 1) {
                    product22.setHasOptions(true);
                }
            }

            if (product22.getVariants().size() >= 1) {
                try {

                    // The collapse needs exactly one variant whose title passes either
                    // DialogHelper.DialogUtils check. && binds tighter than ||, so both sides
                    // require a list of size one.
                    if (product22.getVariants().size() == 1 && DialogHelper.DialogUtils.isDefaultVariant(product22.getVariants().get(0).getVariantTitle()) || product22.getVariants().size() == 1 && DialogHelper.DialogUtils.isDefaultVariantTitle(product22.getVariants().get(0).getVariantTitle())) {
                        product22.setOptionString(productVariantList.get(0).getVariantId());
                        product22.setAvailableQuantity(productVariantList.get(0).getAvailableQuantity());
                        product22.setIsStockAvailable(productVariantList.get(0).isStockAvailable());
                        product22.setOptionTitle("");
                        product22.setSellingPrice(productVariantList.get(0).getSellingPrice());
                        product22.setRetailPrice(productVariantList.get(0).getRetailPrice());
                        product22.setSku(productVariantList.get(0).getSku());
                        product22.variantBasedMessage = productVariantList.get(0).variantBasedMessage;
                        product22.setVariants(new ArrayList<ProductVariant>());
                        if (AppSettings.customProductOptionsEnabled) {
                            List<ProductOption> newOptionsList = new ArrayList<>(product22.options);
                            for (ProductOption currentOption : newOptionsList) {
                                if (currentOption.getName().equalsIgnoreCase("Title") && currentOption.getOptionValues().size() == 1)
                                    product22.options.remove(newOptionsList.indexOf(currentOption));
                            }
                        } else {
                            product22.setOptions(new ArrayList<ProductOption>());
                        }
                    } else {
                        for (int j = 0; j < productVariantList.size(); j++) {
                            if (product22.getVariants().get(j).getAvailableQuantity() > 0) {
                                product22.setOptionString(productVariantList.get(j).getVariantId());
                                product22.setAvailableQuantity(productVariantList.get(j).getAvailableQuantity());
                                product22.setIsStockAvailable(productVariantList.get(j).isStockAvailable());
                                product22.setOptionTitle(productVariantList.get(j).variantTitle);
                                product22.setSellingPrice(productVariantList.get(j).getSellingPrice());
                                product22.setRetailPrice(productVariantList.get(j).getRetailPrice());
                                product22.setSku(productVariantList.get(j).getSku());
                                product22.variantBasedMessage = productVariantList.get(j).variantBasedMessage;
                                break;
                            } else if (productVariantList.size() - 1 == j) {
                                product22.setOptionString(productVariantList.get(0).getVariantId());
                                product22.setAvailableQuantity(productVariantList.get(0).getAvailableQuantity());
                                product22.setIsStockAvailable(productVariantList.get(0).isStockAvailable());
                                product22.setOptionTitle(productVariantList.get(0).variantTitle);
                                product22.setSellingPrice(productVariantList.get(0).getSellingPrice());
                                product22.setRetailPrice(productVariantList.get(0).getRetailPrice());
                                product22.setSku(productVariantList.get(0).getSku());
                                product22.variantBasedMessage = productVariantList.get(0).variantBasedMessage;
                                break;
                            }
                        }
                    }

                } catch (Exception e) {
                    // A failure while choosing the variant is printed only, and the product is
                    // still returned with the fields set so far.
                    e.printStackTrace();
                }
            }

            // Quantity discounts are built after the chosen variant's prices are on the product,
            // and only when quantity breaks are on.
            if (AppSettings.quantityBreaksEnabled) {
                product22.setDiscountArrayList(VariantDiscounts.buildQuantityDiscounts(product22));
            }

            // Dispatch time and review visibility are optional. A showReviews value that is not a
            // boolean throws, and parseProduct returns null.
            if (jSONObject22.has("dispatchTime")) {
                product22.setDispatchTime(jSONObject22.getString("dispatchTime"));
            }

            if (jSONObject22.has("showReviews")) {
                product22.setShowReviews(jSONObject22.getBoolean("showReviews"));
            }

            product2 = product22;
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return product2;
    }

    /**
     * Resets AnalyticsTracker.totalCount on every call, so it reflects only the latest list. A
     * response without "products" returns an empty list.
     */
    public static List<Product2> parseProducts(JSONObject jSONObject) {
        ArrayList arrayList = new ArrayList();
        AnalyticsTracker.totalCount = 0;
        try {
            if (!jSONObject.has("products")) {
                return arrayList;
            }
            JSONArray jSONArray = jSONObject.getJSONArray("products");
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    JSONObject jSONObject2 = (JSONObject) jSONArray.get(i);
                    // An entry is parsed when it has no published_at or a non-null one; an
                    // explicit null skips it.
                    if (!jSONObject2.has("published_at") || !jSONObject2.isNull("published_at")) {
                        // Each entry is wrapped as {"product": entry} because parseProduct reads
                        // that key. A null result, meaning a required field failed, is skipped.
                        Product2 productParseProduct = ProductJsonParser2.parseProduct(new JSONObject().put("product", jSONObject2));
                        if (productParseProduct != null) {
                            // When a cart exists, the option title is reset to the first remaining
                            // variant's title, or to empty after a default-variant collapse. The
                            // quantity comes from CartDatabase.getCartQuantity for the current
                            // cart.
                            if (MyApplicationKt.instance.getCartManager().getCart() != null) {
                                if (productParseProduct.getVariants().size() > 0) {
                                    productParseProduct.setOptionTitle(productParseProduct.getVariants().get(0).getVariantTitle());
                                } else {
                                    productParseProduct.setOptionTitle("");
                                }
                                productParseProduct.setQuantity(CartDatabase.getCartQuantity(productParseProduct, MyApplicationKt.instance.getCartManager().getCart()));
                            }
                            // Counts the products that are out of stock
                            if (!productParseProduct.isStockAvailable) {
                                AnalyticsTracker.totalCount++;
                            }

                            // Out-of-stock products are counted even when
                            // AppSettings.hideOutOfStockProducts leaves them out of the result.
                            if (productParseProduct.isStockAvailable() || !AppSettings.hideOutOfStockProducts) {
                                arrayList.add(productParseProduct);
                            }
                        }
                    }

                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                }
            }
        } catch (JSONException e2) {
            MyApplicationKt.logException(e2, false);
            e2.printStackTrace();
        } catch (Exception e3) {
            MyApplicationKt.logException(e3, false);
            e3.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Same flow as parseProducts, but with no out-of-stock filtering or counting. Each product
     * gets customAttributes created when absent.
     */
    public static List<Product2> parseProductsWithCampaign(JSONObject jSONObject, String str) {
        ArrayList arrayList = new ArrayList();
        try {
            if (!jSONObject.has("products")) {
                return arrayList;
            }
            JSONArray jSONArray = jSONObject.getJSONArray("products");
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    JSONObject jSONObject2 = (JSONObject) jSONArray.get(i);
                    if (!jSONObject2.has("published_at") || !jSONObject2.isNull("published_at")) {
                        Product2 productParseProduct = ProductJsonParser2.parseProduct(new JSONObject().put("product", jSONObject2));
                        try {
                            if (productParseProduct.customAttributes == null) {
                                productParseProduct.customAttributes = new JSONObject();
                            }
                            // A non-empty str is stored as campaign_id. An empty str leaves
                            // customAttributes created but without that key.
                            if (str.length() > 0) {
                                productParseProduct.customAttributes.put("campaign_id", str);
                            }
                        } catch (Exception e) {
                            MyApplicationKt.logException(e, false);
                            e.printStackTrace();
                        }

                        if (productParseProduct != null) {
                            if (MyApplicationKt.instance.getCartManager().getCart() != null) {
                                if (productParseProduct.getVariants().size() > 0) {
                                    productParseProduct.setOptionTitle(productParseProduct.getVariants().get(0).getVariantTitle());
                                } else {
                                    productParseProduct.setOptionTitle("");
                                }
                                productParseProduct.setQuantity(CartDatabase.getCartQuantity(productParseProduct, MyApplicationKt.instance.getCartManager().getCart()));
                            }
                            arrayList.add(productParseProduct);
                        }
                    }
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                }
            }
        } catch (JSONException e2) {
            MyApplicationKt.logException(e2, false);
            e2.printStackTrace();
        } catch (Exception e3) {
            MyApplicationKt.logException(e3, false);
            e3.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Each widget needs widget_title and a products array. A widget missing either throws a
     * JSONException that ends the whole loop and returns the widgets built before it. Bad products
     * inside a widget are skipped one by one.
     */
    public static ArrayList<Product2.ProductWidget> parseWidgetProducts(JSONObject jSONObject) {
        ArrayList<Product2.ProductWidget> arrayList = new ArrayList<>();
        try {
            if (!jSONObject.has("widget_products")) {
                return arrayList;
            }
            JSONArray jSONArray = jSONObject.getJSONArray("widget_products");
            int i = 0;
            while (i < jSONArray.length()) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                Product2.ProductWidget productWidget = new Product2.ProductWidget();
                productWidget.setWidget_title(jSONObject2.getString("widget_title"));
                if (jSONObject2.has("translate_key"))
                    productWidget.setTranslate_key(jSONObject2.getString("translate_key"));
                JSONArray jSONArray2 = jSONObject2.getJSONArray("products");
                ArrayList<Product2> arrayList2 = new ArrayList<>();
                for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                    try {
                        JSONObject jSONObject3 = (JSONObject) jSONArray2.get(i2);
                        if (!jSONObject3.has("published_at") || !jSONObject3.isNull("published_at")) {
                            Product2 widgetProduct = ProductJsonParser2.parseProduct(new JSONObject().put("product", jSONObject3));
                            // Widget products skip the cart quantity update and the out-of-stock
                            // filter used by the list parsers.
                            if (widgetProduct != null) {
                                arrayList2.add(widgetProduct);
                            }
                        }
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false);
                        e.printStackTrace();
                    }
                }
                productWidget.setWidgetProductList(arrayList2);
                arrayList.add(productWidget);
                i++;
            }
        } catch (JSONException e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        } catch (Exception e2) {
            MyApplicationKt.logException(e2, false);
            e2.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Requires the "products" key to be present, but reads "shopify_products" instead when that
     * key exists as well. With only "shopify_products" in the response, it returns an empty list.
     */
    public static List<Product2> parseShopifyProducts(JSONObject jSONObject) {
        ArrayList arrayList = new ArrayList();
        try {
            if (!jSONObject.has("products")) {
                return arrayList;
            }
            JSONArray jSONArray = jSONObject.has("shopify_products") ? jSONObject.getJSONArray("shopify_products") : jSONObject.getJSONArray("products");
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    JSONObject jSONObject2 = (JSONObject) jSONArray.get(i);
                    if (!jSONObject2.has("published_at") || !jSONObject2.isNull("published_at")) {
                        Product2 productParseProduct = ProductJsonParser2.parseProduct(new JSONObject().put("product", jSONObject2));
                        if (productParseProduct != null) {
                            if (MyApplicationKt.instance.getCartManager().getCart() != null) {
                                if (productParseProduct.getVariants().size() > 0) {
                                    productParseProduct.setOptionTitle(productParseProduct.getVariants().get(0).getVariantTitle());
                                } else {
                                    productParseProduct.setOptionTitle("");
                                }
                                productParseProduct.setQuantity(CartDatabase.getCartQuantity(productParseProduct, MyApplicationKt.instance.getCartManager().getCart()));
                            }

                            // Out-of-stock products are hidden when the setting is on, but unlike
                            // parseProducts they are not counted.
                            if (productParseProduct.isStockAvailable() || !AppSettings.hideOutOfStockProducts) {
                                arrayList.add(productParseProduct);
                            }
                        }
                    }
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                }
            }
        } catch (JSONException e2) {
            MyApplicationKt.logException(e2, false);
            e2.printStackTrace();
        } catch (Exception e3) {
            MyApplicationKt.logException(e3, false);
            e3.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Changes and returns the same product. Ids on both sides pass through AppUtils.parseVariantId
     * and are compared ignoring case, and each match overwrites quantity, selling price and retail
     * price.
     */
    public static Product2 updateVariantStock(Product2 product2, List<FirebaseVariant> list) {
        try {

            // A product with variants updates each matching variant. A collapsed product with no
            // variants is matched through optionString, which holds the single variant's id from
            // parsing.
            if (product2.getVariants().size() > 0) {
                for (int i = 0; i < product2.getVariants().size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (AppUtils.parseVariantId(product2.getVariants().get(i).getVariantId())
                                .equalsIgnoreCase(AppUtils.parseVariantId(list.get(j).getId()))) {
                            product2.getVariants().get(i).setAvailableQuantity(Integer.parseInt(list.get(j).getInventory_quantity()));
                            product2.getVariants().get(i).setSellingPrice(Float.parseFloat(list.get(j).getPrice()));
                            // Retail falls back to the new selling price when compare_at_price is
                            // null or empty. Example: price "9.50" with compare "" gives 9.5 for
                            // both prices.
                            product2.getVariants().get(i).setRetailPrice(parseComparePrice(list.get(j).getCompare_at_price(), Float.parseFloat(list.get(j).getPrice())));
                        }
                    }
                }
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (AppUtils.parseVariantId(product2.optionString).equalsIgnoreCase(AppUtils.parseVariantId(list.get(i).getId()))) {
                        product2.setAvailableQuantity(Integer.parseInt(list.get(i).getInventory_quantity()));
                        product2.setSellingPrice(Float.valueOf(list.get(i).getPrice()));
                        product2.setRetailPrice(parseComparePrice(list.get(i).getCompare_at_price(), Float.parseFloat(list.get(i).getPrice())));
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure stops further updates but keeps those already applied, and the
            // product is still returned.
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
        return product2;
    }

    /**
     * Example: (null, 9.5) returns 9.5, and ("12", 9.5) returns 12.0. A non-numeric string throws
     * NumberFormatException to the caller.
     */
    private static float parseComparePrice(String comparePrice, float sellingPrice) {
        if (comparePrice == null || comparePrice.isEmpty()) {
            return sellingPrice;
        }
        return Float.parseFloat(comparePrice);
    }

}
