/*
 * Wraps the store backend's HTTP endpoints for the app and turns their JSON replies into models,
 * callbacks and shared settings. Asynchronous entry points create one AsyncTask per call. Its
 * doInBackground does the request and stores the reply in a field, and its onPostExecute hands
 * that value to a listener on the main thread. The public methods then map the value onto
 * ResultCallback.onSuccess or onFailure. The synchronous methods (checkPincode,
 * fetchCollectionProducts, fetchProductByHandle, the search, vendor and by-ids fetches) instead
 * return ApiClient's JSONObject on the caller's thread. Addresses are built from
 * AppConfig.BASE_API_URL and AppConfig.APP_ID, and several tasks also write results into static
 * fields of AppSettings, AppConfig and CartActivity while parsing.
 */
package app.json;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.Gson;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.DeliveryArea;
import com.qualaro.model.NotificationItem;
import com.qualaro.model.Order;
import com.qualaro.model.Product2;
import com.qualaro.model.UserSession;
import com.qualaro.robin.activity.CartActivity;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.kotlin.data.model.response.CartWebViewBannerResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics2.AppUtils;
import analytics2.LanguageManager;
import app.cart.PreferenceStore;
import app.dialog.DialogHelper;
import app.net.ApiClient;

/**
 * StoreApi declares no fields of its own. Each task object it creates serves exactly one execute
 * call, because an AsyncTask instance cannot be executed twice.
 */
public class StoreApi {
    /**
     * These are the callbacks the tasks invoke from onPostExecute, so implementations run on the
     * main thread. Each task calls only the method matching its payload. EmptyResponseListener
     * supplies no-op bodies so callers override just the one they need.
     */
    private interface ResponseListener {
        void onProductListsLoaded(List<Product2> products, List<Product2> krProducts);

        void onZipcodeResult(JSONObject result);

        void onJsonResult(JSONObject result);

        void onProductLoaded(Product2 p);

        void onListLoaded(List<Product2> products);

        void onNotificationsLoaded(List<NotificationItem> notificationItems);
    }

    public interface ProductCallback {
        void onProductLoaded(Product2 product);
    }

    /**
     * The task is started with no execute arguments, because the product to look up travels in the
     * constructor. The lambda forwards whatever onPostExecute produces. When no reply arrived,
     * that is a new empty Product2 rather than null.
     */
    public static void fetchShopifyProduct(Product2 temp, final ProductCallback callback) {
        new ShopifyProductTask(p -> deliverProduct(callback, p), temp).execute();
    }

    /**
     * Posts through PostJsonTask and classifies the reply. A null reply, or one without a status
     * key, is a failure with a generic text. Status "failure" passes the server's message to
     * onFailure, and any other status value counts as success. If a failure reply lacks message,
     * getString throws, the exception is logged, and neither callback method runs.
     */
    public static void requestWithStatus(String str, JSONObject jSONObject, JSONObject jSONObject2, ResultCallback<JSONObject> callback) {
        new PostJsonTask(jSONObject, jSONObject2, new EmptyResponseListener() {
            @Override
            public void onJsonResult(JSONObject result) {
                try {
                    if (result == null) {
                        callback.onFailure("Error while fetching json data");
                    } else if (result.has("status")) {
                        if (result.getString("status").equals("failure")) {
                            callback.onFailure(result.getString("message"));
                        } else {
                            callback.onSuccess(result);
                        }
                    } else {
                        callback.onFailure("Error while fetching json data");
                    }
                } catch (Exception ex) {
                    MyApplicationKt.logException(ex,false);
                    ex.printStackTrace();
                }
            }
        }).execute(str);
    }

    /**
     * Works like requestWithStatus but is keyed on "success". The value is read as text and
     * compared with "false". For example, {"success":true} reaches onSuccess, and
     * {"success":false,"message":"x"} reaches onFailure("x"). A reply with no success key fails
     * with the generic text.
     */
    public static void requestWithSuccessFlag(String str, JSONObject jSONObject, JSONObject jSONObject2, ResultCallback<JSONObject> callback) {
        new PostJsonTask(jSONObject, jSONObject2, new EmptyResponseListener() {
            @Override
            public void onJsonResult(JSONObject result) {
                try {
                    if (result == null) {
                        callback.onFailure("Error while fetching json data");
                    } else if (result.has("success")) {
                        if (result.getString("success").equals(Boolean.FALSE.toString())) {
                            callback.onFailure(result.getString("message"));
                        } else {
                            callback.onSuccess(result);
                        }
                    } else {
                        callback.onFailure("Error while fetching json data");
                    }
                } catch (Exception ex) {
                    MyApplicationKt.logException(ex,false);
                    ex.printStackTrace();
                }
            }
        }).execute(str);
    }

    /**
     * The reply is reduced to its message text via optString. A null reply is a failure. A
     * non-null reply without a message key reaches neither onSuccess nor onFailure, so callers
     * waiting on the callback hear nothing in that case.
     */
    public static void postMessage(String str, JSONObject jSONObject, JSONObject jSONObject2, ResultCallback<String> callback) {
        new PostMessageTask(jSONObject, jSONObject2, new EmptyResponseListener() {
            @Override
            public void onJsonResult(JSONObject result) {
                if (result == null) {
                    callback.onFailure("Error while fetching json data");
                } else if (result.has("message")) {
                    callback.onSuccess(result.optString("message"));
                }
            }
        }).execute(str);
    }

    /**
     * Handles the reply the same way as postMessage but runs through MessageRequestTask. The same
     * silent case applies: a reply that has no message key produces no callback.
     */
    public static void requestMessage(String str, JSONObject jSONObject, JSONObject jSONObject2, ResultCallback<String> callback) {
        new MessageRequestTask(jSONObject, jSONObject2, new EmptyResponseListener() {
            @Override
            public void onJsonResult(JSONObject result) {
                if (result == null) {
                    callback.onFailure("Error while fetching json data");
                } else if (result.has("message")) {
                    callback.onSuccess(result.optString("message"));
                }
            }
        }).execute(str);
    }

    /**
     * Delegates with null as the first JSONObject. PostJsonTask therefore stores no body and
     * receives the given object in its second (headers) slot.
     */
    public static void requestWithStatusOnly(String str, JSONObject jSONObject, ResultCallback<JSONObject> callback) {
        requestWithStatus(str, null, jSONObject, callback);
    }

    /**
     * SessionRequestTask sends the request with ApiClient.putJson. Success requires a
     * session_token key, and the whole reply object, not just the token, is passed to onSuccess.
     * Null or a reply without the key yields onFailure("Error").
     */
    public static void requestSessionToken(String str, JSONObject jSONObject, JSONObject jSONObject2, ResultCallback<JSONObject> callback) {
        new SessionRequestTask(jSONObject, jSONObject2, new EmptyResponseListener() {
            @Override
            public void onJsonResult(JSONObject result) {
                try {
                    if (result == null) {
                        callback.onFailure("Error");
                    } else if (result.has("session_token")) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure("Error");
                    }
                } catch (Exception ex) {
                    MyApplicationKt.logException(ex,false);
                    ex.printStackTrace();
                }
            }
        }).execute(str);
    }

    /**
     * Success is decided only by the presence of device_id in the reply, and the full reply object
     * goes to onSuccess. Because DeviceRequestTask's constructor takes headers before body, the
     * first JSONObject given here lands in the task's headers field.
     */
    public static void registerDevice(String str, JSONObject jSONObject, JSONObject jSONObject2, ResultCallback<JSONObject> callback) {
        new DeviceRequestTask(jSONObject, jSONObject2, new EmptyResponseListener() {
            @Override
            public void onJsonResult(JSONObject result) {
                try {
                    if (result == null) {
                        callback.onFailure("Error");
                    } else if (result.has("device_id")) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure("Error");
                    }
                } catch (Exception ex) {
                    MyApplicationKt.logException(ex,false);
                    ex.printStackTrace();
                }
            }
        }).execute(str);
    }

    /**
     * Synchronous: the request runs on the calling thread and its JSONObject is returned directly.
     */
    public static JSONObject getProductsByIds(String ids) {
        return requestProductsByIds(ids);
    }

    /**
     * Synchronous pincode lookup. Both values are inserted into the query as given, without
     * URLEncoder, unlike handle, query and vendor in the product fetches below.
     */
    public static JSONObject checkPincode(String str, String str2) {
        return ApiClient.getJsonPath(AppConfig.BASE_API_URL + "/v0.6/pincodecheck?productid=" + str + "&pincode=" + str2 + "&appid=" + AppConfig.APP_ID);
    }

    /**
     * onDeliveryAreas exists only on EmptyResponseListener, not on ResponseListener, which is why
     * DeliveryAreasTask is typed on that class. The task starts with an empty list, so every
     * outcome, including a failed request, arrives through onSuccess.
     */
    public static void fetchDeliveryAreas(ResultCallback<List<DeliveryArea>> callback) {
        new DeliveryAreasTask(new EmptyResponseListener() {
            @Override
            public void onDeliveryAreas(List<DeliveryArea> areas) {
                callback.onSuccess(areas);
            }
        }).execute();
    }

    /**
     * str becomes the day parameter of the slots query. A non-null area adds its zipcode and name.
     * Errors, like those for delivery areas, arrive as an empty list through onSuccess.
     */
    public static void fetchDeliverySlots(final String str, final DeliveryArea area, final ResultCallback<List<String>> callback) {
        new DeliverySlotsTask(new EmptyResponseListener() {
            @Override
            public void onDeliverySlots(List<String> slots) {
                callback.onSuccess(slots);
            }
        }, area).execute(str);
    }

    /**
     * str is the app install timestamp. It is passed through the task constructor because
     * NotificationsTask ignores execute arguments. A null list from the task, meaning no reply,
     * becomes onFailure, while an empty parsed list is still success.
     */
    public static void fetchNotifications(String str, final ResultCallback<List> callback) {
        new NotificationsTask(str, new EmptyResponseListener() {
            @Override
            public void onNotificationsLoaded(List<NotificationItem> notificationItems) {
                if (notificationItems == null) {
                    callback.onFailure("Error while fetching json data");
                } else {
                    callback.onSuccess(notificationItems);
                }
            }
        }).execute();
    }

    /**
     * This constructor stores a body. A non-null jSONObject makes doInBackground call
     * ApiClient.getJson with it, while null falls back to getJsonPath. Any non-null reply counts
     * as success without its content being inspected.
     */
    public static void postJsonRequest(String str, JSONObject jSONObject, ResultCallback<JSONObject> callback) {
        new JsonRequestTask(jSONObject, new EmptyResponseListener() {
            @Override
            public void onJsonResult(JSONObject result) {
                if (result == null) {
                    callback.onFailure("Error while fetching json data");
                } else {
                    callback.onSuccess(result);
                }
            }
        }).execute(str);
    }

    /**
     * No body is stored, so doInBackground always takes the ApiClient.getJsonPath branch.
     */
    public static void getJson(String str, ResultCallback<JSONObject> callback) {
        new JsonRequestTask(new EmptyResponseListener() {
            @Override
            public void onJsonResult(JSONObject result) {
                if (result == null) {
                    callback.onFailure("Error while fetching json data");
                } else {
                    callback.onSuccess(result);
                }
            }
        }).execute(str);
    }

    /**
     * str is the customer id, not a URL, and OrdersTask builds the get_orders address from it. A
     * non-null reply is parsed into orders by ProductJsonParser2.parseOrders inside onPostExecute,
     * that is, on the main thread.
     */
    public static void fetchOrders(String str, final ResultCallback<List<Order>> callback) {
        new OrdersTask(new EmptyResponseListener() {
            @Override
            public void onJsonResult(JSONObject result) {
                if (result == null) {
                    callback.onFailure("Error while fetching json data");
                } else {
                    callback.onSuccess(ProductJsonParser2.parseOrders(result));
                }
            }
        }).execute(str);
    }

    /**
     * This is a one-way request with no caller callback. AppSettings.deviceId is read at call
     * time, and the reply is only printed to standard output.
     */
    public static void addTagsToOrder(String orderId) {
        String url = AppConfig.BASE_API_URL + "/add_tags_to_order?appid=" + AppConfig.APP_ID + "&order_id=" + orderId + "&device_id=" + AppSettings.deviceId;
        new JsonRequestTask(new EmptyResponseListener() {
            @Override
            public void onJsonResult(JSONObject result) {
                System.out.println("success===" + result);
            }
        }).execute(url);
    }

    /**
     * Differs from addTagsToOrder only in passing orderId through AppUtils.extractOrderId before
     * building the address. The reply is discarded.
     */
    public static void addTagsToOrderEncoded(String orderId) {
        String url = AppConfig.BASE_API_URL + "/add_tags_to_order?appid=" + AppConfig.APP_ID + "&order_id=" + AppUtils.extractOrderId(orderId) + "&device_id=" + AppSettings.deviceId;
        new JsonRequestTask(new EmptyResponseListener() {
            @Override
            public void onJsonResult(JSONObject result) {

            }
        }).execute(url);
    }

    /**
     * The two strings are passed in reverse order to execute. ProductTask sees str2 as params[0],
     * the id or handle, and str as params[1], the lookup mode. For example,
     * fetchProduct("product_handle", "red-cap", cb) requests /v2/product?handle=red-cap, and any
     * other str requests by productid. A null product, from no reply, a parse miss or an
     * exception, becomes onFailure.
     */
    public static void fetchProduct(String str, String str2, final ResultCallback<Product2> callback) {
        new ProductTask(new EmptyResponseListener() {
            @Override
            public void onProductLoaded(Product2 p) {
                if (p != null) {
                    callback.onSuccess(p);
                } else {
                    callback.onFailure("Could not fetch the product");
                }
            }
        }).execute(str2, str);
    }

    /**
     * The try covers only creating and starting the task. Exceptions thrown later inside the
     * listener, on the main thread, are not caught here. Both outcomes are forwarded:
     * onProductListsLoaded when a reply arrived, and onListLoaded(null) when there was none.
     */
    public static void fetchProductsById(String str, final EmptyResponseListener listener) {
        try {
            new ProductsByIdTask(new EmptyResponseListener() {
                @Override
                public void onListLoaded(List<Product2> products) {
                    listener.onListLoaded(products);
                }

                @Override
                public void onProductListsLoaded(List<Product2> products, List<Product2> krProducts) {
                    listener.onProductListsLoaded(products, krProducts);
                }
            }).execute(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value passed on comes from the task's primitive flag. It is false both for an ineligible
     * reply and for any error while checking, so callers cannot tell the two apart.
     */
    public static void checkReviewEligible(String productId, final ResultCallback<Boolean> callback) {
        new ReviewEligibilityTask(new BooleanListener() {
            @Override
            public void onResult(Boolean value) {
                callback.onSuccess(value);
            }
        }).execute(productId);
    }

    /**
     * onSuccess receives whatever StoreJsonParser.parseProductRating returns, and no path here
     * calls onFailure.
     */
    public static void fetchReviews(final String productId, final ResultCallback<Product2> callback) {
        try {
            new ReviewsTask(new EmptyResponseListener() {
                @Override
                public void onProductLoaded(Product2 p) {
                    callback.onSuccess(p);
                }
            }).execute(productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous collection page fetch. collectionid is appended after the shared query from
     * buildProductsUrl. language_code is added only when multi-language is enabled and the current
     * language code is non-empty.
     */
    public static JSONObject fetchCollectionProducts(String collectionId, Integer page, String filter, String sort, String cursor) {
        String url = buildProductsUrl(page, filter, sort, cursor, null);
        url += "&collectionid=" + collectionId;
        if (AppSettings.multiLanguageEnabled && LanguageManager.getLanguage2().length() > 0) {
            url += "&language_code=" + LanguageManager.getLanguage2();
        }
        return ApiClient.getJsonPath(url);
    }

    /**
     * Needs a signed-in user: a null current user throws inside the outer try, and the refresh is
     * skipped with only a stack trace.
     */
    public static void refreshStoreCredits() {
        try {
            String customerId = AppUtils.extractCustomerId(UserSession.getCurrentUser().id);
            String url = AppConfig.BASE_API_URL + "/v1/get_store_credits?appid=" + AppConfig.APP_ID + "&customer_id=" + customerId;
            StoreApi.getJson(url, new ResultCallback<JSONObject>() {
                @Override
                @SuppressLint("NewApi")
                public void onSuccess(JSONObject response) {
                    // current_points is read as text and parsed. For example, "120.5" becomes
                    // 120.5f in currentRewardPoints. A missing key or non-numeric text is printed
                    // and leaves the previous value in place.
                    try {
                        String credits = response.getString("current_points");
                        UserSession.getCurrentUser().currentRewardPoints = Float.parseFloat(credits);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String str) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any non-null store-data reply is success. Null reaches onFailure with the text "invalid".
     */
    public static void fetchStoreData(final ResultCallback<JSONObject> callback) {
        new StoreDataTask(new EmptyResponseListener() {
            @Override
            public void onJsonResult(JSONObject result) {
                if (result == null) {
                    callback.onFailure("invalid");
                } else {
                    callback.onSuccess(result);
                }
            }
        }).execute();
    }

    /**
     * Builds the shared product query, then adds the URL-encoded handle; for example, "summer
     * sale" is sent as summer+sale. If encoding failed, the handle would be left out rather than
     * the call aborted.
     */
    public static JSONObject fetchProductByHandle(String handle, Integer page, String filter, String sort, String cursor, String deeplinkUrlParams) {
        String url = buildProductsUrl(page, filter, sort, cursor, deeplinkUrlParams);
        try {
            url += "&handle=" + URLEncoder.encode(handle, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        if (AppSettings.multiLanguageEnabled && LanguageManager.getLanguage2().length() > 0) {
            url += "&language_code=" + LanguageManager.getLanguage2();
        }
        try {
            // Deeplink parameters are sent Base64-encoded with NO_WRAP, so no line breaks enter
            // the URL; for example, "a=b" is sent as YT1i. The current IS_INITIAL_FILTER value is
            // sent and then cleared. Only the first deeplink request after the flag is set carries
            // initial=true, and later ones send false until it is set again.
            if (deeplinkUrlParams != null && !deeplinkUrlParams.isEmpty()) {
                String encoded = Base64.encodeToString(deeplinkUrlParams.getBytes("UTF-8"), Base64.NO_WRAP);
                url += "&initial=" + AppConfig.IS_INITIAL_FILTER + "&deeplink_url_params=" + encoded;
                AppConfig.IS_INITIAL_FILTER = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ApiClient.getJsonPath(url);
    }

    /**
     * isPredictiveSearch is unboxed, so it must not be null; true adds suggestion_call=true. The
     * query is URL-encoded, so "a&b" is sent as a%26b instead of splitting the query string.
     */
    public static JSONObject searchProducts(String query, Integer page, String filter, String sort, String cursor, Boolean isPredictiveSearch) {
        String url = buildProductsUrl(page, filter, sort, cursor, null);
        try {
            url += "&q=" + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        if (AppSettings.multiLanguageEnabled && LanguageManager.getLanguage2().length() > 0) {
            url += "&language_code=" + LanguageManager.getLanguage2();
        }
        if (isPredictiveSearch) {
            url += "&suggestion_call=true";
        }
        return ApiClient.getJsonPath(url);
    }

    /**
     * Plain search: it delegates with isPredictiveSearch false, so no suggestion_call parameter is
     * sent.
     */
    public static JSONObject searchProductsDefault(String query, Integer page, String filter, String sort, String cursor) {
        return searchProducts(query, page, filter, sort, cursor, false);
    }

    /**
     * Vendor lookup over the shared product query. The vendor is URL-encoded and the same
     * language_code rule applies.
     */
    public static JSONObject fetchProductsByVendor(String vendor, Integer page, String filter, String sort, String cursor) {
        String url = buildProductsUrl(page, filter, sort, cursor, null);
        try {
            url += "&vendor=" + URLEncoder.encode(vendor, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        if (AppSettings.multiLanguageEnabled && LanguageManager.getLanguage2().length() > 0) {
            url += "&language_code=" + LanguageManager.getLanguage2();
        }
        return ApiClient.getJsonPath(url);
    }

    /**
     * ids go into the query exactly as given, so callers format the list the endpoint expects.
     */
    private static String buildProductsByIdUrl(String ids) {
        return AppConfig.BASE_API_URL + "/v1/fetchProducts/withID?appid=" + AppConfig.APP_ID + "&ids=" + ids;
    }

    /**
     * Builds the common query for /v3/products. cursor and filter must be non-null, because their
     * lengths are read outside any try. page and sort are concatenated as they are, so a null
     * shows up as the text "null". An empty cursor is omitted, and a filter of one character is
     * dropped; only longer filters are encoded and sent. For example, page 2, sort "price", cursor
     * "" and filter "" give <base>/v3/products?page=2&appid=<app id>&sort=price. A deviceid
     * parameter is added when findifyEnabled is set.
     */
    private static String buildProductsUrl(Integer page, String filter, String sort, String cursor, String deeplinkUrlParams) {
        String url = AppConfig.BASE_API_URL + "/v3/products";
        url += "?page=" + page;
        url += "&appid=" + AppConfig.APP_ID;
        url = url + "&sort=" + sort;
        if (cursor.length() > 0) {
            url = url + "&cursor=" + cursor;
        }
        if (filter.length() > 1) {
            try {
                url = url + "&filter=" + URLEncoder.encode(filter, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (AppSettings.findifyEnabled) {
            url += "&deviceid=" + AppSettings.deviceId;
        }
        return url;
    }

    /**
     * Synchronous by-ids fetch on the caller's thread. The asynchronous ProductsByIdTask builds
     * the same address itself instead of calling this.
     */
    public static JSONObject requestProductsByIds(String ids) {
        String url = buildProductsByIdUrl(ids);
        return ApiClient.getJsonPath(url);
    }

    /**
     * json is the request body as JSON text, which AvailabilityTask parses on its background
     * thread. The wrapper forwards both the list result and the null-list signal for a missing
     * reply.
     */
    public static void fetchAvailability(String json, final EmptyResponseListener listener) {
        new AvailabilityTask(new EmptyResponseListener() {
            @Override
            public void onListLoaded(List<Product2> products) {
                listener.onListLoaded(products);
            }

            @Override
            public void onProductListsLoaded(List<Product2> products, List<Product2> krProducts) {
                listener.onProductListsLoaded(products, krProducts);
            }
        }).execute(json);
    }

    /**
     * Forwards results the same way as fetchAvailability but through CheckoutMinMaxTask. That task
     * adds the availabilty=zapiet parameter and parses the data with parseVariantStock.
     */
    public static void fetchAvailabilityWithMinMax(String json, final EmptyResponseListener listener) {
        new CheckoutMinMaxTask(new EmptyResponseListener() {

            @Override
            public void onListLoaded(List<Product2> products) {
                listener.onListLoaded(products);
            }

            @Override
            public void onProductListsLoaded(List<Product2> products, List<Product2> krProducts) {
                listener.onProductListsLoaded(products, krProducts);
            }
        }).execute(json);
    }

    /**
     * Calls the no-op base method first, then forwards the result. The result is null when the
     * request failed or the parameters were not valid JSON.
     */
    public static void validateZipcode(String params, final EmptyResponseListener listener) {
        new ZipcodeValidateTask(new EmptyResponseListener() {
            @Override
            public void onZipcodeResult(JSONObject result) {
                super.onZipcodeResult(result);
                listener.onZipcodeResult(result);
            }
        }).execute(params);
    }

    /**
     * General-purpose JSON task that picks the ApiClient helper by whether a body was given.
     * result is written in doInBackground and read in onPostExecute. AsyncTask runs these two in
     * order and makes the background write visible to the main thread, so the field needs no extra
     * locking.
     */
    public static class JsonRequestTask extends AsyncTask<String, Integer, Void> {
        JSONObject body;
        ResponseListener listener;
        JSONObject result;

        public JsonRequestTask(ResponseListener listener) {
            this.listener = listener;
        }

        public JsonRequestTask(JSONObject body, ResponseListener listener) {
            this.listener = listener;
            this.body = body;
        }

        protected Void doInBackground(String... params) {
            // Only params[0] is read, so execute must be given at least one URL, or the array
            // access throws.
            String url = params[0];
            if (body == null) {
                result = ApiClient.getJsonPath(url);
                return null;
            }
            result = ApiClient.getJson(url, body);
            return null;
        }

        protected void onPostExecute(Void r) {
            listener.onJsonResult(result);
        }
    }

    /**
     * POST task used by requestWithStatus and requestWithSuccessFlag. Its constructor is private,
     * so only StoreApi can create it.
     */
    public static class PostJsonTask extends AsyncTask<String, Integer, Void> {
        JSONObject body;
        JSONObject headers;
        ResponseListener listener;
        JSONObject result;

        private PostJsonTask(JSONObject body, JSONObject headers, ResponseListener listener) {
            this.listener = listener;
            this.body = body;
            this.headers = headers;
        }

        protected Void doInBackground(String... params) {
            result = ApiClient.postJson(params[0], body, headers);
            return null;
        }

        protected void onPostExecute(Void r) {
            listener.onJsonResult(result);
        }
    }

    /**
     * POST task behind postMessage. Its reply, or null, is delivered to the listener unparsed.
     */
    public static class PostMessageTask extends AsyncTask<String, Integer, Void> {
        JSONObject body;
        JSONObject headers;
        ResponseListener listener;
        JSONObject result;

        public PostMessageTask(JSONObject body, JSONObject headers, ResponseListener listener) {
            this.body = body;
            this.headers = headers;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(String... params) {
            result = ApiClient.postJson(params[0], headers, body);
            return null;
        }

        @Override
        protected void onPostExecute(Void r) {
            listener.onJsonResult(result);
        }
    }

    /**
     * POST task behind registerDevice. Its constructor takes headers first and body second, the
     * reverse of PostMessageTask and MessageRequestTask.
     */
    public static class DeviceRequestTask extends AsyncTask<String, Integer, Void> {
        JSONObject body;
        JSONObject headers;
        ResponseListener listener;
        JSONObject result;

        public DeviceRequestTask(JSONObject headers, JSONObject body, ResponseListener listener) {
            this.headers = headers;
            this.body = body;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(String... params) {
            result = ApiClient.postJson(params[0], headers, body);
            return null;
        }

        @Override
        protected void onPostExecute(Void r) {
            listener.onJsonResult(result);
        }
    }

    /**
     * POST task behind requestMessage. Its constructor takes body first, then headers.
     */
    public static class MessageRequestTask extends AsyncTask<String, Integer, Void> {
        JSONObject body;
        JSONObject headers;
        ResponseListener listener;
        JSONObject result;

        public MessageRequestTask(JSONObject body, JSONObject headers, ResponseListener listener) {
            this.body = body;
            this.headers = headers;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(String... params) {
            result = ApiClient.postJson(params[0], headers, body);
            return null;
        }

        @Override
        protected void onPostExecute(Void r) {
            listener.onJsonResult(result);
        }
    }

    /**
     * The only task that issues a PUT, via ApiClient.putJson; it backs requestSessionToken. Its
     * constructor takes headers before body.
     */
    public static class SessionRequestTask extends AsyncTask<String, Integer, Void> {
        JSONObject body;
        JSONObject headers;
        ResponseListener listener;
        JSONObject result;

        public SessionRequestTask(JSONObject headers, JSONObject body, ResponseListener listener) {
            this.headers = headers;
            this.body = body;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(String... params) {
            result = ApiClient.putJson(params[0], headers, body);
            return null;
        }

        @Override
        protected void onPostExecute(Void r) {
            listener.onJsonResult(result);
        }
    }

    /**
     * params[0] is a customer id, and the get_orders address is built from it on the background
     * thread.
     */
    private static class OrdersTask extends AsyncTask<String, Integer, Void> {
        JSONObject result;
        ResponseListener listener;

        public OrdersTask(ResponseListener listener) {
            this.listener = listener;
        }

        protected Void doInBackground(String... params) {
            String customer_id = params[0];
            String url = AppConfig.BASE_API_URL + "/v3/get_orders" + "?appid=" + AppConfig.APP_ID + "&customer_id=" + customer_id;
            result = ApiClient.getJsonPath(url);
            return null;
        }

        protected void onPostExecute(Void r) {
            listener.onJsonResult(result);
        }
    }

    /**
     * Runs on the main thread, called from ShopifyProductTask.onPostExecute through the lambda in
     * fetchShopifyProduct.
     */
    private static void deliverProduct(ProductCallback callback, Product2 p) {
        callback.onProductLoaded(p);
    }

    /**
     * The address uses the timestamp from the constructor verbatim. Any arguments given to execute
     * are ignored.
     */
    public static class NotificationsTask extends AsyncTask<String, Integer, Void> {
        JSONObject result;
        ResponseListener listener;
        String timestamp;

        public NotificationsTask(String timestamp, ResponseListener listener) {
            this.listener = listener;
            this.timestamp = timestamp;
        }

        protected Void doInBackground(String... params) {
            result = ApiClient.getJsonPath(AppConfig.BASE_API_URL + "/getNotifications?appid=" + AppConfig.APP_ID + "&appInstallTimeStamp=" + timestamp);
            return null;
        }

        protected void onPostExecute(Void r) {
            // Notification parsing runs on the main thread here. Null is passed on only when no
            // reply arrived, which fetchNotifications treats differently from an empty parsed
            // list.
            if (result != null) {
                List<NotificationItem> items = StoreJsonParser.parseNotifications(result);
                listener.onNotificationsLoaded(items);
            } else {
                listener.onNotificationsLoaded(null);
            }
        }

    }

    public static class StoreDataTask extends AsyncTask<String, Integer, Void> {
        private EmptyResponseListener listener;
        JSONObject result;

        public StoreDataTask(EmptyResponseListener listener) {
            this.listener = listener;
        }

        protected Void doInBackground(String... params) {
            // A null version is normalized to "" so that concat below does not throw. The
            // normalized value stays in AppConfig.QUALARO_VERSION for every later reader.
            if (AppConfig.QUALARO_VERSION == null) {
                AppConfig.QUALARO_VERSION = "";
            }
            // Developer mode drops the version and adds dev=true. Otherwise the query is, for
            // example, &version=4.2&language_code=en for version "4.2" and saved language "en".
            if (AppSettings.developerModeEnabled) {
                result = ApiClient.getJsonPath(AppConfig.BASE_API_URL + "/v2/storedata" + "?appid=" + AppConfig.APP_ID + "&language_code=" +
                        LanguageManager.getSavedLanguage() + "&dev=true");
            } else {
                result = ApiClient.getJsonPath(AppConfig.BASE_API_URL + "/v2/storedata" + "?appid=" + AppConfig.APP_ID + "&version=" +
                        (AppConfig.QUALARO_VERSION).concat("&language_code=") + LanguageManager.getSavedLanguage());
            }
            return null;
        }

        protected void onPostExecute(Void r) {
            listener.onJsonResult(result);
        }
    }

    public static class ProductTask extends AsyncTask<String, Integer, Void> {
        JSONObject result;
        Product2 p;
        private ResponseListener listener;

        public ProductTask(ResponseListener listener) {
            this.listener = listener;
        }

        /**
         * Any exception in here is printed and leaves p at its starting null, so the listener is
         * told that no product was loaded.
         */
        protected Void doInBackground(String... params) {
            try {
                String url;
                // Chooses the address. With no parameters the address is empty. With two
                // parameters whose second is "product_handle", the lookup is by handle. Every
                // other case looks up by productid. All variants carry AppConfig.collectionId as
                // it is when the task runs.
                if (params.length <= 0) {
                    url = "";
                } else if (params.length > 1) {
                    if (params[1].equals("product_handle")) {
                        url = AppConfig.BASE_API_URL + "/v2/product?handle=" + params[0] + "&appid=" + AppConfig.APP_ID + "&collectionid=" + AppConfig.collectionId;
                    } else {
                        url = AppConfig.BASE_API_URL + "/v2/product?productid=" + params[0] + "&appid=" + AppConfig.APP_ID + "&collectionid=" + AppConfig.collectionId;
                    }
                } else {
                    url = AppConfig.BASE_API_URL + "/v2/product?productid=" + params[0] + "&appid=" + AppConfig.APP_ID + "&collectionid=" + AppConfig.collectionId;
                }
                if (AppSettings.multiLanguageEnabled && LanguageManager.getLanguage2().length() > 0) {
                    url += "&language_code=" + LanguageManager.getLanguage2();
                }
                // The sandbox deploy environment is requested only when Qualaro scripts are active
                // and the stored sandbox_mode_enabled preference is true.
                if (AppSettings.isQualaroScriptsActive && PreferenceStore.getBoolean("sandbox_mode_enabled")) {
                    url += "&deploy_env=sandbox";
                }
                this.result = ApiClient.getJsonPath(url);
                // Parsing happens on the background thread. Every parsed product has its quantity
                // set to 1 before delivery, and a null reply leaves p null.
                if (this.result != null) {
                    this.p = StoreHelper.parseProduct(result);
                    if (this.p != null) {
                        this.p.setQuantity(1);
                    }
                } else {
                    this.p = null;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(Void r) {
            // The listener gets p even when it is null, and fetchProduct maps that null to
            // onFailure.
            super.onPostExecute(r);
            this.listener.onProductLoaded(this.p);
        }
    }

    public static class ProductsByIdTask extends AsyncTask<String, Integer, Void> {
        JSONObject result;
        ResponseListener listener;

        public ProductsByIdTask(ResponseListener listener) {
            this.listener = listener;
        }

        protected Void doInBackground(String... params) {
            // Builds the same address as buildProductsByIdUrl, inlined. ids are inserted
            // unencoded.
            result = ApiClient.getJsonPath(AppConfig.BASE_API_URL + "/v1/fetchProducts/withID?appid=" + AppConfig.APP_ID + "&ids=" + params[0]);
            return null;
        }

        protected void onPostExecute(Void r) {
            // Merges up to three sections of the reply. products come from StoreJsonParser, and
            // the second list collects shopify_products followed by kr_products. A missing or
            // malformed products array throws before either list is filled, so the listener still
            // gets two empty lists rather than onListLoaded(null). onListLoaded(null) is used only
            // when no reply arrived.
            if (result != null) {
                List<Product2> products = new ArrayList();
                List<Product2> otherProducts = new ArrayList();
                try {
                    products = StoreJsonParser.parseProducts(result.getJSONArray("products"), null);
                    if (result.has("shopify_products")) {
                        // ProductJsonParser2.parseProducts reads a wrapper object, so the array is
                        // re-wrapped under the key "products". Its result replaces the empty
                        // second list.
                        JSONObject json = new JSONObject();
                        json.put("products", result.getJSONArray("shopify_products"));
                        otherProducts = ProductJsonParser2.parseProducts(json);
                    }
                    if (result.has("kr_products")) {
                        // Each kr item is wrapped as {"product": item} for
                        // ProductJsonParser.parseProduct. A failing or null item is skipped
                        // without affecting the others, and accepted items are appended after the
                        // shopify ones.
                        for (int i = 0; i < result.getJSONArray("kr_products").length(); i++) {
                            try {
                                JSONObject json_kr = (JSONObject) result.getJSONArray("kr_products").get(i);
                                JSONObject json = new JSONObject();
                                json.put("product", json_kr);
                                Product2 krProduct = ProductJsonParser.parseProduct(json);
                                if (krProduct != null) {
                                    otherProducts.add(krProduct);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                listener.onProductListsLoaded(products, otherProducts);
                return;
            }
            listener.onListLoaded(null);
        }
    }

    public static class ShopifyProductTask extends AsyncTask<String, Integer, Void> {
        JSONObject result;
        ProductCallback listener;
        Product2 p;

        /**
         * The title parameter is actually the product whose id is looked up and which is later
         * filled from the reply.
         */
        public ShopifyProductTask(ProductCallback listener, Product2 title) {
            this.listener = listener;
            p = title;
        }

        protected Void doInBackground(String... params) {
            try {
                // A null product makes getProductID throw. The exception is printed and result
                // stays null.
                result = ApiClient.getJsonPath(AppConfig.BASE_API_URL + "/shopifyProduct?appid=" + AppConfig.APP_ID + "&productid=" + p.getProductID());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void r) {
            // With a reply, the fields are filled into the existing product via
            // fillProductFromJson. Without one, the listener gets a new empty Product2, never
            // null.
            Product2 product = new Product2();
            if (result != null) {
                product = ProductJsonParser2.fillProductFromJson(result, p);
            }
            listener.onProductLoaded(product);
        }
    }

    public static class ReviewsTask extends AsyncTask<String, Integer, Void> {
        Product2 review;
        private ResponseListener listener;

        public ReviewsTask(ResponseListener listener) {
            this.listener = listener;
        }

        protected Void doInBackground(String... params) {
            // The reply, possibly null, is parsed on the background thread. The listener receives
            // whatever parseProductRating returns.
            JSONObject json = ApiClient.getJsonPath(AppConfig.BASE_API_URL + "/v1/reviews?appid=" + AppConfig.APP_ID + "&productid=" + params[0]);
            review = StoreJsonParser.parseProductRating(json);
            return null;
        }

        protected void onPostExecute(Void r) {
            listener.onProductLoaded(review);
        }
    }

    public static class ReviewEligibilityTask extends AsyncTask<String, Integer, Void> {
        boolean eligible;
        private BooleanListener listener;

        public ReviewEligibilityTask(BooleanListener listener) {
            this.listener = listener;
        }

        protected Void doInBackground(String... params) {
            try {
                // Without a signed-in user an empty customerid is sent. The endpoint then decides
                // eligibility for an anonymous customer.
                String customerId = "";
                if (UserSession.getCurrentUser() != null) {
                    customerId = UserSession.getCurrentUser().id;
                }
                JSONObject json = ApiClient.getJsonPath(AppConfig.BASE_API_URL + "/v1/write_review_eligible?appid=" + AppConfig.APP_ID + "&productid=" + params[0] + "&customerid=" + customerId);
                // eligible starts false, so any exception before this assignment completes reports
                // false.
                eligible = StoreJsonParser.parseReviewResponse(json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;

        }

        protected void onPostExecute(Void r) {
            listener.onResult(eligible);
        }
    }

    public static class AvailabilityTask extends AsyncTask<String, Integer, Void> {
        JSONObject result;
        ResponseListener listener;

        public AvailabilityTask(ResponseListener listener) {
            this.listener = listener;
        }

        /**
         * minmaxify=true is requested only when minMaxifyEnabled is set. The sandbox suffix
         * follows the same two-flag rule as ProductTask.
         */
        protected Void doInBackground(String... params) {
            String finalUrl = "";
            if (AppSettings.minMaxifyEnabled) {
                finalUrl = AppConfig.BASE_API_URL + "/checkout/availability?appid=" + AppConfig.APP_ID + "&minmaxify=true";
            } else {
                finalUrl = AppConfig.BASE_API_URL + "/checkout/availability?appid=" + AppConfig.APP_ID;
            }
            if (AppSettings.isQualaroScriptsActive && PreferenceStore.getBoolean("sandbox_mode_enabled")) {
                finalUrl += "&deploy_env=sandbox";
            }
            try {
                // params[0] must be JSON text. A parse error is printed, result stays null, and
                // the listener gets onListLoaded(null).
                this.result = ApiClient.postJsonPath(finalUrl, new JSONObject(params[0]));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void r) {
            // Besides the product list, the reply updates shared AppSettings state. The
            // checkout_disabled and webviews updates happen before the data array is parsed, so
            // they apply even if that parse throws. krProducts is never filled here and is always
            // delivered empty.
            List<Product2> products = new ArrayList();
            List<Product2> krProducts = new ArrayList();
            if (result != null) {
                try {
                    if (result.has("checkout_disabled")) {
                        AppSettings.checkoutDisabled = result.getBoolean("checkout_disabled");
                    }
                    // Unlike the message fields below, the banner is cleared when the reply has no
                    // webviews key. A stale banner therefore never outlives a reply that omits it.
                    if (result.has("webviews")) {
                        AppSettings.cartWebViewBannerResponse= new Gson().fromJson(result.getString("webviews"),CartWebViewBannerResponse.class);
                    } else {
                        AppSettings.cartWebViewBannerResponse = null;
                    }

                    products = StoreJsonParser.parseInventory(result.getJSONArray("data"));
                    // Message and limit fields are read only when minmaxify is enabled. Each
                    // message is overwritten only when its key is present, so values from an
                    // earlier reply persist when a later reply omits them.
                    if (AppSettings.minMaxifyEnabled) {
                        if (result.has("custom_messages")) {
                            if (result.getJSONObject("custom_messages").has("PROD_MAX_MSG")) {
                                AppSettings.minMaxifyCombineProductMaximumAlertMsg = result.getJSONObject("custom_messages").getString("PROD_MAX_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("PROD_MIN_MSG")) {
                                AppSettings.minMaxifyCombineProductMinimumAlertMsg = result.getJSONObject("custom_messages").getString("PROD_MIN_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("PROD_MULT_MSG")) {
                                AppSettings.minMaxifyCombineProductMultipleAlertMsg = result.getJSONObject("custom_messages").getString("PROD_MULT_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("CART_AUTO_UPDATE")) {
                                AppSettings.minMaxifyCartAutoUpdatelertMsg = result.getJSONObject("custom_messages").getString("CART_AUTO_UPDATE");
                            }
                            if (result.getJSONObject("custom_messages").has("NOT_VALID_MSG")) {
                                AppSettings.orderNotValidMsg = result.getJSONObject("custom_messages").getString("NOT_VALID_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("INTRO_MSG")) {
                                AppSettings.minMaxifyAlertTitleMsg = result.getJSONObject("custom_messages").getString("INTRO_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("MAX_SUBTOTAL_MSG")) {
                                AppSettings.minMaxifyMaximumSubTotalAlertMsg = result.getJSONObject("custom_messages").getString("MAX_SUBTOTAL_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("MIN_SUBTOTAL_MSG")) {
                                AppSettings.minMaxifyMinimumSubTotalAlertMsg = result.getJSONObject("custom_messages").getString("MIN_SUBTOTAL_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("MAX_WEIGHT_MSG")) {
                                AppSettings.minMaxifyMaximumWeightAlertMsg = result.getJSONObject("custom_messages").getString("MAX_WEIGHT_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("MIN_WEIGHT_MSG")) {
                                AppSettings.minMaxifyMinimumWeightAlertMsg = result.getJSONObject("custom_messages").getString("MIN_WEIGHT_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("TOTAL_ITEMS_MAX_MSG")) {
                                AppSettings.minMaxifyMaximumTotalItemsAlertMsg = result.getJSONObject("custom_messages").getString("TOTAL_ITEMS_MAX_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("TOTAL_ITEMS_MIN_MSG")) {
                                AppSettings.minMaxifyMinimumTotalItemsAlertMsg = result.getJSONObject("custom_messages").getString("TOTAL_ITEMS_MIN_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("TOTAL_ITEMS_MULT_MSG")) {
                                AppSettings.minMaxifyMultipleTotalItemsAlertMsg = result.getJSONObject("custom_messages").getString("TOTAL_ITEMS_MULT_MSG");
                            }
                        }
                        if (result.has("general")) {
                            AppSettings.minMaxifyGeneralLimits = result.getJSONObject("general");
                        }
                    }
                } catch (Exception ex) {
                    // An exception part-way through keeps whatever was already assigned. The
                    // listener still receives the lists, with products empty if the data parse had
                    // not finished.
                    ex.printStackTrace();
                }
                this.listener.onProductListsLoaded(products, krProducts);
                return;
            }
            this.listener.onListLoaded(null);
        }
    }

    public static class CheckoutMinMaxTask extends AsyncTask<String, Integer, Void> {
        JSONObject result;
        ResponseListener listener;

        public CheckoutMinMaxTask(ResponseListener listener) {
            this.listener = listener;
        }

        protected Void doInBackground(String... params) {
            // Identical to AvailabilityTask's address apart from the extra availabilty=zapiet
            // parameter, spelled as the endpoint expects. The sandbox suffix follows the same
            // rule.
            String finalUrl = (AppSettings.minMaxifyEnabled) ? AppConfig.BASE_API_URL + "/checkout/availability?appid=" + AppConfig.APP_ID + "&availabilty=zapiet&minmaxify=true" : AppConfig.BASE_API_URL + "/checkout/availability?appid=" + AppConfig.APP_ID + "&availabilty=zapiet";
            if (AppSettings.isQualaroScriptsActive && PreferenceStore.getBoolean("sandbox_mode_enabled")) {
                finalUrl += "&deploy_env=sandbox";
            }
            try {
                this.result = ApiClient.postJsonPath(finalUrl, new JSONObject(params[0]));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void r) {
            List<Product2> products = new ArrayList();
            List<Product2> krProducts = new ArrayList();
            if (result != null) {
                try {
                    if (result.has("checkout_disabled")) {
                        AppSettings.checkoutDisabled = result.getBoolean("checkout_disabled");
                    }
                    if (result.has("webviews")) {
                        AppSettings.cartWebViewBannerResponse= new Gson().fromJson(result.getString("webviews"),CartWebViewBannerResponse.class);
                    } else {
                        AppSettings.cartWebViewBannerResponse = null;
                    }

                    // The only parsing difference from AvailabilityTask: data is read with
                    // parseVariantStock instead of parseInventory. The shared AppSettings updates
                    // around it are the same.
                    products = StoreJsonParser.parseVariantStock(result.getJSONArray("data"));
                    if (AppSettings.minMaxifyEnabled) {
                        if (result.has("custom_messages")) {
                            if (result.getJSONObject("custom_messages").has("PROD_MAX_MSG")) {
                                AppSettings.minMaxifyCombineProductMaximumAlertMsg = result.getJSONObject("custom_messages").getString("PROD_MAX_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("PROD_MIN_MSG")) {
                                AppSettings.minMaxifyCombineProductMinimumAlertMsg = result.getJSONObject("custom_messages").getString("PROD_MIN_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("PROD_MULT_MSG")) {
                                AppSettings.minMaxifyCombineProductMultipleAlertMsg = result.getJSONObject("custom_messages").getString("PROD_MULT_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("CART_AUTO_UPDATE")) {
                                AppSettings.minMaxifyCartAutoUpdatelertMsg = result.getJSONObject("custom_messages").getString("CART_AUTO_UPDATE");
                            }
                            if (result.getJSONObject("custom_messages").has("NOT_VALID_MSG")) {
                                AppSettings.orderNotValidMsg = result.getJSONObject("custom_messages").getString("NOT_VALID_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("INTRO_MSG")) {
                                AppSettings.minMaxifyAlertTitleMsg = result.getJSONObject("custom_messages").getString("INTRO_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("MAX_SUBTOTAL_MSG")) {
                                AppSettings.minMaxifyMaximumSubTotalAlertMsg = result.getJSONObject("custom_messages").getString("MAX_SUBTOTAL_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("MIN_SUBTOTAL_MSG")) {
                                AppSettings.minMaxifyMinimumSubTotalAlertMsg = result.getJSONObject("custom_messages").getString("MIN_SUBTOTAL_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("MAX_WEIGHT_MSG")) {
                                AppSettings.minMaxifyMaximumWeightAlertMsg = result.getJSONObject("custom_messages").getString("MAX_WEIGHT_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("MIN_WEIGHT_MSG")) {
                                AppSettings.minMaxifyMinimumWeightAlertMsg = result.getJSONObject("custom_messages").getString("MIN_WEIGHT_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("TOTAL_ITEMS_MAX_MSG")) {
                                AppSettings.minMaxifyMaximumTotalItemsAlertMsg = result.getJSONObject("custom_messages").getString("TOTAL_ITEMS_MAX_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("TOTAL_ITEMS_MIN_MSG")) {
                                AppSettings.minMaxifyMinimumTotalItemsAlertMsg = result.getJSONObject("custom_messages").getString("TOTAL_ITEMS_MIN_MSG");
                            }
                            if (result.getJSONObject("custom_messages").has("TOTAL_ITEMS_MULT_MSG")) {
                                AppSettings.minMaxifyMultipleTotalItemsAlertMsg = result.getJSONObject("custom_messages").getString("TOTAL_ITEMS_MULT_MSG");
                            }
                        }
                        if (result.has("general")) {
                            AppSettings.minMaxifyGeneralLimits = result.getJSONObject("general");
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                this.listener.onProductListsLoaded(products, krProducts);
                return;
            }
            this.listener.onListLoaded(null);
        }
    }

    public static class DeliveryAreasTask extends AsyncTask<String, Integer, Void> {
        List<DeliveryArea> areas = new ArrayList();
        private EmptyResponseListener listener;

        public DeliveryAreasTask(EmptyResponseListener listener) {
            this.listener = listener;
        }

        /**
         * Performs the GET with its own HttpURLConnection instead of ApiClient and returns null on
         * any failure. It also stores config.checkout_attribute_key into CartActivity as a side
         * effect. The country comes from the static CartActivity.deliveryCountry at call time.
         */
        public static JSONObject fetchAreasJson() {
            JSONObject result = null;
            String urlString = AppConfig.BASE_API_URL + "/deliveryareas" + "?v=2&appid=" + AppConfig.APP_ID + "&country=" + CartActivity.deliveryCountry;
            try {
                // The Authorization value is computed from this converted apiUrl and the method
                // GET. The connection must open the same string with the same method.
                String apiUrl = AppUtils.toApiUrl(urlString);
                URL url = new URL(apiUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                // Timeouts are in milliseconds: 30,000 (30 s) to connect and 2,000,000 (about 33
                // minutes) to read.
                urlConnection.setConnectTimeout(30 * 1000);
                urlConnection.setReadTimeout(2000 * 1000);
                // JSONObject.put with a null value removes the key. A device-info getter that
                // returns null therefore leaves that header out rather than sending it empty.
                JSONObject headers = new JSONObject();
                headers.put("Authorization", AppUtils.getAuthorizationHeader(apiUrl, "GET"));
                headers.put("X-OS-PLATFORM", "ANDROID");
                headers.put("X-APP-VERSION", DialogHelper.getDeviceInfo().getAppVersion());
                headers.put("X-BUILD-VERSION", DialogHelper.getDeviceInfo().getBuildVersion());
                headers.put("X-OS-VERSION", DialogHelper.getDeviceInfo().getOsVersion());
                headers.put("X-DEVICE-HASH", DialogHelper.getDeviceInfo().getDeviceHash());
                headers.put("X-PREVIEW-APP", DialogHelper.getDeviceInfo().getPreviewApp());
                headers.put("X-SHOPIFY-CUSTOMER-ID", DialogHelper.getDeviceInfo().getShopifyCustomerId());
                headers.put("X-APP-SESSION-ID", DialogHelper.getDeviceInfo().getSessionId());
                headers.put("X-APP-ID", DialogHelper.getDeviceInfo().getAppId());

                try {
                    // Copies every collected header onto the connection. A failure here is logged
                    // and the request still goes out with the headers set so far.
                    for (int i = 0; i < headers.names().length(); i++) {
                        String key = headers.names().get(i).toString();
                        String val = headers.getString(key);
                        urlConnection.setRequestProperty(key, val);
                    }
                } catch (Exception ex) {
                    MyApplicationKt.logException(ex,true);
                    ex.printStackTrace();
                }
                urlConnection.connect();
                int status = urlConnection.getResponseCode();
                // Only 200 and 201 are read. Any other status skips the body, and the method
                // returns null.
                if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuffer content = new StringBuffer();
                    String line;
                    // Lines are joined without separators, which is harmless for JSON but drops
                    // the newlines themselves.
                    while ((line = reader.readLine()) != null) {
                        content.append(line);
                    }
                    reader.close();
                    JSONObject data;
                    try {
                        data = new JSONObject(content.toString());
                    } catch (JSONException ex) {
                        MyApplicationKt.logException(ex,false);
                        return null;
                    }
                    result = data;
                    try {
                        if (data.has("config")) {
                            JSONObject config_data = data.getJSONObject("config");
                            // checkoutAttributeKey changes only when the reply carries config with
                            // that key. Otherwise the previous value stays in CartActivity.
                            if (config_data.has("checkout_attribute_key")) {
                                CartActivity.checkoutAttributeKey = config_data.optString("checkout_attribute_key");
                            }
                        }
                    } catch (JSONException ex) {
                        // the parsed response is still returned when its config part is malformed
                        MyApplicationKt.logException(ex,false);
                    }
                }
            } catch (MalformedURLException ex) {
                MyApplicationKt.logException(ex,false);
                ex.printStackTrace();
            } catch (ProtocolException ex) {
                MyApplicationKt.logException(ex,false);
                ex.printStackTrace();
            } catch (IOException ex) {
                MyApplicationKt.logException(ex,false);
                ex.printStackTrace();

            } catch (NoSuchAlgorithmException ex) {
                ex.printStackTrace();
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return result;
        }

        public static List<DeliveryArea> parseAreas(JSONObject res) {
            // Keeps only entries whose enabled flag is true. An entry missing name, zipcode or
            // enabled throws and ends the loop, keeping the areas already added. For example, [A
            // enabled, B disabled, C without enabled, D enabled] yields just [A]. A null res or a
            // reply without an areas array gives an empty list.
            List<DeliveryArea> list = new ArrayList();
            try {
                JSONObject json = res;
                JSONArray jItems = json.getJSONArray("areas");
                for (int i = 0; i < jItems.length(); i++) {
                    DeliveryArea area = new DeliveryArea();
                    JSONObject item = jItems.getJSONObject(i);
                    area.name = item.getString("name");
                    area.zipcode = item.getString("zipcode");
                    if (item.getBoolean("enabled")) {
                        list.add(area);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return list;
        }

        protected Void doInBackground(String... params) {
            // Arguments given to execute are ignored. Without a reply, areas keeps its initial
            // empty list.
            JSONObject result = fetchAreasJson();
            if (result != null) {
                try {
                    this.areas = parseAreas(result);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(Void r) {
            listener.onDeliveryAreas(areas);
        }
    }

    public static class DeliverySlotsTask extends AsyncTask<String, Integer, Void> {
        private DeliveryArea area;
        List<String> slots = new ArrayList();
        private EmptyResponseListener listener;

        public DeliverySlotsTask(EmptyResponseListener listener, DeliveryArea area) {
            this.listener = listener;
            this.area = area;
        }

        private JSONObject buildSlotsUrl(String day) {
            // Builds the slots address and also performs the GET, returning the reply or null. tz
            // is the device's default time zone ID, for example Asia/Kolkata.
            String url = AppConfig.BASE_API_URL + "/deliveryslots" + "?v=v1&appid=" + AppConfig.APP_ID + "&day=" + day + "&tz=" + TimeZone.getDefault().getID();
            if (area != null) {
                // The area's zipcode and name are appended as given, without URL encoding.
                url += "&zipcode=" + area.zipcode + "&region=" + area.name;
            }
            return ApiClient.getJsonPath(url);
        }

        private List<String> parseSlots(JSONObject res) {
            // Each slot is converted with toString, so a numeric entry 9 becomes "9". A missing
            // slots array gives an empty list.
            List<String> t = new ArrayList();
            try {
                JSONArray jSlots = res.getJSONArray("slots");
                for (int i = 0; i < jSlots.length(); i++) {
                    t.add(jSlots.get(i).toString());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return t;
        }

        protected Void doInBackground(String... params) {
            // Without a day argument no request is made, and the listener receives the initial
            // empty list.
            if (params.length > 0) {
                JSONObject result = buildSlotsUrl(params[0]);
                if (result != null) {
                    this.slots = parseSlots(result);
                }
            }
            return null;
        }

        protected void onPostExecute(Void r) {
            listener.onDeliverySlots(slots);
        }
    }

    /**
     * No-op adapter for ResponseListener. It also declares onDeliveryAreas and onDeliverySlots,
     * which are not on the interface and are called only by DeliveryAreasTask and
     * DeliverySlotsTask.
     */
    public static class EmptyResponseListener implements ResponseListener {
        public void onProductListsLoaded(List<Product2> products, List<Product2> krProducts) {
        }

        public void onZipcodeResult(JSONObject result) {
        }

        public void onJsonResult(JSONObject result) {
        }

        public void onProductLoaded(Product2 p) {
        }

        public void onListLoaded(List<Product2> products) {
        }

        public void onNotificationsLoaded(List<NotificationItem> notificationItems) {

        }

        public void onDeliveryAreas(List<DeliveryArea> areas) {
        }

        public void onDeliverySlots(List<String> slots) {
        }
    }

    public static class ZipcodeValidateTask extends AsyncTask<String, Integer, Void> {
        JSONObject result;
        ResponseListener listener;

        public ZipcodeValidateTask(ResponseListener listener) {
            this.listener = listener;
        }

        protected Void doInBackground(String... params) {
            // The body is posted to zipcode_validator without the appid parameter that the other
            // endpoints carry.
            String finalUrl = AppConfig.BASE_API_URL + "/zipcode_validator";
            try {
                // params[0] must be JSON text. A parse error is printed and the listener receives
                // null.
                this.result = ApiClient.postJsonPath(finalUrl, new JSONObject(params[0]));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void r) {
            if (this.result != null) {
                this.listener.onZipcodeResult(this.result);
            } else {
                this.listener.onZipcodeResult(null);
            }
        }
    }

    /**
     * BooleanListener is a class rather than an interface, so callers such as checkReviewEligible
     * supply an anonymous subclass that overrides onResult.
     */
    public static class BooleanListener {
        // meant to be overridden by callers
        public void onResult(Boolean r) {
            throw null;
        }
    }
}
