/*
 * Converts JSON responses from the store backend into Product2 model objects: a summary list, a
 * full list with options and images, and a single detailed product. Each method reads org.json
 * objects field by field, turns HTML-encoded names into plain text, and derives retail and selling
 * prices through PriceFormatter.extractNumber, with the "special" field deciding which string
 * becomes the selling price. The two list methods catch failures per item, so one malformed
 * product is dropped while the rest are kept, and they skip zero-stock items when
 * AppConfig.HIDE_OUT_OF_STOCK is on. All methods are static and share no state.
 */
package app.json;

import android.os.Build;
import android.text.Html;

import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Discount;
import com.qualaro.model.Product2;
import com.qualaro.model.ProductAttribute;
import com.qualaro.model.ProductOption;
import com.qualaro.model.ProductOptionValue;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics2.AppUtils;
import analytics2.PriceFormatter;

public class ProductJsonParser {
    /**
     * Builds lightweight products from the "products" array, reading the id from "product_id"
     * rather than "id"; if "products" is missing or not an array the outer catch leaves the
     * returned list empty.
     */
    public static ArrayList<Product2> parseProductSummaries(JSONObject json) {
        ArrayList<Product2> productList = new ArrayList<Product2>();
        try {
            JSONArray jsonArrayProducts = json.getJSONArray("products");
            for (int i = 0; i < jsonArrayProducts.length(); i++) {
                try {
                JSONObject jsonObjectProduct = jsonArrayProducts.getJSONObject(i);
                Product2 product = new Product2();
                product.setProductID(jsonObjectProduct.getString("product_id"));
                product.setName(AppUtils.fromHtml(jsonObjectProduct.getString("name")));
                String imageURL = jsonObjectProduct.getString("zoom_thumb");
                if (!imageURL.contains("http://") && !(imageURL.contains("https://"))) {
                    imageURL = jsonObjectProduct.getString("thumb");
                }
                product.setImageUrl(imageURL);
                product.setMaxQuantity(jsonObjectProduct.getInt("quantity"));
                // The quantity is read again here after being stored, and a zero-stock item is
                // skipped before any price parsing, so it never reaches the list.
                if (AppConfig.HIDE_OUT_OF_STOCK && jsonObjectProduct.getInt("quantity") == 0) {
                    continue;
                }
                product.setRetailPrice(Float.valueOf(PriceFormatter.extractNumber(jsonObjectProduct.getString("price"))));
                try {
                    // When "special" is boolean false, the selling price is the regular price;
                    // when it holds a price string, getBoolean throws and the catch parses that
                    // string instead.
                    if (!jsonObjectProduct.getBoolean("special")) product.setSellingPrice(Float.valueOf(PriceFormatter.extractNumber(jsonObjectProduct.getString("price"))));
                }
                catch (Exception e) {
                    // Unlike parseProductList, there is no inner fallback here, so an unparsable
                    // special price propagates to the per-item catch and the whole product is
                    // dropped.
                    product.setSellingPrice(Float.valueOf(PriceFormatter.extractNumber(jsonObjectProduct.getString("special"))));
                }

                productList.add(product);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();

        }
        return productList;
    }

    /**
     * Full list parse: besides summary fields, each product gets SKU, URL, stock flag, "select"
     * options with their values, extra images and description; any missing one of these keys drops
     * that product.
     */
    public static ArrayList<Product2> parseProductList(JSONObject json) {
        ArrayList<Product2> productList = new ArrayList<Product2>();
        try {
            JSONArray jsonArrayProducts = json.getJSONArray("products");
            for (int i = 0; i < jsonArrayProducts.length(); i++) {
                try {
                    JSONObject jsonObjectProduct = jsonArrayProducts.getJSONObject(i);
                    Product2 product = new Product2();

                    product.setProductID(jsonObjectProduct.getString("id"));
                    product.setName(AppUtils.fromHtml(jsonObjectProduct.getString("name")));
                    product.setSku(jsonObjectProduct.getString("sku"));
                    product.setImageUrl(jsonObjectProduct.getString("image"));
                    product.setProductURL(jsonObjectProduct.getString("href"));
                    product.setMaxQuantity(jsonObjectProduct.getInt("quantity"));

                    // Zero or negative quantity marks the product as out of stock, and the flag is
                    // set before the hide check that reads it.
                    if (jsonObjectProduct.getInt("quantity") > 0) {
                        product.setIsStockAvailable(true);
                    } else {
                        product.setIsStockAvailable(false);
                    }
                    if (AppConfig.HIDE_OUT_OF_STOCK && !product.isStockAvailable()) {
                        continue; // Skipping all further stuff
                    }

                    product.setRetailPrice(Float.valueOf(PriceFormatter.extractNumber(jsonObjectProduct.getString("price"))));
                    try {
                        if (!jsonObjectProduct.getBoolean("special"))
                            product.setSellingPrice(Float.valueOf(PriceFormatter.extractNumber(jsonObjectProduct.getString("price"))));
                    } catch (Exception e) {
                        try {
                            // A nested try lets a "special" that is neither a boolean nor a
                            // parsable price fall through to the retail price instead of
                            // discarding the product.
                            product.setSellingPrice(Float.valueOf(PriceFormatter.extractNumber(jsonObjectProduct.getString("special"))));
                        } catch (Exception ex) {
                            // Fall back to the retail price
                            product.setSellingPrice(product.getRetailPrice());
                        }
                    }

                    // Only options of type "select" are added; options of any other type are read
                    // but never reach this list because the add sits inside the type check.
                    ArrayList<ProductOption> optionArrayList = new ArrayList<ProductOption>();

                    JSONArray optionJsonArray = jsonObjectProduct.getJSONArray("options");
                    for (int j = 0; j < optionJsonArray.length(); j++) {
                        JSONObject optionJsonObject = optionJsonArray.getJSONObject(j);
                        ProductOption productOption = new ProductOption();
                        productOption.setName(optionJsonObject.getString("name"));
                        productOption.setOptionId(optionJsonObject.getString("option_id"));
                        productOption.setProductOptionId(optionJsonObject.getString("product_option_id"));
                        productOption.setType(optionJsonObject.getString("type"));
                        // Only the exact string "1" marks an option as required; "0", empty or any
                        // other value yields false.
                        productOption.setRequired(optionJsonObject.getString("required").equals("1") ? true : false);


                        ArrayList<ProductOptionValue> productOptionValues = new ArrayList<ProductOptionValue>();
                        if (productOption.getType().equals("select")) {

                            JSONArray optionValueJsonObject = optionJsonObject.getJSONArray("option_value");
                            for (int k = 0; k < optionValueJsonObject.length(); k++) {
                                JSONObject optionObject = optionValueJsonObject.getJSONObject(k);
                                ProductOptionValue productOptionValue = new ProductOptionValue();
                                productOptionValue.setName(optionObject.getString("name"));
                                productOptionValue.setImageUrl(optionObject.getString("image"));
                                productOptionValue.setOptionValueId(optionObject.getString("option_value_id"));
                                productOptionValue.setProductOptionValueId(optionObject.getString("product_option_value_id"));
                                try {
                                    // A boolean false "price" means the value adds no cost, so it
                                    // inherits the product's selling price; a price string makes
                                    // getBoolean throw and is parsed in the catch.
                                    if (!optionObject.getBoolean("price"))
                                        productOptionValue.setSellingPrice(product.getSellingPrice());
                                } catch (Exception e) {
                                    // The "Rs." currency prefix is removed before extraction, so a
                                    // string like "Rs.50" is passed to extractNumber as "50".
                                    productOptionValue.setSellingPrice(Float.valueOf(PriceFormatter.extractNumber(optionObject.getString("price").replace("Rs.", ""))));
                                }
                                productOptionValue.setQuantity(optionObject.getString("quantity"));
                                productOptionValue.setPricePrefix(optionObject.getString("price_prefix"));
                                productOptionValues.add(productOptionValue);
                            }
                            productOption.setOptionValues(productOptionValues);
                            optionArrayList.add(productOption);
                        }
                    }
                    product.setOptions(optionArrayList);


                    // Each entry is taken through toString, so plain string URLs are stored
                    // unchanged.
                    JSONArray jsonArrayImages = jsonObjectProduct.getJSONArray("images");
                    ArrayList<Product2.ProductImage> productImages = new ArrayList<Product2.ProductImage>();
                    for (int k = 0; k < jsonArrayImages.length(); k++) {
                        productImages.add(new Product2.ProductImage(jsonArrayImages.get(k).toString()));
                    }
                    product.setExtraImages(productImages);
                    product.setDescription(jsonObjectProduct.getString("description"));


                    productList.add(product);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productList;
    }

    /**
     * Parses one detailed product from the "product" object; returns null when that object is
     * absent, not a JSONObject, or has no usable id.
     */
    public static Product2 parseProduct(JSONObject json) {
        ArrayList<Product2.ProductImage> productImages = new ArrayList<Product2.ProductImage>();
        Product2 product = null;
        try {
            JSONObject jsonObjectProduct = (JSONObject) json.get("product");
            // The id is rejected both when it is JSON null and when it is the literal text "null",
            // which some responses send as a string.
            if (!jsonObjectProduct.isNull("id") && !(jsonObjectProduct.getString("id").equals("null"))) {

                product = new Product2();

                product.setProductID(jsonObjectProduct.getString("id"));

                product.setName(String.valueOf(Html.fromHtml(jsonObjectProduct.getString("name"))));


                product.setDescription(jsonObjectProduct.getString("description"));
                product.setModel(jsonObjectProduct.getString("model"));
                product.setSku(jsonObjectProduct.getString("sku"));

                product.setRetailPrice(Float.valueOf(PriceFormatter.extractNumber(jsonObjectProduct.getString("price"))));
                try {
                    if (!jsonObjectProduct.getBoolean("special"))
                        product.setSellingPrice(Float.valueOf(PriceFormatter.extractNumber(jsonObjectProduct.getString("price"))));
                } catch (Exception e) {
                    product.setSellingPrice(Float.valueOf(PriceFormatter.extractNumber(jsonObjectProduct.getString("special"))));
                }

                product.setImageUrl(jsonObjectProduct.getString("image"));

                JSONArray jsonArrayImages = jsonObjectProduct.getJSONArray("images");
                for (int k = 0; k < jsonArrayImages.length(); k++) {
                    String url = jsonArrayImages.get(k).toString();

                    try
                    {
                        // indexOf yields -1 when the storage host marker is absent, which makes
                        // the rewrite below skip the URL.
                        Integer i = url.indexOf("kartrocket-mtp.s3.amazonaws.com");

                        // Rewrite S3 image URLs to go through the Cloudinary fetch endpoint
                        if (i > -1 && url.contains("res.cloudinary"))
                        {
                            String baseUrl = "http://res.cloudinary.com/kartrocket/image/fetch/";

                            url = baseUrl + ("http://" + URLDecoder.decode(url.substring(i), "UTF-8"));

                        }
                        productImages.add(new Product2.ProductImage(url));

                    }catch (UnsupportedEncodingException  e) {

                        // The decode fails before url is reassigned, so the original, unmodified
                        // URL is stored.
                        productImages.add(new Product2.ProductImage(url));
                    }
                }


                product.setExtraImages(productImages);

                product.setVendor(jsonObjectProduct.getString("manufacturer"));

                product.setDescription(jsonObjectProduct.getString("description"));

                product.setPriceInRewardPoint(jsonObjectProduct.getString("points"));

                product.setRewardPoints(jsonObjectProduct.getString("reward"));

                // org.json renders a JSON null manufacturer as the string "null", which is
                // replaced with "-" for display.
                if (product.getVendor().equals("null"))
                    product.setVendor("-");

                // Quantity arrives as a string; a non-numeric value throws here and aborts the
                // rest of the parse, leaving the product partially filled.
                int quantity = Integer.parseInt(jsonObjectProduct.getString("quantity"));

                if (quantity > 0) {
                    product.setIsStockAvailable(true);
                } else {
                    product.setIsStockAvailable(false);
                }

                product.setAvailableQuantity(quantity);

                ArrayList<ProductAttribute> productAttributes = new ArrayList<ProductAttribute>();
                JSONArray attrGroupsJsonArray = jsonObjectProduct.getJSONArray("attribute_groups");
                for (int i = 0; i < attrGroupsJsonArray.length(); i++) {
                    JSONObject jsonObjectAttrGrop = attrGroupsJsonArray.getJSONObject(i);

                    JSONArray attrGroupJsonArray = jsonObjectAttrGrop.getJSONArray("attribute");
                    for (int j = 0; j < attrGroupJsonArray.length(); j++) {
                        ProductAttribute attr = new ProductAttribute();
                        JSONObject attrJsonObj = (JSONObject) attrGroupJsonArray.get(j);

                        // API 24 and later use the flags overload with 0, the legacy mode; older
                        // releases only have the single-argument form.
                        if (Build.VERSION.SDK_INT >= 24) {

                            attr.setName(Html.fromHtml(attrJsonObj.getString("name"), 0).toString());
                        } else {

                            attr.setName(Html.fromHtml(attrJsonObj.getString("name")).toString());
                        }
                        if(attrJsonObj.getString("text") != null )
                        {
                            if (Build.VERSION.SDK_INT >= 24) {
                                attr.setValue(Html.fromHtml(attrJsonObj.getString("text"), 0).toString());

                            } else {
                                attr.setValue(Html.fromHtml(attrJsonObj.getString("text")).toString());
                            }
                        }
                        else {attr.setValue("");}

                        productAttributes.add(attr);
                        // The same list is passed on every pass, so the product ends up holding
                        // all attributes from every group; if no group has attributes, the setter
                        // is never called.
                        product.setAttributes(productAttributes);
                    }
                }

                ArrayList<Discount> discountArrayList = new ArrayList<Discount>();
                JSONArray discountJSONArray = jsonObjectProduct.getJSONArray("discounts");
                for (int i = 0; i < discountJSONArray.length(); i++) {
                    Discount discount = new Discount();
                    JSONObject discountJSONObject = (JSONObject) discountJSONArray.get(i);
                    // Each discount pairs a minimum quantity, parsed from a string, with its unit
                    // price; a bad entry aborts the remaining parse.
                    discount.setDiscountQuantity(Integer.parseInt(discountJSONObject.getString("quantity")));
                    discount.setDiscountPrice(Float.valueOf(PriceFormatter.extractNumber(discountJSONObject.getString("price"))));
                    discountArrayList.add(discount);
                }

                product.setDiscountArrayList(discountArrayList);

                ArrayList<com.qualaro.model.ProductOption> optionArrayList = new ArrayList<com.qualaro.model.ProductOption>();

                JSONArray optionJsonArray = jsonObjectProduct.getJSONArray("options");
                for (int j = 0; j < optionJsonArray.length(); j++) {
                    JSONObject optionJsonObject = optionJsonArray.getJSONObject(j);
                    com.qualaro.model.ProductOption productOption = new com.qualaro.model.ProductOption();
                    productOption.setName(optionJsonObject.getString("name"));
                    productOption.setOptionId(optionJsonObject.getString("option_id"));
                    productOption.setProductOptionId(optionJsonObject.getString("product_option_id"));
                    String required = optionJsonObject.getString("required"); // 0,1
                    String type = optionJsonObject.getString("type"); //  checkbox/date/datetime/image/radio/select/text/textarea

                    // Maps the backend type string to an OptionType; "select" and "radio" share
                    // the general picker, and "textarea" and "text" share text input.
                    if (type.equals("textarea") || type.equals("text")) {
                        productOption.setOptionType(ProductOption.OptionType.TEXT_INPUT);
                    } else if (type.equals("select") || type.equals("radio")) {
                        productOption.setOptionType(ProductOption.OptionType.GENERAL_PICKER);
                    } else if (type.equals("datetime")) {
                        productOption.setOptionType(ProductOption.OptionType.DATE_TIME_PICKER);
                    } else if (type.equals("checkbox")) {
                        productOption.setOptionType(ProductOption.OptionType.CHECK_BOX);
                    } else if (type.equals("date")) {
                        productOption.setOptionType(ProductOption.OptionType.DATE);
                    } else if (type.equals("image")) {
                        productOption.setOptionType(ProductOption.OptionType.IMAGE);
                    } else {
                        // Unknown types are skipped before "required" is evaluated, so they never
                        // appear in the option list.
                        continue; // do not add
                    }


                    // Here only "0" means optional and anything else means required, which is the
                    // inverse default of parseProductList.
                    if (required.equals("0")) {
                        productOption.setRequired(false);
                    } else {
                        productOption.setRequired(true);
                    }

                    ArrayList<com.qualaro.model.ProductOptionValue> productOptionValues = new ArrayList<com.qualaro.model.ProductOptionValue>();
                    // Only choice-style types carry "option_value"; text, date and datetime
                    // options keep no value list.
                    if (type.equals("radio") || type.equals("select") || type.equals("checkbox") || type.equals("image")) {

                        JSONArray optionValueJsonObject = optionJsonObject.getJSONArray("option_value");
                        for (int k = 0; k < optionValueJsonObject.length(); k++) {
                            JSONObject optionObject = optionValueJsonObject.getJSONObject(k);
                            com.qualaro.model.ProductOptionValue productOptionValue = new com.qualaro.model.ProductOptionValue();
                            productOptionValue.setName(String.valueOf(Html.fromHtml(optionObject.getString("name"))));

                            ArrayList<String> imageList = new ArrayList<String>();
                            imageList.add(optionObject.getString("image"));
                            productOptionValue.setImagesArray(imageList);
                            productOptionValue.setOptionValueId(optionObject.getString("option_value_id"));
                            productOptionValue.setProductOptionValueId(optionObject.getString("product_option_value_id"));

                            productOptionValue.setPricePrefix(optionObject.getString("price_prefix"));
                            productOptionValue.setQuantity(optionObject.getString("quantity"));
                            // The value quantity is parsed from its string, so a non-numeric value
                            // aborts the whole product parse rather than just this value.
                            productOptionValue.setIsStockAvailable((Integer.parseInt(productOptionValue.getQuantity())) > 0);
                            // Out-of-stock values are skipped only when
                            // AppSettings.hideOutOfStockOptions is on, and the skip happens before
                            // price parsing.
                            if (productOptionValue.isOutOfStock() && AppSettings.hideOutOfStockOptions) {
                                continue;
                            }
                            try {
                                // Boolean false "price" stores 0 as the value's price.
                                if (!optionObject.getBoolean("price")) {
                                    productOptionValue.setSellingPrice(0);
                                }
                            } catch (Exception e) {
                                // A price string marks the whole option as dynamically priced, so
                                // one priced value is enough to flag the option, and the currency
                                // prefix is removed before extraction.
                                productOption.setDynamicPricing(true);
                                productOptionValue.setSellingPrice(Float.valueOf(PriceFormatter.extractNumber(optionObject.getString("price").replace("Rs.", ""))));
                            }


                            productOptionValues.add(productOptionValue);
                        }
                        productOption.setOptionValues(productOptionValues);
                    }
                    optionArrayList.add(productOption);
                }
                product.setOptions(optionArrayList);

                // "href" is optional here, unlike in parseProductList, so its absence leaves the
                // product URL unset.
                if (jsonObjectProduct.has("href")) {
                    product.setProductURL(jsonObjectProduct.getString("href"));
                }
                // The size chart image is read only when "sizeChart" exists and its "status" is
                // true, from the nested "sizechart" object's "sc_popup" field.
                if (jsonObjectProduct.has("sizeChart")) {
                    JSONObject sizeChartObj = jsonObjectProduct.getJSONObject("sizeChart");
                    if (sizeChartObj.getBoolean("status")) {
                        JSONObject obj = sizeChartObj.getJSONObject("sizechart");

                        product.setSizechartImage(obj.getString("sc_popup"));
                    }
                }

            }

        } catch (Exception e) {
            // Because product is assigned before most fields are read, an exception after the id
            // check returns a partially populated product rather than null.
            e.printStackTrace();
        }
        return product;
    }
}
