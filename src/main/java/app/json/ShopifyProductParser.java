/*
 * Maps product JSON keyed by "_id" into Product2 models, with one detailed product from "product"
 * and a list from "products", mirroring ProductParser's two entry points. Image paths are joined
 * to an optional top-level "fileBaseUrl", and the first image becomes the main image. Selling
 * price comes from "price" and retail price from "compare_price", with retail falling back to the
 * selling price when compare_price can't be read. Any other failed read returns null for a single
 * product and skips the entry in a list.
 */
package app.json;

import android.text.Html;

import com.qualaro.model.AppConfig;
import com.qualaro.model.Product2;
import com.qualaro.model.ProductOption;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics2.AppUtils;
import analytics2.PriceFormatter;

public class ShopifyProductParser {
    public static Product2 parseProduct(JSONObject json) {
        Product2 product = null;
        ArrayList<Product2.ProductImage> extraImages = new ArrayList<>();
        try {
            // Without fileBaseUrl an empty prefix is used, so image paths are taken as they stand.
            String fileBaseURL = json.has("fileBaseUrl") ? json.getString("fileBaseUrl") : "";
            JSONObject response = (JSONObject) json.get("product");
            // A missing or "null" _id leaves product null, which is returned.
            if (response.isNull("_id") || response.getString("_id").equals("null")) {
            } else {
                product = new Product2();
                product.setProductID(response.getString("_id"));
                product.setName(String.valueOf(Html.fromHtml(response.getString("name"))));
                product.setDescription(response.getString("description"));
                // No model is read from this JSON, so it is blanked.
                product.setModel("");
                product.setSku(response.getString("sku"));
                product.setSellingPrice(PriceFormatter.extractNumber(response.getString("price")));

                try {
                    // When compare_price is missing or unreadable, retail equals selling price, so
                    // no discount appears.
                    product.setRetailPrice(PriceFormatter.extractNumber(response.getString("compare_price")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    product.setRetailPrice(product.getSellingPrice());
                }

                JSONArray arrImages = response.getJSONArray("images");
                ArrayList<Product2.ProductImage> ImageArrayList = new ArrayList<>();
                for (int j = 0; j < arrImages.length(); j++) {
                    JSONObject jsonObject = arrImages.getJSONObject(j);
                    // Each image object gives its "image" path joined to the base, so "/files/"
                    // and "a.jpg" give "/files/a.jpg".
                    ImageArrayList.add(new Product2.ProductImage(fileBaseURL + jsonObject.getString("image").toString()));
                }
                product.setExtraImages(ImageArrayList);
                // The first gallery image doubles as the main image; an empty gallery gives an
                // empty URL.
                if (product.getExtraImages().size()>0){
                    product.setImageUrl(product.getExtraImages().get(0).url);
                }else product.setImageUrl("");
                product.setExtraImages(ImageArrayList);
                if (response.has("seller")) {
                    product.setVendor(response.getString("seller"));
                }

                // An empty seller name is shown as "-".
                if (product.getVendor().equals("")) product.setVendor("-");
                int availableQuantity = 0;
                if (response.has("inventory_quantity")) {
                    // inventory_quantity is optional; without it the count stays 0, which means
                    // out of stock.
                    availableQuantity = Integer.parseInt(response.getString("inventory_quantity"));
                }
                // untracked inventory counts as fully available
                if (response.getString("inventory_management").equals("none")) {
                    // inventory_management must be present, or the read above throws and the
                    // product is null. With "none", a stored count of 0 still becomes
                    // MAX_CART_QUANTITY and the product shows as in stock.
                    availableQuantity = AppConfig.MAX_CART_QUANTITY;
                }
                if (availableQuantity > 0)
                    product.setIsStockAvailable(true);
                else
                    product.setIsStockAvailable(false);
                product.setAvailableQuantity(availableQuantity);

                ArrayList<ProductOption> optionsArray = new ArrayList<>();
                // The options array must be present; a missing key fails the whole parse.
                JSONArray optionsArr = response.getJSONArray("options");

                for (int i = 0; i < optionsArr.length(); i++) {
                }
                product.setOptions(optionsArray);
                // Without href the URL is set to empty rather than left unset.
                if (response.has("href")) {
                    product.setProductURL(response.getString("href"));
                } else product.setProductURL("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            product = null;
        }

        return product;
    }

    /**
     * Parses each entry in its own try, so a failing entry is logged and skipped. alias is
     * required and is stored as the handle.
     */
    public static ArrayList<Product2> parseProductList(JSONObject json) {
        Product2 product;
        ArrayList<Product2> products = new ArrayList<>();

        try {
            String fileBaseURL = json.has("fileBaseUrl") ? json.getString("fileBaseUrl") : "";
            JSONArray arr = json.getJSONArray("products");
            for (int i = 0; i < arr.length(); i++) {
                try {
                JSONObject response = arr.getJSONObject(i);
                product = new Product2();
                product.setProductID(response.getString("_id"));
                product.setName(AppUtils.fromHtml(response.getString("name")));
                product.setSku(response.getString("sku"));
                product.setHandle(response.getString("alias"));
                if (response.has("seller")) {
                    product.setVendor(response.getString("seller"));
                }
                product.setProductURL("");

                if (response.has("inventory_quantity")) {
                    // A missing inventory_quantity means 0, so the entry counts as out of stock
                    // and is hidden when HIDE_OUT_OF_STOCK is on. inventory_management is not
                    // consulted in the list.
                    product.setMaxQuantity(response.getInt("inventory_quantity"));
                } else product.setMaxQuantity(0);
                if (product.getMaxQuantity() > 0)
                    product.setIsStockAvailable(true);
                else
                    product.setIsStockAvailable(false);

                if (AppConfig.HIDE_OUT_OF_STOCK && !product.isStockAvailable()) {
                    continue;
                }
                product.setSellingPrice(PriceFormatter.extractNumber(response.getString("price")));
                try {
                    product.setRetailPrice(PriceFormatter.extractNumber(response.getString("compare_price")));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Retail falls back to the selling price, as in parseProduct.
                    product.setRetailPrice(product.getSellingPrice());
                }
                ArrayList<ProductOption> optionsArray = new ArrayList<>();
                JSONArray optionsArr = response.getJSONArray("options");

                for (int j = 0; j < optionsArr.length(); j++) {
                }
                product.setOptions(optionsArray);
                JSONArray arrImages = response.getJSONArray("images");
                ArrayList<Product2.ProductImage> ImageArrayList = new ArrayList<>();
                for (int j = 0; j < arrImages.length(); j++) {
                    JSONObject jsonObject = arrImages.getJSONObject(j);
                    ImageArrayList.add(new Product2.ProductImage(fileBaseURL + jsonObject.getString("image").toString()));
                }
                product.setExtraImages(ImageArrayList);
                // As in parseProduct, the first image becomes the main image, and an empty gallery
                // gives an empty URL.
                if (product.getExtraImages().size()>0){
                    product.setImageUrl(product.getExtraImages().get(0).url);
                }else product.setImageUrl("");
                product.setDescription(response.getString("description"));
                products.add(product);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return products;
    }
}
