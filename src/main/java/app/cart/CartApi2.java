/*
 * Calls the store's cart JSON endpoints off the main thread and delivers each result on the main
 * thread. Every public method hands a request to run, which executes it on a new thread, logs any
 * exception, and posts success or failure to the callback through the main looper. fetchCartObject
 * rebuilds the remote cart from local products in three steps: it clears the cart, adds all the
 * items, then reads the cart back.
 */
package app.cart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qualaro.model.AppConfig;
import com.qualaro.model.Product2;
import com.qualaro.robin.kotlin.MyApplicationKt;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics2.AppUtils;
import app.json.ResultCallback;
import app.net.ApiClient;

public class CartApi2 {

    public static void clearCart(ResultCallback<JSONObject> callback) {
        run(() -> ApiClient.postJson(AppConfig.STORE_URL + "/cart/clear.js", null, new JSONObject()), callback);
    }

    public static void fetchToken(boolean browserAgent, ResultCallback<JSONObject> callback) {
        run(() -> {
            JSONObject headers = new JSONObject();
            if (browserAgent) {
                // With browserAgent set, the request carries a desktop browser User-Agent header;
                // otherwise the headers object is sent empty.
                headers.put("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36");
            }
            return ApiClient.getJson(AppConfig.STORE_URL + "/cart.js", headers);
        }, callback);
    }

    public static void fetchCartObject(Context context, List<Product2> products, ResultCallback<JSONObject> callback) {
        run(() -> {
            // Clears first so the remote cart ends up holding only the given products; the result
            // of this call is not checked.
            ApiClient.postJson(AppConfig.STORE_URL + "/cart/clear.js", null, new JSONObject());
            JSONArray items = new JSONArray();
            for (Product2 product : products) {
                JSONObject item = new JSONObject();
                // Each item's variant id comes from parsing the product's option string.
                item.put("id", AppUtils.parseVariantId(product.optionString));
                item.put("quantity", product.quantity);
                if (product.customAttributes != null) {
                    // Custom attributes are sent as line-item properties only when present.
                    item.put("properties", product.customAttributes);
                }
                items.put(item);
            }
            // A null add response ends the request with null, which run turns into onFailure.
            if (ApiClient.postJson(AppConfig.STORE_URL + "/cart/add.js", null, new JSONObject().put("items", items)) == null) {
                return null;
            }
            return ApiClient.getJson(AppConfig.STORE_URL + "/cart.js", null);
        }, callback);
    }

    private static void run(Callable<JSONObject> request, ResultCallback<JSONObject> callback) {
        new Thread(() -> {
            // Stays null when the request throws, so a thrown exception and a null response both
            // end in onFailure with the same message.
            JSONObject result = null;
            try {
                result = request.call();
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
            }
            final JSONObject response = result;
            // The callback always runs on the main thread, so it can update views directly.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (response == null) {
                    callback.onFailure("Error while fetching json data");
                } else {
                    callback.onSuccess(response);
                }
            });
        }).start();
    }
}
