/*
 * Reads, adds and removes the signed-in user's wishlist items through the store's v4 wishlist
 * endpoints. Each request builds a query URL from the URL-encoded user email and the app id. It
 * puts the hex SHA-256 of that full URL in an Authorization header and posts it with
 * StoreApi.postJsonRequest. A response counts as successful only when "status" equals "success",
 * ignoring case. Fetched items are mapped into Product2 objects for a WishlistListener, while add
 * and remove share one private helper that reports to a WishlistCallback.
 */
package app.cart.limits;

import android.util.Log;

import com.qualaro.model.AppConfig;
import com.qualaro.model.Product2;
import com.qualaro.model.UserSession;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics2.AppUtils;

import app.json.ResultCallback;
import app.json.StoreApi;

public class GrowaveWishlist {

    // ─── Callback for add/remove ────────────────────────────────────────────

    public interface WishlistCallback {
        void success();
        void failure();
    }

    // ─── Fetch wishlist from Growave ────────────────────────────────────────

    public static void fetchWishlist(final WishlistListener listener) {
        // With no signed-in user there is no email to query, so this returns without calling the
        // listener at all; a caller waiting for onLoaded or onFailure gets neither.
        if (UserSession.getCurrentUser() == null) return;

        String url = AppConfig.BASE_API_URL + "/v4/wishlist/getwishlist?email="
                + BoldSubscriptionWidget.encodeParam(UserSession.getCurrentUser().email)
                + "&appid=" + AppConfig.APP_ID;
        Log.d("Growave URL ...", url);
        JSONObject headerJson = new JSONObject();
        try {
            // The header is the hash of the exact URL string, so the URL must be complete before
            // this line. If hashing or the put throws, the catch below only prints it and the
            // listener is never called.
            headerJson.put("Authorization", AppUtils.bytesToHex(AppUtils.sha256(url)));
            StoreApi.postJsonRequest(url, headerJson, new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject json) {
                    try {
                        // A response without a "status" key triggers neither onLoaded nor
                        // onFailure, only the log line below.
                        if (json.has("status")) {
                            ArrayList<Product2> products = new ArrayList<>();
                            String shareUrl = "";
                            if (json.optString("status").equalsIgnoreCase("success")) {
                                if (json.has("data")) {
                                    JSONArray items = json.getJSONArray("data");
                                    for (int i = 0; i < items.length(); i++) {
                                        JSONObject item = items.getJSONObject(i);
                                        Product2 product = new Product2();
                                        // optString returns an empty string for a missing key, so
                                        // a partial item still becomes a Product2. The Growave
                                        // "variant_id" is stored in the option string.
                                        product.setProductID(item.optString("productId"));
                                        product.setName(item.optString("title"));
                                        product.setImageUrl(item.optString("image"));
                                        product.setHandle(item.optString("handle"));
                                        product.setOptionString(item.optString("variant_id"));
                                        products.add(product);
                                    }
                                }
                                if (json.has("share_url")) {
                                    shareUrl = json.optString("share_url");
                                }
                                // A success without "data" still reports an empty list, and
                                // shareUrl stays empty when "share_url" is absent.
                                listener.onLoaded(products, shareUrl);
                            } else {
                                listener.onFailure();
                            }
                        }
                        Log.d("GrowaveWishlist-Success", json.toString());
                    } catch (Exception e) {
                        listener.onFailure();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                    listener.onFailure();
                    Log.d("GrowaveWishlist-Failure", error);
                }
            });
        } catch (NoSuchAlgorithmException | JSONException e) {
            e.printStackTrace();
        }
    }

    // ─── Private helper for add/remove ──────────────────────────────────────

    private static void sendWishlistRequest(String productId, String variantId,
                                            String action, final WishlistCallback callback) {
        if (UserSession.getCurrentUser() == null) return;

        String url;
        // A null variantId leaves out the variant_id parameter. Unlike the email, productId and
        // variantId are appended without encoding.
        if (variantId != null) {
            url = AppConfig.BASE_API_URL + "/v4/wishlist/" + action
                    + "?email=" + BoldSubscriptionWidget.encodeParam(UserSession.getCurrentUser().email)
                    + "&product_id=" + productId
                    + "&variant_id=" + variantId
                    + "&appid=" + AppConfig.APP_ID;
        } else {
            url = AppConfig.BASE_API_URL + "/v4/wishlist/" + action
                    + "?email=" + BoldSubscriptionWidget.encodeParam(UserSession.getCurrentUser().email)
                    + "&product_id=" + productId
                    + "&appid=" + AppConfig.APP_ID;
        }
        Log.d("Growave URL ...", url);
        JSONObject headerJson = new JSONObject();
        try {
            headerJson.put("Authorization", AppUtils.bytesToHex(AppUtils.sha256(url)));
            StoreApi.postJsonRequest(url, headerJson, new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject json) {
                    try {
                        // As in fetchWishlist, a response lacking "status" calls neither success
                        // nor failure.
                        if (json.has("status")) {
                            if (json.optString("status").equalsIgnoreCase("success")) {
                                callback.success();
                            } else {
                                callback.failure();
                            }
                        }
                        Log.d("GrowaveWish-Success", json.toString());
                    } catch (Exception e) {
                        callback.failure();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                    callback.failure();
                    Log.d("GrowaveWish-Failure", error);
                }
            });
        } catch (NoSuchAlgorithmException | JSONException e) {
            e.printStackTrace();
        }
    }

    // ─── Public convenience methods ─────────────────────────────────────────

    public static void addToWishlist(String productId, String variantId, WishlistCallback callback) {
        // The action string becomes the endpoint path segment, so the add and remove requests
        // differ only in this segment.
        sendWishlistRequest(productId, variantId, "addproducttowishlist", callback);
    }

    public static void removeFromWishlist(String productId, String variantId, WishlistCallback callback) {
        sendWishlistRequest(productId, variantId, "removeproductfromwishlist", callback);
    }

    // ─── Listener for fetch ─────────────────────────────────────────────────

    public interface WishlistListener {
        void onLoaded(ArrayList<Product2> products, String shareUrl);
        void onFailure();
    }
}
