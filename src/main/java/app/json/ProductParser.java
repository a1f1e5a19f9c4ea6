/*
 * Turns store API JSON into Product2 models. parseProduct builds one detailed product from the
 * object under "product", and parseProductList builds summary products from the "products" array.
 * Both read fields with org.json getters, which throw when a key is missing or has the wrong type.
 * Both also use that throwing to tell a boolean false apart from a price string, for "special" and
 * for an option value's "price". parseProduct returns null if the id is absent or the text "null",
 * or if any read fails, while parseProductList skips only the failing entry and keeps the rest.
 * Nothing is shared between calls; each call builds its own lists.
 */
package app.json;

import android.os.Build;
import android.text.Html;

import com.qualaro.model.AppConfig;
import com.qualaro.model.Discount;
import com.qualaro.model.ProductAttribute;
import com.qualaro.model.ProductOption;
import com.qualaro.model.ProductOptionValue;
import com.qualaro.model.Product2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics2.AppUtils;
import analytics2.PriceFormatter;

public class ProductParser {
    public static Product2 parseProduct(JSONObject json) {
        ArrayList<Product2.ProductImage> extraImages = new ArrayList<>();
        Product2 product = null;
        try {
            JSONObject response = json.getJSONObject("product");
            // A null id or the literal text "null" means no product was found; the empty branch
            // leaves product null, so null is returned.
            if (response.isNull("id") || response.getString("id").equals("null")) {
            } else {
                product = new Product2();
                product.setProductID(response.getString("id"));
                product.setName(String.valueOf(Html.fromHtml(response.getString("name"))));
                product.setDescription(response.getString("description"));
                product.setModel(response.getString("model"));
                product.setSku(response.getString("sku"));
                // Retail price always comes from "price"; the selling price below depends on
                // "special".
                product.setRetailPrice(PriceFormatter.extractNumber(response.getString("price")));

                // "special" is false when there is no special price; otherwise getBoolean fails and the value is parsed
                try {
                    if (!response.getBoolean("special")) {
                        product.setSellingPrice(PriceFormatter.extractNumber(response.getString("price")));
                    }
                } catch (Exception false_value) {
                    // If this getString or the number extraction fails as well, the exception
                    // escapes to the outer catch and the whole product is discarded.
                    product.setSellingPrice(PriceFormatter.extractNumber(response.getString("special")));
                }

                product.setImageUrl(response.getString("image"));
                // Each entry of "images" is turned into a string as it stands and kept in order;
                // an empty array gives an empty gallery.
                JSONArray arrImages = response.getJSONArray("images");
                ArrayList<Product2.ProductImage> ImageArrayList = new ArrayList<>();
                for (int j = 0; j < arrImages.length(); j++) {
                    String image = arrImages.get(j).toString();
                    ImageArrayList.add(new Product2.ProductImage(image));
                }
                product.setExtraImages(ImageArrayList);
                product.setVendor(response.getString("vendor"));
                product.setDescription(response.getString("description"));
                product.setPriceInRewardPoint(response.getString("points"));
                product.setRewardPoints(response.getString("reward"));

                // The vendor may arrive as the text "null"; it is shown as "-".
                if (product.getVendor().equals("null"))
                    product.setVendor("-");
                // quantity arrives as a string, and a non-integer value throws and makes the whole
                // parse return null. Zero or negative marks the product out of stock: "0" gives
                // false, "3" gives true.
                int availableQuantity = Integer.parseInt(response.getString("quantity"));
                if (availableQuantity > 0)
                    product.setIsStockAvailable(true);
                else
                    product.setIsStockAvailable(false);
                product.setAvailableQuantity(availableQuantity);

                ArrayList<ProductAttribute> attributeArray = new ArrayList<>();
                JSONArray attributeGrpArray = response.getJSONArray("attribute_groups");

                // Attributes from every group are flattened into one list in group order, so group
                // boundaries are lost.
                for (int j = 0; j < attributeGrpArray.length(); j++) {
                    JSONArray attributeArr = attributeGrpArray.getJSONObject(j).getJSONArray("attribute");
                    for (int i = 0; i < attributeArr.length(); i++) {
                        ProductAttribute attribute = new ProductAttribute();
                        JSONObject attributeObj = (JSONObject) attributeArr.get(i);
                        // Html.fromHtml with a flags argument exists from API 24 (N); older
                        // devices use the one-argument form. Both strip tags and decode entities
                        // in the name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            attribute.setName(Html.fromHtml(attributeObj.getString("name"), Html.FROM_HTML_MODE_LEGACY).toString());
                        } else {
                            attribute.setName(Html.fromHtml(attributeObj.getString("name")).toString());
                        }
                        if (attributeObj.getString("text") != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                attribute.setValue(Html.fromHtml(attributeObj.getString("text"), Html.FROM_HTML_MODE_LEGACY).toString());
                            } else {
                                attribute.setValue(Html.fromHtml(attributeObj.getString("text")).toString());
                            }
                        } else {
                            attribute.setValue("");
                        }
                        attributeArray.add(attribute);
                        // The list is set after each addition, so the product holds the same
                        // growing list. With no attributes at all, setAttributes is never called.
                        product.setAttributes(attributeArray);
                    }
                }
                ArrayList<Discount> discountsAry = new ArrayList<>();
                JSONArray discountsArr = response.getJSONArray("discounts");

                for (int i = 0; i < discountsArr.length(); i++) {
                    Discount discount = new Discount();
                    JSONObject discountObj = (JSONObject) discountsArr.get(i);
                    // Both discount fields are strings in the JSON; a non-integer quantity aborts
                    // the whole product, not just this discount.
                    discount.setDiscountQuantity(Integer.parseInt(discountObj.getString("quantity")));
                    discount.setDiscountPrice(PriceFormatter.extractNumber(discountObj.getString("price")));
                    discountsAry.add(discount);
                }

                product.setDiscountArrayList(discountsAry);
                ArrayList<ProductOption> optionsArray = new ArrayList<>();
                JSONArray optionsArr = response.getJSONArray("options");

                for (int i = 0; i < optionsArr.length(); i++) {
                    JSONObject optionsArrObj = optionsArr.getJSONObject(i);
                    ProductOption option = new ProductOption();
                    option.setName(optionsArrObj.getString("name"));
                    option.setOptionId(optionsArrObj.getString("option_id"));
                    option.setProductOptionId(optionsArrObj.getString("product_option_id"));
                    String optionType = optionsArrObj.getString("type");
                    // Maps the API type string to an OptionType; any unlisted type falls back to
                    // GENERAL_PICKER, the same as select and radio.
                    if (optionType.equals("textarea") || optionType.equals("text"))
                        option.setOptionType(ProductOption.OptionType.TEXT_INPUT);
                    else if (optionType.equals("select") || optionType.equals("radio"))
                        option.setOptionType(ProductOption.OptionType.GENERAL_PICKER);
                    else if (optionType.equals("datetime")) {
                        option.setOptionType(ProductOption.OptionType.DATE_TIME_PICKER);
                    }
                    else if (optionType.equals("checkbox"))
                        option.setOptionType(ProductOption.OptionType.CHECK_BOX);
                    else if (optionType.equals("date"))
                        option.setOptionType(ProductOption.OptionType.DATE);
                    else if (optionType.equals("image"))
                        option.setOptionType(ProductOption.OptionType.IMAGE);
                    else
                        option.setOptionType(ProductOption.OptionType.GENERAL_PICKER);

                    String OptionRequired = optionsArrObj.getString("required");
                    // Any value other than "0" counts as required, so "1" and "" both make the
                    // option required.
                    option.setRequired(!OptionRequired.equals("0"));
                    ArrayList<ProductOptionValue> optionValueArray = new ArrayList<>();
                    // date, date-time and text inputs carry no selectable values
                    if (option.getOptionType() != ProductOption.OptionType.DATE) {
                        if (option.getOptionType() != ProductOption.OptionType.DATE_TIME_PICKER) {
                            if (option.getOptionType() != ProductOption.OptionType.TEXT_INPUT) {
                                // Checkbox, image and picker options must carry an "option_value"
                                // array; if it is absent the exception voids the whole product.
                                JSONArray optionValueArr = optionsArrObj.getJSONArray("option_value");
                                for (int j = 0; j < optionValueArr.length(); j++) {
                                    JSONObject optionValueObj = optionValueArr.getJSONObject(j);
                                    ProductOptionValue optionValue = new ProductOptionValue();
                                    optionValue.setName(String.valueOf(Html.fromHtml(optionValueObj.getString("name"))));
                                    optionValue.setImageUrl(optionValueObj.getString("image"));
                                    optionValue.setOptionValueId(optionValueObj.getString("option_value_id"));
                                    optionValue.setProductOptionValueId(optionValueObj.getString("product_option_value_id"));
                                    optionValue.setPricePrefix(optionValueObj.getString("price_prefix"));
                                    optionValue.setQuantity(optionValueObj.getString("quantity"));
                                    // Availability of each value comes from its quantity string:
                                    // "2" is in stock and "0" is not. A non-numeric quantity
                                    // aborts the parse.
                                    int qty = Integer.parseInt(optionValue.getQuantity());
                                    optionValue.setIsStockAvailable(qty > 0);
                                    // "price" is false when the value adds nothing; otherwise it is a price string
                                    try {
                                        if (!optionValueObj.getBoolean("price")) {
                                            optionValue.setSellingPrice(0.0F);
                                        }
                                    } catch (Exception false_value) {
                                        // One value with a real price is enough to mark the whole
                                        // option as dynamically priced.
                                        option.setDynamicPricing(true);
                                        // The "Rs." prefix is removed before extracting the
                                        // number, so "Rs.150.00" is passed on as "150.00".
                                        optionValue.setSellingPrice(PriceFormatter.extractNumber(optionValueObj.getString("price").replace("Rs.", "")));

                                    }
                                    optionValueArray.add(optionValue);
                                }
                                option.setOptionValues(optionValueArray);
                            }
                        }
                    }

                    optionsArray.add(option);
                }
                product.setOptions(optionsArray);
                // href is optional; without it the product URL is left unset.
                if (response.has("href")) {
                    product.setProductURL(response.getString("href"));
                }
            }
        } catch (Exception e) {
            // Any failed read discards the partly built product, so callers get either a complete
            // product or null.
            e.printStackTrace();
            product = null;
        }

        return product;
    }

    /**
     * Each entry is parsed inside its own try, so a malformed product is logged and skipped while
     * the others are still returned. If "products" itself is missing, the result is an empty list.
     */
    public static ArrayList<Product2> parseProductList(JSONObject json) {
        Product2 product;
        ArrayList<Product2> products = new ArrayList<>();

        try {
            JSONArray arr = json.getJSONArray("products");
            for (int i = 0; i < arr.length(); i++) {
                try {
                JSONObject response = arr.getJSONObject(i);
                product = new Product2();
                product.setProductID(response.getString("id"));
                product.setName(AppUtils.fromHtml(response.getString("name")));
                product.setSku(response.getString("sku"));
                product.setVendor(response.getString("vendor"));
                product.setImageUrl(response.getString("image"));
                product.setProductURL("");

                // Here quantity is read as an int rather than a string and is stored as the
                // maximum orderable quantity.
                product.setMaxQuantity(response.getInt("quantity"));
                if (response.getInt("quantity") > 0)
                    product.setIsStockAvailable(true);
                else
                    product.setIsStockAvailable(false);
                // With HIDE_OUT_OF_STOCK set, out-of-stock entries are dropped before their
                // prices, options and images are read.
                if (AppConfig.HIDE_OUT_OF_STOCK && !product.isStockAvailable()) {
                    continue;
                }
                product.setRetailPrice(PriceFormatter.extractNumber(response.getString("price")));

                try {
                    if (!response.getBoolean("special")) {
                        product.setSellingPrice(PriceFormatter.extractNumber(response.getString("price")));
                    }
                } catch (Exception false_value) {
                    // A "special" that is neither false nor a readable price falls back to the
                    // retail price instead of dropping the entry.
                    try {
                        product.setSellingPrice(PriceFormatter.extractNumber(response.getString("special")));
                    } catch (Exception specialParseError) {
                        product.setSellingPrice(product.getRetailPrice());
                    }

                }

                ArrayList<ProductOption> optionsArray = new ArrayList<>();
                JSONArray optionsArr = response.getJSONArray("options");
                for (int j = 0; j < optionsArr.length(); j++) {
                    JSONObject optionsArrObj = optionsArr.getJSONObject(j);

                    ProductOption option = new ProductOption();
                    option.setName(optionsArrObj.getString("name"));
                    option.setOptionId(optionsArrObj.getString("option_id"));
                    option.setProductOptionId(optionsArrObj.getString("product_option_id"));

                    option.setType(optionsArrObj.getString("type"));
                    String OptionRequired = optionsArrObj.getString("required");
                    // Only "1" means required here, whereas parseProduct treats anything but "0"
                    // as required.
                    option.setRequired(OptionRequired.equals("1"));
                    ArrayList<ProductOptionValue> optionValueArray = new ArrayList<>();
                    // only select options are kept in the list view
                    if (option.getType().equals("select")) {
                        JSONArray optionValueArr = optionsArrObj.getJSONArray("option_value");

                        for (int k = 0; k < optionValueArr.length(); k++) {
                            JSONObject optionValueObj = optionValueArr.getJSONObject(k);
                            ProductOptionValue optionValue = new ProductOptionValue();
                            // name is optional for list values; a value without one keeps the name
                            // a new ProductOptionValue starts with.
                            if (optionValueObj.has("name"))
                                optionValue.setName(optionValueObj.getString("name"));
                            optionValue.setImageUrl(optionValueObj.getString("image"));
                            optionValue.setOptionValueId(optionValueObj.getString("option_value_id"));
                            optionValue.setProductOptionValueId(optionValueObj.getString("product_option_value_id"));
                            try {
                                // A false price here means the value costs the product's selling
                                // price, whereas parseProduct sets such values to 0.
                                if (!optionValueObj.getBoolean("price")) {
                                    optionValue.setSellingPrice(product.getSellingPrice());
                                }
                            } catch (Exception false_value) {
                                optionValue.setSellingPrice(PriceFormatter.extractNumber(optionValueObj.getString("price").replace("Rs.", "")));

                            }
                            optionValue.setQuantity(optionValueObj.getString("quantity"));
                            optionValue.setPricePrefix(optionValueObj.getString("price_prefix"));
                            optionValueArray.add(optionValue);
                        }
                        option.setOptionValues(optionValueArray);
                        // Only select options are added, so the list can be empty even when the
                        // JSON has options.
                        optionsArray.add(option);
                    }


                }
                product.setOptions(optionsArray);
                JSONArray arrImages = response.getJSONArray("images");
                ArrayList<Product2.ProductImage> ImageArrayList = new ArrayList<>();
                for (int j = 0; j < arrImages.length(); j++) {
                    ImageArrayList.add(new Product2.ProductImage(arrImages.get(j).toString()));
                }
                product.setExtraImages(ImageArrayList);
                // description is read last; if it is missing, the entry is dropped even though
                // everything before it parsed.
                product.setDescription(response.getString("description"));
                products.add(product);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return products;
    }
}
