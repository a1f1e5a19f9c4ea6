/*
 * Parses products from JSON into Product2 objects, either a single product that may sit under a
 * product key or a products array. Both public methods share toProduct and log parse failures
 * instead of throwing. The single form returns null on failure, and the list form skips the failed
 * entry. The list form also drops out-of-stock products when AppConfig.HIDE_OUT_OF_STOCK is set.
 */
package app.json;

import android.text.Html;

import com.qualaro.model.AppConfig;
import com.qualaro.model.Product2;
import com.qualaro.robin.kotlin.MyApplicationKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StringUtils2 {

    public static Product2 parseProduct(JSONObject json) {
        try {
            return toProduct(json.has("product") ? json.getJSONObject("product") : json);
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            return null;
        }
    }

    public static List<Product2> parseProductList(JSONObject json) {
        List<Product2> products = new ArrayList<>();
        JSONArray array = json.optJSONArray("products");
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                Product2 product = toProduct(array.getJSONObject(i));
                if (!AppConfig.HIDE_OUT_OF_STOCK || product.isStockAvailable()) {
                    products.add(product);
                }
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
            }
        }
        return products;
    }

    private static Product2 toProduct(JSONObject item) throws JSONException {
        Product2 product = new Product2();
        product.setProductID(item.getString("id"));
        // Html.fromHtml decodes entities and strips tags, so 'A &amp; B' becomes 'A & B'.
        product.setName(String.valueOf(Html.fromHtml(item.getString("name"))));
        product.setHandle(item.optString("slug"));
        product.setSku(item.optString("sku"));
        product.setProductURL(item.optString("permalink"));
        product.setDescription(item.optString("description"));
        product.setVendor("-");
        String price = item.optString("price", "0");
        // A missing price defaults to '0', and an empty one is also turned into '0'.
        product.setSellingPrice(price.isEmpty() ? "0" : price);
        String regularPrice = item.optString("regular_price");
        // An empty regular_price falls back to the selling price; a non-numeric one throws, and
        // the whole product then fails.
        product.setRetailPrice(regularPrice.isEmpty() ? product.getSellingPrice() : Float.parseFloat(regularPrice));
        List<Product2.ProductImage> images = new ArrayList<>();
        JSONArray imageArray = item.optJSONArray("images");
        for (int j = 0; imageArray != null && j < imageArray.length(); j++) {
            images.add(new Product2.ProductImage(imageArray.getJSONObject(j).getString("src")));
        }
        product.setExtraImages(images);
        product.setImageUrl(images.isEmpty() ? "" : images.get(0).url);
        // Stock counts as available unless stock_status is exactly outofstock, which includes the
        // case where the key is missing.
        product.setIsStockAvailable(!"outofstock".equals(item.optString("stock_status")));
        // The available quantity is set only when stock_quantity is present and not null.
        if (!item.isNull("stock_quantity")) {
            product.setAvailableQuantity(item.optInt("stock_quantity"));
        }
        return product;
    }
}
