/*
 * Routes store-specific work on the string AppConfig.STORE_PLATFORM: each method compares it with
 * a fixed set of platform names and takes the matching branch. applyStoreConfig copies connection
 * settings from a config response into static AppConfig fields. getShareMessage fills a translated
 * share template. The two parse methods hand JSON to a parser for each platform.
 */
package app.json;

import android.content.Context;

import app.cart.DatabaseHelper;

import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Product2;
import com.qualaro.robin.kotlin.MyApplicationKt;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import analytics2.LanguageManager;

import app.strings.DialogTexts;

/**
 * Generic store/platform related helper methods.
 */
public class StoreHelper {

    /**
     * Takes the translated template, or the bundled string resource when there is no translation,
     * and replaces the product name and app name placeholders. The product handle placeholder then
     * gets the product URL, or on the "Shopify" branch STORE_URL + "/products/" + handle, so
     * handle "red-lipstick" gives STORE_URL/products/red-lipstick.
     */
    public static String getShareMessage(Product2 product, Context activity) {
        // Stays empty if any step throws, so a failure returns "" rather than null.
        String body = "";
        try {
            String nativeShareText = activity.getString(R.string.product_page_share_body);
            String template = LanguageManager.translateOrDefault(DialogTexts.INSTANCE.getProductShareBodyKey(), nativeShareText)
                    .replace("{{product name}}", product.getName())
                    .replace("{{app name}}", AppConfig.APP_NAME);

            // The KartRocket branch and the final else fill in the same product URL; only the
            // Shopify branch builds the link itself.
            if (AppConfig.STORE_PLATFORM.equals("KartRocket"))
                body = template.replace("{{product handle}}", product.getProductURL());
            else if (AppConfig.STORE_PLATFORM.equals("Shopify"))
                body = template.replace("{{product handle}}", AppConfig.STORE_URL + "/products/" + product.getHandle());
            else
                body = template.replace("{{product handle}}", product.getProductURL());
        } catch (Exception e) {
            MyApplicationKt.recordException(e, false);

            e.printStackTrace();
        }
        return body;
    }

    /**
     * getString throws when a key is missing; the exception is recorded and the rest of that
     * branch is skipped, leaving fields assigned before it changed. A platform that matches no
     * branch changes nothing.
     */
    public static void applyStoreConfig(JSONObject response) {
        try {
            if (AppConfig.STORE_PLATFORM.equals("KartRocket")) {
                AppConfig.KR_STORE_BASE_URL = response.getString("kartrocketStoreBaseUrl");
                AppConfig.KR_STORE_KEY = response.getString("kartrocketStoreKey");
            } else if (AppConfig.STORE_PLATFORM.equals("Shopify")) {
                AppConfig.SHOPIFY_DOMAIN = response.getString("shopifyDomain");
                AppConfig.SHOPIFY_CHANNEL_ID = response.getString("shopifyChannelId");
                AppConfig.SHOPIFY_STOREFRONT_ACCESSTOKEN = response.getString("shopifyApiKey");
                // This optional key overwrites the access token read from shopifyApiKey just
                // above, so it wins when both are present.
                if (response.has("shopify_storefront_accesstoken"))
                    AppConfig.SHOPIFY_STOREFRONT_ACCESSTOKEN = response.getString("shopify_storefront_accesstoken");
                if (response.has("shopify_store_id")) {
                    AppConfig.SHOPIFY_STORE_ID = response.getString("shopify_store_id");
                }
            } else if (AppConfig.STORE_PLATFORM.equals("WooCommerce")) {
                AppConfig.WOOCOMMERCE_BASE_URL = response.getString("wc_base_url");
                AppConfig.WOO_ACCESS_KEY = response.getString("wc_consumer_key");
                AppConfig.WOO_ACCESS_SECRET = response.getString("wc_consumer_secret");
            } else if (AppConfig.STORE_PLATFORM.equals("Opencart")) {
                AppConfig.OPENCART_URL = response.getString("opencart_url");
                AppConfig.OPENCART_KEY = response.getString("opencart_key");
            } else if (AppConfig.STORE_PLATFORM.equals("StoreHippo")) {
                AppConfig.STOREHIPPO_URL = response.getString("storehippo_url");
                AppConfig.STOREHIPPO_KEY = response.getString("storehippo_key");
            }
        } catch (Exception e) {
            MyApplicationKt.recordException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the platform matches none of the five names.
     */
    public static Product2 parseProduct(JSONObject object) {
        Product2 product2 = null;
        if (AppConfig.STORE_PLATFORM.equals("KartRocket")) {
            product2 = ProductJsonParser.parseProduct(object);
        } else if (AppConfig.STORE_PLATFORM.equals("Shopify")) {
            product2 = ProductJsonParser2.parseProduct(object);
        } else if (AppConfig.STORE_PLATFORM.equals("WooCommerce")) {
            product2 = StringUtils2.parseProduct(object);
        } else if (AppConfig.STORE_PLATFORM.equals("Opencart")) {
            product2 = ProductParser.parseProduct(object);
        } else if (AppConfig.STORE_PLATFORM.equals("StoreHippo")) {
            product2 = ShopifyProductParser.parseProduct(object);
        }
        return product2;
    }

    /**
     * The list starts empty, so an unmatched platform yields an empty list rather than null;
     * dbHelper is not read here, and isSummaryProduct only picks the parser on the KartRocket
     * branch.
     */
    public static List<Product2> parseProductList(JSONObject object, DatabaseHelper dbHelper, boolean isSummaryProduct) {
        List<Product2> productList = new ArrayList<>();
        if (AppConfig.STORE_PLATFORM.equals("Shopify")) {
            productList = ProductJsonParser2.parseProducts(object);
        } else if (AppConfig.STORE_PLATFORM.equals("KartRocket")) {
            productList = isSummaryProduct ? ProductJsonParser.parseProductSummaries(object)
                    : ProductJsonParser.parseProductList(object);
        } else if (AppConfig.STORE_PLATFORM.equals("WooCommerce")) {
            productList = StringUtils2.parseProductList(object);
        } else if (AppConfig.STORE_PLATFORM.equals("Opencart")) {
            productList = ProductParser.parseProductList(object);
        } else if (AppConfig.STORE_PLATFORM.equals("StoreHippo")) {
            productList = ShopifyProductParser.parseProductList(object);
        }

        // Filters are read from the same response after product parsing, on every platform, but
        // only when sortFilterEnabled is set.
        if (AppSettings.sortFilterEnabled) {
            StoreJsonParser.parseFiltersIfPresent(object);
        }
        return productList;
    }
}
