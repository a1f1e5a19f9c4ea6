/*
 * Sends each user action to several analytics back ends. Each public track method checks flags in
 * AppConfig and AppSettings and forwards the action to whichever of these is switched on: Google
 * Analytics, Flurry, Firebase Analytics, the Facebook app-events logger, AppsFlyer, and the
 * project's CleverTapTracker, RenberixTracker, WebEngageTracker, GrowlyticsTracker and
 * EventTracker wrappers. init must run first, because it stores the Context used to create the
 * Facebook logger and Firebase instance on demand, loads the chosen back end and key, and starts
 * the SDKs. Private helpers build each back end's payload (Bundles, HitBuilders, maps or JSON)
 * from Product2, Order, UserSession or JSONObject data, and many catch their own exceptions so
 * that a failure only prints a stack trace. Shared static state includes AppConfig.EVENT, which
 * several methods set before calling RenberixTracker and which trackCheckout and trackPurchase
 * later pass on, and the public paging counters.
 */
package analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.qualaro.model.AppSettings;
import com.qualaro.model.AppConfig;
import com.qualaro.model.Order;
import com.qualaro.model.Product2;
import com.qualaro.model.UserSession;
import com.qualaro.robin.kotlin.MyApplicationKt;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import clevertap.CleverTapTracker;
import renberix.RenberixTracker;
import app.cart.PreferenceStore;
import analytics.WebEngageTracker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static; the class's own state is appContext and the three public int counters,
 * while everything else it reads or writes lives in AppConfig, AppSettings and
 * MyApplicationKt.analyticsHolder.
 */
public class AnalyticsTracker {

    /**
     * Set only by init; facebookLogger and firebaseInstance hand it to the SDK factories when
     * nothing is cached yet, so calling them before init passes those factories null.
     */
    private static Context appContext;
    /**
     * Not assigned in this class and all start at 0: trackSearch passes totalCount to
     * RenberixTracker.trackSearch, trackCheckout passes pageSize and firstPosition + pageSize to
     * RenberixTracker.trackOrder, and buildOrderParams reports firstPosition + pageSize as the
     * cart line-item count.
     */
    public static int totalCount, pageSize, firstPosition;


    /**
     * Creates an app-id-specific Facebook logger only when appId is non-empty and the SDK reports
     * itself initialized, then copies that initialized state into AppConfig.FACEBOOK_SDK_ENABLED,
     * which gates every Facebook call in this class. A null appId throws at length(), skips both
     * steps and is reported through reportError.
     */
    private static void initFacebook(String appId) {
        try {
            if (appId.length() > 0 && FacebookSdk.isInitialized()) {
                MyApplicationKt.analyticsHolder.getTrackers().setFacebookLogger(AppEventsLogger.newLogger(appContext, appId));
            }
            // Runs even when appId is empty, so an initialized SDK with no app id still leaves
            // Facebook tracking on, and facebookLogger later builds a default logger from
            // appContext.
            AppConfig.FACEBOOK_SDK_ENABLED = FacebookSdk.isInitialized();
        } catch (Exception ex) {
            MyApplicationKt.reportError(ex, false);
            ex.printStackTrace();
        }
    }

    /**
     * Maps three action names onto AppsFlyer events, comparing them case-insensitively; any other
     * action sends nothing. Values are read with getString, so a missing key throws JSONException,
     * which is printed and drops that event. Currency is added only when
     * AppSettings.isoCurrencyCode is non-empty.
     */
    private static void trackAppsFlyerEvent(String action, JSONObject data, Context context) {
        Map<String, Object> eventValues;
        try {
            // For wishlist events the product name is sent as af_content_type, and quantity and
            // price are sent as the strings the JSON holds.
            if (action.equalsIgnoreCase("Added To Wishlist")) {
                eventValues = new HashMap<String, Object>();
                eventValues.put("af_content_id", data.getString("Item Id"));
                eventValues.put("af_content_type", data.getString("Name"));
                eventValues.put("af_quantity", data.getString("quantity"));
                eventValues.put("af_price", data.getString("price"));
                if (!AppSettings.isoCurrencyCode.isEmpty())
                    eventValues.put("af_currency", AppSettings.isoCurrencyCode);

                AppsFlyerLib.getInstance().trackEvent(context, "af_add_to_wishlist", eventValues);
            } else if (action.equalsIgnoreCase("Removed From Wishlist")) {
                eventValues = new HashMap<String, Object>();
                eventValues.put("af_content_id", data.getString("Item Id"));
                eventValues.put("af_content_type", data.getString("Name"));
                eventValues.put("af_quantity", data.getString("quantity"));
                eventValues.put("af_price", data.getString("price"));
                if (!AppSettings.isoCurrencyCode.isEmpty())
                    eventValues.put("af_currency", AppSettings.isoCurrencyCode);

                // Removal is sent under a custom event name, without the af_ prefix that the add
                // event uses.
                AppsFlyerLib.getInstance().trackEvent(context, "remove_from_wishlist", eventValues);
            } else if (action.equalsIgnoreCase("Product Search")) {
                eventValues = new HashMap<String, Object>();
                // Product Search reuses the JSON "Name" key as the search text.
                eventValues.put("af_search_string", data.getString("Name"));

                AppsFlyerLib.getInstance().trackEvent(context, "af_search", eventValues);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Entry point for generic actions described by JSON. Google and Flurry exclude each other, are
     * chosen by AppConfig.ANALYTICS, and both need a non-empty ANALYTIC_KEY. Firebase, AppsFlyer,
     * CleverTapTracker and WebEngageTracker are then checked independently, in that order. All
     * steps share one try block, so an exception thrown directly here skips the later steps. For
     * example, data without "Name" makes the CleverTapTracker call throw, and the WebEngage banner
     * event is then never sent.
     */
    public static void trackEvent(String action, JSONObject data, Context context) {
        try {
            // ANALYTICS is dereferenced with equals, so it must be non-null; init fills it from
            // preferences with an empty default.
            if (AppConfig.ANALYTICS.equals("flurry") && AppConfig.ANALYTIC_KEY.length() > 0) {
                logFlurryEvent(action, data);
            } else if (AppConfig.ANALYTICS.equals("google") && AppConfig.ANALYTIC_KEY.length() > 0) {
                logGoogleEvent(action, data);
            }

            if (AppSettings.firebaseAnalyticsEnabled) {
                logFirebaseEvent(action, data);
            }

            if (AppConfig.APPSFLYER_ID.length() > 0 && AppConfig.APPSFLYER_ENABLED)
                trackAppsFlyerEvent(action, data, context);
            if (AppConfig.IS_CLEVERTAP_ENABLED && AppSettings.cleverTapEnabled) {
                // getString throws when "Name" is absent, which ends the method here through the
                // catch below.
                CleverTapTracker.INSTANCE.pushEvent(context, action, data.getString("Name"));
            }
            // Only JSON whose "Type" is exactly "Banner" produces a WebEngage event; optString
            // falls back to AppConfig.EMPTY_STRING, so a missing Type just fails the comparison.
            if (AppSettings.webEngageEnabled && data.optString("Type", AppConfig.EMPTY_STRING).equals("Banner")) {
                HashMap<String, Object> bannerParams = new HashMap();
                // Title is optional, but Value is read with getString and must be present; without
                // it the banner event is dropped and the error reported.
                if(data.has("Title") )
                    bannerParams.put(WebEngageTracker.INSTANCE.getBannerName(), data.getString("Title"));
                bannerParams.put(WebEngageTracker.INSTANCE.getBannerCategory(), data.getString("Value"));
                WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventBannerClicked(), bannerParams);
            }

        } catch (Exception ex) {
            MyApplicationKt.reportError(ex,false);
            ex.printStackTrace();
        }
    }

    /**
     * Shortcut for single-item events. It passes -1 as the checkout item count and false for
     * payment info, and moves the caller's quantity into the last parameter. logFacebookEventFull
     * uses that last parameter only as the per-item quantity of add-to-cart content. An
     * initiated-checkout call made through here therefore gets fb_num_items of -1.
     */
    private static void logFacebookEvent(String eventName, String itemType, String itemName, String itemId, String currency, double price, int quantity) {
        try {
            logFacebookEventFull(eventName, itemType, itemName, itemId, currency, price, -1, false, quantity);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the Facebook parameter Bundle and sends it through facebookLogger. quantity feeds
     * fb_num_items for checkout and purchase, while qty is only the per-item quantity inside
     * add-to-cart content. Purchases go through logPurchase and return early; every other event
     * goes through logEvent with price as the value to sum.
     */
    private static void logFacebookEventFull(String eventName, String itemType, String itemName, String itemId, String currency, double price, int quantity, boolean isPaymentInfoAvailable, int qty) {
        try {
            Bundle params = new Bundle();
            params.putString("fb_content_type", itemType);
            // For "Product" the content is a one-element JSON array string such as
            // [{"id":"42","name":"Mug"}]. Any other type, including the empty string used by
            // trackSearch or "Order" from checkout, sends the bare name.
            if (itemType.equals("Product")) {
                JSONArray itemsArray = new JSONArray();
                JSONObject item = new JSONObject();
                item.put("id", itemId);
                item.put("name", itemName);
                if (eventName.equals(AppEventsConstants.EVENT_NAME_ADDED_TO_CART))
                    item.put("quantity", qty);
                itemsArray.put(item);
                params.putString("fb_content", itemsArray.toString());
            } else {
                params.putString("fb_content", itemName);
            }
            params.putString("fb_content_id", itemId);
            params.putString("fb_currency", currency);
            // Initiated checkout still falls through to logEvent below, unlike the purchase
            // branch, which returns.
            if (eventName.equals(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT)) {
                params.putInt("fb_num_items", quantity);
                params.putInt("fb_payment_info_available", isPaymentInfoAvailable ? 1 : 0);
            } else if (eventName.equals(AppConfig.EVENT_FACEBOOK_PURCHASE)) {
                params.putInt("fb_num_items", quantity);
                params.putInt("fb_payment_info_available", isPaymentInfoAvailable ? 1 : 0);
                // Currency.getInstance throws IllegalArgumentException for anything that is not an
                // ISO 4217 code, such as an empty string, and the purchase is then dropped in the
                // catch.
                facebookLogger().logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency), params);
                return;
            } else if (eventName.equals(AppEventsConstants.EVENT_NAME_SEARCHED))
                params.putString("fb_search_string", itemName);

            facebookLogger().logEvent(eventName, price, params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends one Enhanced Ecommerce screen view for the "product" screen. The item appears both as
     * an impression in listName at position 1 and as the product of an add action. Category is
     * always empty and quantity comes from the Product2. The tracker comes from
     * getTrackers().getTracker(), not the default tracker used by logGoogleEvent.
     */
    private static void trackGoogleAddToCart(Product2 product, String listName) {

        try {
            Product item = new Product()
                    .setId(product.productID)
                    .setName(product.name)
                    .setCategory("")
                    .setQuantity(product.quantity)
                    .setPrice(product.sellingPrice)
                    .setBrand(product.vendor)
                    .setVariant(product.optionTitle)
                    .setPosition(1);
            // Add the impression to the builder.
            HitBuilders.ScreenViewBuilder productAddActionHitBuilder = new HitBuilders.ScreenViewBuilder().addImpression(item, listName);

            // ACTION_ADD marks the product as added to the cart in the ecommerce data of this hit.
            ProductAction productAddAction = new ProductAction(ProductAction.ACTION_ADD);
            productAddActionHitBuilder.addProduct(item).setProductAction(productAddAction);
            Tracker googleTracker = MyApplicationKt.analyticsHolder.getTrackers().getTracker();
            // The screen name stays set on the shared Tracker, so later hits from it also carry
            // "product" until another name is set.
            googleTracker.setScreenName("product");
            googleTracker.send(productAddActionHitBuilder.build());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a checkout action with the step number and the order's revenue, shipping and tax, and
     * adds every ordered item with its category string. Unlike trackGooglePurchase, it reports the
     * order's own tax and shipping. A null orderedItems list throws and nothing is sent.
     */
    private static void trackGoogleCheckoutStep(Order order, int step) {
        try {

            // Add the step number and additional info about the checkout to the action.
            ProductAction actproductAction = new ProductAction(ProductAction.ACTION_CHECKOUT)
                    .setTransactionId(order.randomOrderID)
                    .setTransactionRevenue(order.totalPrice)
                    .setTransactionShipping(order.shippingRate)
                    .setTransactionTax(order.tax)
                    .setCheckoutStep(step);

            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .setProductAction(actproductAction);

            for (Product2 item : order.orderedItems) {
                builder.addProduct(new Product()
                        .setId(item.getProductID())
                        .setName(item.getName())
                        .setCategory(item.getCategoryParamString())
                        .setBrand(item.getVendor())
                        .setVariant(item.getOptionTitle())
                        .setPrice(item.getSellingPrice())
                        .setQuantity(item.getQuantity()));

            }

            Tracker googleTracker = MyApplicationKt.analyticsHolder.getTrackers().getTracker();
            googleTracker.setScreenName("checkoutStep");
            googleTracker.send(builder.build());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same structure as trackGoogleAddToCart, but with a detail action and no quantity on the
     * product.
     */
    private static void trackGoogleProductDetail(Product2 product, String listName) {

        try {
            Product item = new Product()
                    .setId(product.productID)
                    .setName(product.name)
                    .setCategory("")
                    .setPrice(product.sellingPrice)
                    .setBrand(product.vendor)
                    .setVariant(product.optionTitle)
                    .setPosition(1);
            // Add the impression to the builder.
            HitBuilders.ScreenViewBuilder productDetailHitBuilder = new HitBuilders.ScreenViewBuilder().addImpression(item, listName);

            ProductAction detailAction = new ProductAction(ProductAction.ACTION_DETAIL);
            productDetailHitBuilder.addProduct(item).setProductAction(detailAction);

            Tracker googleTracker = MyApplicationKt.analyticsHolder.getTrackers().getTracker();
            googleTracker.setScreenName("product");
            googleTracker.send(productDetailHitBuilder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports a cart removal: the item is an impression in the fixed "Cart" list and the product
     * of the action, sent on the "cart" screen.
     */
    private static void trackGoogleCart(Product2 product) {

        try {
            Product item = new Product()
                    .setId(product.productID)
                    .setName(product.name)
                    .setCategory("")
                    .setQuantity(product.quantity)
                    .setPrice(product.sellingPrice)
                    .setBrand(product.vendor)
                    .setVariant(product.optionTitle)
                    .setPosition(1);
            // Add the impression to the builder.
            HitBuilders.ScreenViewBuilder productAddHitBuilder = new HitBuilders.ScreenViewBuilder().addImpression(item, "Cart");

            // Despite the variable name, this is the remove action.
            ProductAction productAddAction = new ProductAction(ProductAction.ACTION_REMOVE);
            productAddHitBuilder.addProduct(item).setProductAction(productAddAction);


            Tracker googleTracker = MyApplicationKt.analyticsHolder.getTrackers().getTracker();
            googleTracker.setScreenName("cart");
            googleTracker.send(productAddHitBuilder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns early when there is no key. The purchase hit reports revenue from getTotalPrice,
     * AppConfig.STORE_PLATFORM as affiliation, tax and shipping fixed at 0, and empty coupon
     * codes.
     */
    private static void trackGooglePurchase(Order order) {
        try {

            if (AppConfig.ANALYTIC_KEY.length() == 0)
                return; ///checking key is available then analytics can be used

            ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
                    .setTransactionId(order.randomOrderID)
                    .setTransactionAffiliation(AppConfig.STORE_PLATFORM)
                    .setTransactionRevenue(order.getTotalPrice())
                    .setTransactionTax(0)
                    .setTransactionShipping(0)
                    .setTransactionCouponCode("");

            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                    .setProductAction(productAction);

            // Each ordered line becomes one product with its own unit price and quantity; for
            // example, a line of 3 units at 5.0 is sent as quantity 3 and price 5.0.
            for (Product2 item : order.getOrderedItems()) {
                Product product = new Product();

                builder.addProduct(new Product()
                        .setId(item.getProductID())
                        .setName(item.getName())
                        .setCategory("")
                        .setBrand(item.getVendor())
                        .setVariant(item.getOptionTitle())
                        .setPrice(item.getSellingPrice())
                        .setCouponCode("")
                        .setQuantity(item.getQuantity())
                );

            }

            Tracker googleTracker = MyApplicationKt.analyticsHolder.getTrackers().getTracker();
            googleTracker.setScreenName("transaction");
            googleTracker.send(builder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends one add-to-cart action to every enabled back end. EventTracker and AnalyticsEvents run
     * before the null check, so they receive a null item too; every other back end is skipped for
     * null. eventName only selects the RenberixTracker call: a match with
     * AppSettings.eventCartHoldProduct tracks a held product with campaignEmail, and anything else
     * tracks a plain add. An exception from a direct back-end call here skips the back ends after
     * it.
     */
    public static void trackAddToCartEvent(Product2 item, String listName, String eventName, String campaignEmail, Context context) {
        try {
            EventTracker.trackProductAddedToCart(item);
            AnalyticsEvents.recordAddToCart(item);
            if(item == null)
                return;

            if (AppConfig.ANALYTICS.equals("google") && AppConfig.ANALYTIC_KEY.length() > 0) {
                trackGoogleAddToCart(item, listName);
            }
            if (AppConfig.FACEBOOK_SDK_ENABLED) {
                // The caller's quantity reaches Facebook only as the per-item quantity inside the
                // content JSON.
                logFacebookEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, "Product", item.name, item.productID, AppSettings.isoCurrencyCode, item.sellingPrice, item.quantity);
            }
            if (AppConfig.APPSFLYER_ID.length() > 0 && AppConfig.APPSFLYER_ENABLED)
                trackAppsFlyerAddToCart(item, context);

            if (AppSettings.firebaseAnalyticsEnabled) {
                logFirebaseAddToCart(item, context);
            }

            if(AppSettings.GrowlyticsEnabled)
                new GrowlyticsTracker().trackAddToCart(item);

            if (AppConfig.IS_CLEVERTAP_ENABLED && AppSettings.cleverTapEnabled){
                CleverTapTracker.INSTANCE.pushCartEvent(context, CleverTapTracker.INSTANCE.getAddToCartEventName(), item);
            }
            if (AppSettings.renberixEnabled) {
                // eventName is dereferenced here, so it must be non-null whenever RenberixTracker
                // is enabled.
                if (eventName.equals(AppSettings.eventCartHoldProduct)) {
                    // AppConfig.EVENT is global and stays set after this call; trackCheckout and
                    // trackPurchase later pass whatever value it holds to
                    // RenberixTracker.trackOrder.
                    AppConfig.EVENT = AppSettings.eventCartHoldProduct;
                    RenberixTracker.INSTANCE.trackHoldProduct(campaignEmail, item);
                } else {
                    AppConfig.EVENT = AppSettings.eventAddedToCart;
                    RenberixTracker.INSTANCE.trackProduct(item);
                }
            }

            if (AppSettings.webEngageEnabled) {
                // isCart true adds quantity and variant id to the product map, and isVariantId
                // true leaves stock availability out.
                WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventAddedToCart(), buildProductParams(item, true, true));
            }

        } catch (Exception ex) {
            MyApplicationKt.reportError(ex,false);
            ex.printStackTrace();
        }
    }

    /**
     * Has no try/catch, so an exception from any back end reaches the caller and skips the back
     * ends after it. AnalyticsEvents is called first, before any flag check.
     */
    public static void trackAddToWishlist(Context context, Product2 item) {

        AnalyticsEvents.recordFavoriteProduct(item);

        if (AppConfig.IS_CLEVERTAP_ENABLED && AppSettings.cleverTapEnabled)
            CleverTapTracker.INSTANCE.pushWishlistEvent(context, CleverTapTracker.INSTANCE.getWishlistEventName(), item);
        if (AppSettings.renberixEnabled) {
            AppConfig.EVENT = AppSettings.eventAddedToWishlist;
            RenberixTracker.INSTANCE.trackProduct(item);
        }
        if (AppSettings.webEngageEnabled) {
            WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventAddedToWishlist(), buildProductParams(item, true, true));
        }

    }

    /**
     * Forwards a bare event name to RenberixTracker when it is enabled; AppConfig.EVENT is not
     * touched.
     */
    public static void trackRenberixEventName(String eventName) {

        if (AppSettings.renberixEnabled)
            RenberixTracker.INSTANCE.trackEventName(eventName);

    }

    /**
     * Sends one WebEngage cart event named by the caller, with per-product details, the product
     * count and a total. A positive cartTotal is used as given; otherwise the total is summed here
     * as sellingPrice × quantity, so items of 10.0 × 2 and 5.0 × 1 give 25.0. An empty list sends
     * a count of 0 and, with cartTotal 0, a total of 0.
     */
    public static void trackWebEngageCart(List<Product2> items, float cartTotal, String eventName) {
        try {
            if (AppSettings.webEngageEnabled) {
                float totalAmount = 0;
                HashMap<String, Object> attrValues = new HashMap<>();
                ArrayList<HashMap<String, Object>> products = new ArrayList<>();
                for (Product2 product : items) {
                    products.add(buildProductParams(product, true, true));
                    totalAmount += product.sellingPrice*product.quantity;
                }
                // Counts list entries, not units: two lines of three units each report 2.
                attrValues.put(WebEngageTracker.INSTANCE.getNumberOfProducts(), items.size());
                attrValues.put(WebEngageTracker.INSTANCE.getProductDetails(), products);
                if(cartTotal > 0){
                    attrValues.put(WebEngageTracker.INSTANCE.getTotalAmount(), cartTotal);
                }else {
                    attrValues.put(WebEngageTracker.INSTANCE.getTotalAmount(), totalAmount);
                }
                WebEngageTracker.INSTANCE.trackEvent(eventName, attrValues);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Firebase-only quantity decrease; failures are reported through reportError as well as
     * printed.
     */
    public static void trackCartDecrease(Product2 product, Context context) {
        try {
            if (AppSettings.firebaseAnalyticsEnabled) {
                logCartDecrease(product, context);
            }
        } catch (Exception ex) {
            MyApplicationKt.reportError(ex,false);
            ex.printStackTrace();
        }
    }

    /**
     * Firebase-only quantity increase, the counterpart of trackCartDecrease.
     */
    public static void trackCartIncrease(Product2 product, Context context) {
        try {
            if (AppSettings.firebaseAnalyticsEnabled) {
                logCartIncrease(product, context);
            }
        } catch (Exception ex) {
            MyApplicationKt.reportError(ex,false);
            ex.printStackTrace();
        }
    }

    /**
     * Checkout tracking; a null order returns at once. The Google checkout step runs on every step
     * unless AppSettings disables it. Facebook, AppsFlyer, Firebase, GrowlyticsTracker and the
     * WebEngage begin-checkout event fire only for step 1. CleverTapTracker, RenberixTracker and
     * AnalyticsEvents run on every step. An exception from a direct call skips the rest, including
     * recordOrder.
     */
    public static void trackCheckout(Order order, int step, Context context, String listName) {
        if(order == null)
            return;
        try {

            if (AppConfig.ANALYTICS.equals("google") && AppConfig.ANALYTIC_KEY.length() > 0) {
                if (!AppSettings.googleAnalyticsDisableCheckoutStep) {
                    trackGoogleCheckoutStep(order, step);
                }
            }
            if(step == 1) {

                if (AppConfig.FACEBOOK_SDK_ENABLED) {
                    String orderID = order.randomOrderID;
                    // The order id is sent as both content name and id, with the order total as
                    // the value to sum.
                    logFacebookEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, "Order",orderID, orderID, AppSettings.isoCurrencyCode, order.totalPrice, 0);
                }
                if (AppConfig.APPSFLYER_ID.length() > 0 && AppConfig.APPSFLYER_ENABLED)
                    trackAppsFlyerCheckout(order, context);
                if (AppSettings.firebaseAnalyticsEnabled) {
                    logFirebaseBeginCheckout(order, context);
                }
                if(AppSettings.GrowlyticsEnabled)
                    new GrowlyticsTracker().trackCheckout(order);
            }

            if (AppConfig.IS_CLEVERTAP_ENABLED && AppSettings.cleverTapEnabled)
                CleverTapTracker.INSTANCE.pushCheckoutStep(context, order.orderedItems.size());
            if (AppSettings.renberixEnabled) {
                // Reuses whatever AppConfig.EVENT the last tracking call left set, plus the static
                // paging counters; for example, pageSize 20 and firstPosition 40 pass 20 and 60.
                RenberixTracker.INSTANCE.trackOrder(AppConfig.EVENT, order, pageSize, firstPosition + pageSize, listName);
            }

            if (AppSettings.webEngageEnabled && step == 1) {
                // isCheckout false leaves the cart line-item count out of the map; the product
                // count is added separately on the next line.
                HashMap<String, Object> attrValues = buildOrderParams(order, false);
                attrValues.put(WebEngageTracker.INSTANCE.getNumberOfProducts(), order.orderedItems.size());
                WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventBeginCheckout(),attrValues);
            }

            // Runs on every step and only after all the back ends above, so a failure there also
            // prevents this record.
            AnalyticsEvents.recordOrder(order, "checkoutClick");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Public wrapper that applies the Firebase flag; logFirebaseClearCart is itself public and
     * skips the flag when called directly.
     */
    public static void trackFirebaseClearCart(List<Product2> productItems, Float totalAmount, Context context) {
        if (AppSettings.firebaseAnalyticsEnabled) {
            logFirebaseClearCart(productItems, totalAmount, context);
        }
    }

    /**
     * Not wrapped in try/catch: the success branch unboxes the Float arguments, so a null amount
     * or discount throws to the caller. On success the before-discount value is totalAmount +
     * discount (90 + 10 gives 100) and the after-discount value is totalAmount, each passed
     * through PriceFormatter.roundToCurrencyDecimals. On failure only the coupon code is sent.
     */
    public static void trackWebEngageCheckout(Float shippingCharges, Float discount, Float totalAmount, String couponCode, boolean isSuccess) {
            if (AppSettings.webEngageEnabled) {
                if(isSuccess){
                    HashMap<String, Object> attrValues = new HashMap<>();
                    attrValues.put(WebEngageTracker.INSTANCE.getCartValueBeforeDiscount(), PriceFormatter.roundToCurrencyDecimals(totalAmount + discount));
                    attrValues.put(WebEngageTracker.INSTANCE.getCartValueAfterDiscount(), PriceFormatter.roundToCurrencyDecimals(totalAmount));
                    attrValues.put(WebEngageTracker.INSTANCE.getCouponCode(), couponCode);
                    attrValues.put(WebEngageTracker.INSTANCE.getDiscountAmount(), PriceFormatter.roundToCurrencyDecimals(discount));
                    WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventCouponCodeApplied(), attrValues);
                }else {
                    HashMap<String, Object> 	attrValues = new HashMap<>();
                    attrValues.put(WebEngageTracker.INSTANCE.getCouponCode(), couponCode);
                    WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventCouponCodeFailed(), attrValues);
                }
            }
    }

    /**
     * Logs in two separate try blocks. The first sends every JSON key as a string parameter under
     * the action name. The second sends an extra Firebase event for a fixed set of action names,
     * matched case-sensitively, unlike trackAppsFlyerEvent. Keeping the blocks separate means the
     * second event is still sent when the first fails.
     */
    private static void logFirebaseEvent(String action, JSONObject data) {
        try {
            Bundle bundle = new Bundle();
            String value;
            Iterator<String> iter = data.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Reset for each key, so a failed read sends an empty string instead of the
                // previous key's value.
                value = "";
                try {
                    value = data.getString(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bundle.putString(key, value);
            }
            // firebaseInstance creates the instance if it is missing. The mapped events below read
            // the holder directly, so they rely on this step having filled it; a null holder would
            // throw into the second catch.
            firebaseInstance().logEvent(action, bundle);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (action.equals("Added To Wishlist")) {
                // Item id and name go into a nested item Bundle under ITEMS, while quantity, value
                // and currency sit on the outer Bundle, all as strings.
                Bundle params1 = new Bundle();
                params1.putString(FirebaseAnalytics.Param.ITEM_ID, data.getString("Item Id"));
                params1.putString(FirebaseAnalytics.Param.ITEM_NAME, data.getString("Name"));
                Bundle params2 = new Bundle();
                params2.putString(FirebaseAnalytics.Param.QUANTITY, data.getString("quantity"));
                params2.putString(FirebaseAnalytics.Param.VALUE, data.getString("price"));
                params2.putString(FirebaseAnalytics.Param.CURRENCY, AppSettings.isoCurrencyCode);
                params2.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[]{params1});
                MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST, params2);

            } else if (action.equals("Removed From Wishlist")) {
                Bundle params2 = new Bundle();
                params2.putString(FirebaseAnalytics.Param.ITEM_ID, data.getString("Item Id"));
                params2.putString(FirebaseAnalytics.Param.ITEM_NAME, data.getString("Name"));
                params2.putString(FirebaseAnalytics.Param.QUANTITY, data.getString("quantity"));
                params2.putString(FirebaseAnalytics.Param.VALUE, data.getString("price"));
                params2.putString(FirebaseAnalytics.Param.CURRENCY, AppSettings.isoCurrencyCode);

                // Unlike the add event, removal is logged under a custom name with the item fields
                // flattened onto one Bundle.
                MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent("remove_from_wishlist", params2);

            } else if (action.equals("search bar clicked")) {

                Bundle params2 = new Bundle();

                // Sent with an empty Bundle; the JSON data is not read for this action.
                MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent("view_search_bar", params2);

            } else if (action.equals("Product Search")) {
                Bundle params2 = new Bundle();
                params2.putString(FirebaseAnalytics.Param.SEARCH_TERM, data.getString("Name"));
                // "Product Search" becomes a custom event that carries the JSON "Name" as
                // SEARCH_TERM.
                MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent("type_search_bar", params2);
            } else if (action.equals("add_shipping_info")) {
                Bundle params2 = new Bundle();

                MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent("add_shipping_info", params2);
            } else if (action.equals("add_address")) {
                Bundle params2 = new Bundle();
                MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent("add_address", params2);
            } else if (action.equals("view_item_list")) {
                Bundle params2 = new Bundle();
                params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, data.getString("Name"));
                MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent("view_item_list", params2);
            } else if (action.equals("search_item_not_found")) {
                Bundle params2 = new Bundle();
                // Reads the "SEARCH ITEM" key, not "Name"; if the key is absent, getString throws
                // and this event is dropped.
                params2.putString(FirebaseAnalytics.Param.SEARCH_TERM, data.getString("SEARCH ITEM"));
                MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent("search_item_not_found", params2);
            } else if (action.equals("view_subcollection")) {
                Bundle params2 = new Bundle();
                params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, data.getString("Name"));
                MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent("view_subcollection", params2);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets Firebase's current screen and uses the activity's simple class name as the screen
     * class. A null holder or activity throws and is printed; trackScreenView only calls this with
     * a non-null activity.
     */
    private static void logFirebaseScreen(String name,Activity activity) {
        try {
            MyApplicationKt.analyticsHolder.getFirebaseAnalytics().setCurrentScreen(activity
                    , name, activity.getClass().getSimpleName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies every JSON key into a string map, using null for unreadable values, and logs it as a
     * timed Flurry event (the third argument is true).
     */
    private static void logFlurryEvent(String eventName, JSONObject data) {
        try {
            Map<String, String> properties = new HashMap<>();
            Iterator<String> iter = data.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = null;
                try {
                    value = data.getString(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                properties.put(key, value);
            }
            FlurryAgent.logEvent(eventName, properties, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Sends an event hit with eventName as both category and label and the JSON "Name" as the
     * action, then a screen view. It uses the default tracker and returns quietly when that
     * tracker is null. A missing "Name" throws before anything is sent.
     */
    private static void logGoogleEvent(String eventName, JSONObject data) {

        try {
            if (AppConfig.ANALYTIC_KEY.length() == 0)
                return; ///checking key is available then analytics can be used

            Tracker tracker = MyApplicationKt.analyticsHolder.getTrackers().getDefaultTracker();
            if (tracker == null)
                return;

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(eventName)
                    .setLabel(eventName)
                    .setAction(data.getString("Name"))
                    .build());

            // The screen view that follows carries an empty screen name, and the tracker keeps
            // that empty name for later hits.
            tracker.setScreenName("");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * No null check on the tracker here, so a null default tracker throws into the catch.
     * dispatchLocalHits asks Google Analytics to send queued hits now rather than at the next
     * scheduled dispatch.
     */
    private static void logGoogleScreen(String eventName) {
        try {
            Tracker tracker = MyApplicationKt.analyticsHolder.getTrackers().getDefaultTracker();
            tracker.setScreenName(eventName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            GoogleAnalytics.getInstance(MyApplicationKt.analyticsHolder.getTrackers().getApplicationContext()).dispatchLocalHits();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Login tracking. EventTracker and RenberixTracker use UserSession.getCurrentUser() and run
     * only when it is non-null, while GrowlyticsTracker receives it even when it is null.
     * WebEngageTracker uses the user argument through buildUserParams. All calls share one try
     * block, so a back end that throws skips the ones after it.
     */
    public static void trackLogin(Context context, UserSession user) {
        try {
            if (UserSession.getCurrentUser() != null) {
                EventTracker.identifyUser(UserSession.getCurrentUser().email);

            }
            if (AppConfig.APPSFLYER_ID.length() > 0 && AppConfig.APPSFLYER_ENABLED)
                logAppsFlyerLogin(context);
            if (AppSettings.firebaseAnalyticsEnabled) {
                logFirebaseLogin(context);
            }
            if(AppSettings.GrowlyticsEnabled)
                new GrowlyticsTracker().identifyCustomer(UserSession.getCurrentUser());
            if (AppConfig.IS_CLEVERTAP_ENABLED && AppSettings.cleverTapEnabled)
                CleverTapTracker.INSTANCE.pushLogin(context, CleverTapTracker.INSTANCE.getLoginEventName());
            if (AppSettings.renberixEnabled) {
                if (UserSession.getCurrentUser() != null) {
                    AppConfig.EVENT = AppSettings.eventLogin;
                    RenberixTracker.INSTANCE.identifyUser(UserSession.getCurrentUser());
                }
            }
            if (AppSettings.webEngageEnabled) {
                    WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventLogin(),buildUserParams(user));
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies the Firebase flag before logMakePayment, which does not check it itself.
     */
    public static void trackFirebasePayment(Order order, Context context) {
        if (AppSettings.firebaseAnalyticsEnabled) {
            logMakePayment(order, context);
        }
    }

    /**
     * Smaller login variant that covers only Firebase, RenberixTracker and WebEngageTracker, with
     * the same current-user check for RenberixTracker.
     */
    public static void trackLoginMinimal(Context context, UserSession user) {
        try {
            if (AppSettings.firebaseAnalyticsEnabled) {
                logFirebaseLogin(context);
            }
            if (AppSettings.renberixEnabled) {
                if (UserSession.getCurrentUser() != null) {
                    AppConfig.EVENT = AppSettings.eventLogin;
                    RenberixTracker.INSTANCE.identifyUser(UserSession.getCurrentUser());
                }
            }
            if (AppSettings.webEngageEnabled) {
                WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventLogin(),buildUserParams(user));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the cached logger from the holder. If initFacebook did not set an app-id logger, a
     * default one is created from appContext on first use. Not synchronized, unlike
     * firebaseInstance.
     */
    private static AppEventsLogger facebookLogger() {

        if (MyApplicationKt.analyticsHolder.getTrackers().getFacebookLogger() == null)
            MyApplicationKt.analyticsHolder.getTrackers().setFacebookLogger(AppEventsLogger.newLogger(appContext));

        return MyApplicationKt.analyticsHolder.getTrackers().getFacebookLogger();
    }

    /**
     * Reads the country code saved under ONBOARDING_PAGE_SELECTED_COUNTRY_CODE, defaulting to an
     * empty string, and LanguageManager.getLanguage2(), then pushes both to CleverTapTracker.
     */
    public static void trackCleverTapOnboarding(Context context) {
        try{
            if (AppConfig.IS_CLEVERTAP_ENABLED && AppSettings.cleverTapEnabled) {
                String country = PreferenceStore.get("ONBOARDING_PAGE_SELECTED_COUNTRY_CODE","").toString();
                String language = LanguageManager.getLanguage2();
                CleverTapTracker.INSTANCE.pushOnboarding(context, country, language);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds the standard ADD_TO_CART shape: a one-element ITEMS array with id and name, quantity
     * as a string, and value as the unit selling price rather than price × quantity.
     */
    private static void logFirebaseAddToCart(Product2 item, Context context) {

        try {
            Bundle params1 = new Bundle();
            params1.putString(FirebaseAnalytics.Param.ITEM_ID, item.getProductID());
            params1.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getName());

            Bundle params2 = new Bundle();
            params2.putString(FirebaseAnalytics.Param.QUANTITY, String.valueOf(item.getQuantity()));
            params2.putFloat(FirebaseAnalytics.Param.VALUE, item.getSellingPrice());
            params2.putString(FirebaseAnalytics.Param.CURRENCY, AppSettings.isoCurrencyCode);
            params2.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[]{params1});

            MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params2);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Product-view tracking. EventTracker is called first, without a null check. Facebook gets a
     * viewed-content event in the product JSON form, without per-item quantity, since that is
     * added only for add-to-cart. WebEngage gets buildProductParams with isCart false, so no
     * quantity or variant id, and isVariantId true, so no stock availability.
     */
    public static void trackProductViewed(Product2 item, String list, Context context) {

        try {
            EventTracker.trackProductViewed(item);

                    if (AppConfig.ANALYTICS.equals("google") && AppConfig.ANALYTIC_KEY.length() > 0) {
                        trackGoogleProductDetail(item, list);

                    }
                    if (AppConfig.FACEBOOK_SDK_ENABLED) {
                        logFacebookEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, "Product", item.name, item.productID, AppSettings.isoCurrencyCode, (double) item.sellingPrice, item.quantity);
                    }
                    if (AppConfig.APPSFLYER_ID.length() > 0 && AppConfig.APPSFLYER_ENABLED)
                        trackAppsFlyerProductView(item, context);

                    if (AppSettings.firebaseAnalyticsEnabled)
                        logFirebaseViewItem(item, context);

                    if(AppSettings.GrowlyticsEnabled)
                        new GrowlyticsTracker().trackProductViewed(item);

            if (AppConfig.IS_CLEVERTAP_ENABLED && AppSettings.cleverTapEnabled)
                CleverTapTracker.INSTANCE.pushProductViewed(context, CleverTapTracker.INSTANCE.getProductViewedEventName(), item);

            if (AppSettings.renberixEnabled) {
                AppConfig.EVENT = AppSettings.productViewed;
                RenberixTracker.INSTANCE.trackProduct(item);
            }
            if (AppSettings.webEngageEnabled) {
                WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventProductViewed(), buildProductParams(item, false, true));
            }
        } catch (Exception ex) {
            MyApplicationKt.reportError(ex,false);
            ex.printStackTrace();
        }

    }

    /**
     * Logs a custom cart_quantity_updated event with qty_update_action set to "decrease"; it
     * matches logCartIncrease except for that value. Quantity is whatever the Product2 holds at
     * call time.
     */
    private static void logCartDecrease(Product2 item, Context context) {

        try {

            Bundle params2 = new Bundle();
            params2.putString(FirebaseAnalytics.Param.ITEM_ID, item.getProductID());
            params2.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getName());
            params2.putString(FirebaseAnalytics.Param.QUANTITY, String.valueOf(item.getQuantity()));
            params2.putString("qty_update_action", "decrease");
            params2.putFloat(FirebaseAnalytics.Param.VALUE, item.getSellingPrice());
            params2.putString(FirebaseAnalytics.Param.CURRENCY, AppSettings.isoCurrencyCode);

            MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent("cart_quantity_updated", params2);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Registration sets AppConfig.EVENT and clears AppConfig.LOGIN_TYPE before any back end runs,
     * so buildUserParams puts null under method_used. There is no try/catch, so a null user throws
     * to the caller.
     */
    public static void trackRegister(UserSession user) {
        AppConfig.EVENT = AppSettings.eventRegister;
        AppConfig.LOGIN_TYPE = null;
        if (AppSettings.renberixEnabled) {
            RenberixTracker.INSTANCE.identifyUser(user);
        }
        if (AppSettings.webEngageEnabled) {
            WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventRegister(), buildUserParams(user));
        }
    }

    /**
     * Same payload as logCartDecrease with qty_update_action set to "increase".
     */
    private static void logCartIncrease(Product2 item, Context context) {

        try {

            Bundle params2 = new Bundle();
            params2.putString(FirebaseAnalytics.Param.ITEM_ID, item.getProductID());
            params2.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getName());
            params2.putString(FirebaseAnalytics.Param.QUANTITY, String.valueOf(item.getQuantity()));
            params2.putString("qty_update_action", "increase");
            params2.putFloat(FirebaseAnalytics.Param.VALUE, item.getSellingPrice());
            params2.putString(FirebaseAnalytics.Param.CURRENCY, AppSettings.isoCurrencyCode);

            MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent("cart_quantity_updated", params2);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removal tracking. EventTracker.removeCartTracking runs before the null check, and a null
     * item stops there. The Google side reports a remove action on the "cart" screen.
     */
    public static void trackRemoveFromCart(Context context, Product2 item) {

        try {

            EventTracker.removeCartTracking(item);

            if(item == null)
                return;

            if (AppConfig.ANALYTICS.equals("google") && AppConfig.ANALYTIC_KEY.length() > 0) {
                trackGoogleCart(item);
            }
            if (AppSettings.firebaseAnalyticsEnabled) {
                logFirebaseRemoveFromCart(item, context);
            }
            if (AppConfig.IS_CLEVERTAP_ENABLED && AppSettings.cleverTapEnabled)
                CleverTapTracker.INSTANCE.pushCartEvent(context, CleverTapTracker.INSTANCE.getRemoveFromCartEventName(), item);
            if (AppSettings.renberixEnabled) {
                AppConfig.EVENT = AppSettings.eventRemovedFromCart;
                RenberixTracker.INSTANCE.trackProduct(item);
            }

            if (AppSettings.webEngageEnabled) {
                WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventRemovedFromCart(), buildProductParams(item, true, true));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * ITEMS holds one Bundle per order line, with name and id turned into strings by concatenation
     * with "", so a null name becomes "null". QUANTITY is the number of lines as a float; three
     * lines of two units each give 3.0.
     */
    private static void logFirebaseBeginCheckout(Order order, Context context) {

        try {
            Bundle[] bundleItems = new Bundle[order.orderedItems.size()];
            int i = 0;
            for (Product2 item : order.orderedItems) {
                Bundle item1 = new Bundle();

                item1.putString(FirebaseAnalytics.Param.ITEM_NAME, "" + item.name);
                item1.putString(FirebaseAnalytics.Param.ITEM_ID, "" + item.productID);
                bundleItems[i] = item1;
                i++;
            }
            Bundle params = new Bundle();

            params.putFloat(FirebaseAnalytics.Param.VALUE, order.totalPrice);
            params.putFloat(FirebaseAnalytics.Param.QUANTITY, order.orderedItems.size());
            params.putString(FirebaseAnalytics.Param.CURRENCY, AppSettings.isoCurrencyCode);
            params.putParcelableArray(FirebaseAnalytics.Param.ITEMS, bundleItems);

            MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sends the removal with the full cart-style product map (quantity and variant id, no stock
     * availability).
     */
    public static void trackWebEngageRemoveFromWishlist(Product2 product) {
        if(AppSettings.webEngageEnabled){
            WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventRemovedFromWishlist(),buildProductParams(product,true,true));
        }
    }

    /**
     * TRANSACTION_ID uses finalOrderId, while the Google, Facebook and AppsFlyer purchases use
     * randomOrderID. All amounts are floats, and QUANTITY is the line count.
     */
    private static void logFirebasePurchase(Order order, Context context) {
        try {

            Bundle params1 = new Bundle();

            params1.putString(FirebaseAnalytics.Param.TRANSACTION_ID, order.finalOrderId);
            params1.putFloat(FirebaseAnalytics.Param.VALUE, order.totalPrice);
            params1.putFloat(FirebaseAnalytics.Param.TAX, order.tax);
            params1.putFloat(FirebaseAnalytics.Param.SHIPPING, order.shippingRate);
            params1.putFloat(FirebaseAnalytics.Param.QUANTITY, order.orderedItems.size());
            params1.putString(FirebaseAnalytics.Param.CURRENCY, AppSettings.isoCurrencyCode);
            // COUPON is the order's own discount code here, while logCouponApplied uses the global
            // coupon string.
            params1.putString(FirebaseAnalytics.Param.COUPON, order.orderDiscountCode);

            MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.PURCHASE, params1);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Screen views: Google needs the configured back end and key, Firebase and CleverTapTracker
     * need a non-null activity, and WebEngageTracker needs only the name.
     */
    public static void trackScreenView(String name, Activity activity) {
        try {

            if (AppConfig.ANALYTICS.equals("google") && AppConfig.ANALYTIC_KEY.length() > 0)
                logGoogleScreen(name);
            if (activity != null && AppSettings.firebaseAnalyticsEnabled)
                logFirebaseScreen(name, activity);
            if (AppConfig.IS_CLEVERTAP_ENABLED && AppSettings.cleverTapEnabled && activity != null)
                CleverTapTracker.INSTANCE.pushScreen(activity, CleverTapTracker.INSTANCE.getScreenEventName(), name);

            if (AppSettings.webEngageEnabled)
                WebEngageTracker.INSTANCE.trackScreen(name);
        } catch (Exception ex) {
            MyApplicationKt.reportError(ex,false);
            ex.printStackTrace();
        }
    }

    /**
     * Public and not guarded by the Firebase flag. A null cartTotal throws on unboxing and the
     * event is dropped; QUANTITY is the number of list entries.
     */
    public static void logFirebaseClearCart(List<Product2> productItems, Float cartTotal, Context context) {
        try {
            Bundle params1 = new Bundle();

            params1.putFloat(FirebaseAnalytics.Param.VALUE, cartTotal);
            params1.putFloat(FirebaseAnalytics.Param.QUANTITY, productItems.size());
            params1.putString(FirebaseAnalytics.Param.CURRENCY, AppSettings.isoCurrencyCode);

            MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent("clear_cart", params1);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Forwards to WebEngageTracker.trackScreenWithData, not trackEvent, when WebEngage is on.
     */
    public static void trackWebEngageEvent(String name, HashMap<String, Object> attributes) {
        if(AppSettings.webEngageEnabled)
            WebEngageTracker.INSTANCE.trackScreenWithData(name, attributes);
    }

    /**
     * The coupon comes from the global AppSettings.couponCodeUsedStr, not an argument;
     * trackPurchase calls this only when that string is non-empty.
     */
    private static void logCouponApplied() {
        try {

            Bundle params1 = new Bundle();
            params1.putString(FirebaseAnalytics.Param.COUPON, AppSettings.couponCodeUsedStr);
            MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent("coupon_code_applied", params1);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Search tracking, with no try/catch. RenberixTracker gets the query, the collection, the
     * caller's quantity and the static totalCount. Facebook gets a searched event with empty type,
     * id and currency and a value of 0.0, so fb_content and fb_search_string both hold the query.
     * WebEngageTracker gets the keyword, with quantity as the item count.
     */
    public static void trackSearch(String query, List<Product2> products, int quantity, String collectionName) {
        if (AppSettings.renberixEnabled) {
                AppConfig.EVENT = AppSettings.eventSearchTerm;
                RenberixTracker.INSTANCE.trackSearch(AppConfig.EVENT, query, collectionName, quantity, totalCount);
        }

        if (AppConfig.FACEBOOK_SDK_ENABLED) {
            logFacebookEvent(AppEventsConstants.EVENT_NAME_SEARCHED, AppConfig.EMPTY_STRING, query, AppConfig.EMPTY_STRING, AppConfig.EMPTY_STRING, 0.0, 0);
        }
        if(AppSettings.webEngageEnabled){
            HashMap<String, Object> attributes = new HashMap<>();
            attributes.put(WebEngageTracker.INSTANCE.getSearchKeyword(),query);
            attributes.put(WebEngageTracker.INSTANCE.getItemCount(),quantity);
            WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventSearchTerm(),attributes);
        }
    }

    /**
     * Sends the saved "USER ID" preference, defaulting to an empty string, with
     * AppConfig.LOGIN_TYPE as the method; after trackRegister that method is null.
     */
    private static void logFirebaseLogin(Context context) {
        try {

            Bundle params1 = new Bundle();
            params1.putString("unique_user_id", PreferenceStore.get("USER ID","").toString());
            params1.putString("method",AppConfig.LOGIN_TYPE);
            MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent("login", params1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The share event is built from item alone, in the product shape produced by logShare.
     */
    public static void trackShare(Product2 item, String productId, Context context) {
        if (AppSettings.firebaseAnalyticsEnabled) {
            logShare(item);
        }
    }

    /**
     * Overload for shares that are not products: sends only METHOD with the share type, and uses
     * firebaseInstance so the instance is created if needed.
     */
    public static void trackShare(String shareType) {
        if (AppSettings.firebaseAnalyticsEnabled) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.METHOD, shareType);
            firebaseInstance().logEvent(FirebaseAnalytics.Event.SHARE, params);
        }
    }

    /**
     * Public and not guarded by the Firebase flag; trackFirebasePayment adds that check. Sends a
     * custom make_payment event with total, tax, shipping, line count and currency, and no
     * transaction id.
     */
    public static void logMakePayment(Order order, Context context) {
        try {

            Bundle params1 = new Bundle();

            params1.putFloat(FirebaseAnalytics.Param.VALUE, order.totalPrice);
            params1.putFloat(FirebaseAnalytics.Param.TAX, order.tax);
            params1.putFloat(FirebaseAnalytics.Param.SHIPPING, order.shippingRate);
            params1.putFloat(FirebaseAnalytics.Param.QUANTITY, order.orderedItems.size());
            params1.putString(FirebaseAnalytics.Param.CURRENCY, AppSettings.isoCurrencyCode);


            MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent("make_payment", params1);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public static void trackWebEngageAddress() {
        if(AppSettings.webEngageEnabled){
            HashMap<String,Object> attributes = new HashMap<>();
            if(AppSettings.getCurrentOrder().shippingAddress.getAddress2().isEmpty()){
                attributes.put(WebEngageTracker.INSTANCE.getShippingAddress(), AppSettings.getCurrentOrder().shippingAddress.getAddress1());
            }else {
                attributes.put(WebEngageTracker.INSTANCE.getShippingAddress(), AppSettings.getCurrentOrder().shippingAddress.getAddress1() + ", " + AppSettings.getCurrentOrder().shippingAddress.getAddress2());
            }
            attributes.put(WebEngageTracker.INSTANCE.getCity(), AppSettings.getCurrentOrder().shippingAddress.getCity());
            attributes.put(WebEngageTracker.INSTANCE.getState(), AppSettings.getCurrentOrder().shippingAddress.getState());
            attributes.put(WebEngageTracker.INSTANCE.getCountry(), AppSettings.getCurrentOrder().shippingAddress.getCountry());
            WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventShippingDetailsUpdated(),attributes);

        }
    }

    /**
     * VIEW_ITEM with a one-element ITEMS array and the unit selling price as the value; no
     * quantity is sent.
     */
    private static void logFirebaseViewItem(Product2 item, Context context) {

        try {
            Bundle params1 = new Bundle();
            params1.putString(FirebaseAnalytics.Param.ITEM_ID, item.getProductID());
            params1.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getName());

            Bundle params2 = new Bundle();
            params2.putFloat(FirebaseAnalytics.Param.VALUE, item.getSellingPrice());
            params2.putString(FirebaseAnalytics.Param.CURRENCY, AppSettings.isoCurrencyCode);
            params2.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[]{params1});

            MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params2);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Purchase tracking; a null order returns at once. Google and AppsFlyer each have an
     * AppSettings switch that suppresses transactions. Firebase and CleverTapTracker also log the
     * coupon when AppSettings.couponCodeUsedStr is non-empty. EventTracker.trackOrderCompleted and
     * AnalyticsEvents.recordOrder run last and are skipped if a direct call above throws.
     */
    public static void trackPurchase(Order order, Context context, String collectionName) {
        if(order == null)
            return;
        try {
            if (AppConfig.ANALYTICS.equals("google") && AppConfig.ANALYTIC_KEY.length() > 0) {
                if (!AppSettings.googleAnalyticsDisableTransaction) {
                    trackGooglePurchase(order);
                }
            }
            if (AppConfig.FACEBOOK_SDK_ENABLED) {
                String orderID = order.randomOrderID;
                // Uses the full form so the line count reaches fb_num_items; the purchase then
                // goes to logPurchase with order.totalPrice and the ISO currency.
                logFacebookEventFull(AppConfig.EVENT_FACEBOOK_PURCHASE, AppConfig.CONTENT_TYPE_ORDER, orderID, orderID, AppSettings.isoCurrencyCode, order.totalPrice, order.orderedItems.size(), false, 0);
            }
            if (AppConfig.APPSFLYER_ID.length() > 0 && AppConfig.APPSFLYER_ENABLED) {
                if (!AppSettings.appsflyerAnalyticsDisableTransaction) {
                    trackAppsFlyerPurchase(order, context);
                }
            }
            if (AppSettings.firebaseAnalyticsEnabled) {

                logFirebasePurchase(order, context);

                // The coupon event uses the global coupon string, not order.orderDiscountCode.
                if(!AppSettings.couponCodeUsedStr.isEmpty())
                    logCouponApplied();
            }
            // The CleverTapTracker order push runs only when the first AppSettings flag in this
            // condition is false and both CleverTap switches are on.
            if (!AppSettings.decodedShopifyOrderIDClevertapEnabled && AppConfig.IS_CLEVERTAP_ENABLED && AppSettings.cleverTapEnabled) {
                CleverTapTracker.INSTANCE.pushOrder(context, order);
                if(!AppSettings.couponCodeUsedStr.isEmpty())
                    CleverTapTracker.INSTANCE.pushCoupon(context, AppSettings.couponCodeUsedStr);
            }

            if (AppSettings.renberixEnabled) {
                    // Passes 0 for both paging values, along with whichever AppConfig.EVENT an
                    // earlier call left set.
                    RenberixTracker.INSTANCE.trackOrder(AppConfig.EVENT, order, 0, 0, collectionName);
            }

            if(AppSettings.webEngageEnabled){
                HashMap<String, Object> attrValues = buildOrderParams(order, false);
                String orderIdWE = order.finalOrderId;
                // Ids that start with AppConfig.ORDER_ID_START_STRING are reduced by
                // AppUtils.extractOrderId before being sent, and other ids are sent as they are. A
                // null finalOrderId throws here and skips everything after it.
                if(orderIdWE.startsWith(AppConfig.ORDER_ID_START_STRING))
                    orderIdWE = AppUtils.extractOrderId(orderIdWE);
                attrValues.put(WebEngageTracker.INSTANCE.getOrderId(),orderIdWE);
                attrValues.put(WebEngageTracker.INSTANCE.getTaxCharged(),order.tax);
                attrValues.put(WebEngageTracker.INSTANCE.getShippingCharges(),order.shippingRate);
                attrValues.put(WebEngageTracker.INSTANCE.getNumberOfProducts(),order.orderedItems.size());
                WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventPurchase(),attrValues);
            }
            EventTracker.trackOrderCompleted();

            AnalyticsEvents.recordOrder(order, "orders");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * SHARE event in the product shape: ITEMS with id and name, quantity as a string, and the unit
     * price as the value.
     */
    private static void logShare(Product2 item) {

        try {


            Bundle params1 = new Bundle();
            params1.putString(FirebaseAnalytics.Param.ITEM_ID, item.getProductID());
            params1.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getName());

            Bundle params2 = new Bundle();
            params2.putString(FirebaseAnalytics.Param.QUANTITY, String.valueOf(item.getQuantity()));
            params2.putFloat(FirebaseAnalytics.Param.VALUE, item.getSellingPrice());
            params2.putString(FirebaseAnalytics.Param.CURRENCY, AppSettings.isoCurrencyCode);
            params2.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[]{params1});

            MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.SHARE, params2);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * REMOVE_FROM_CART mirrors the add-to-cart shape, so quantity is the Product2's quantity at
     * call time.
     */
    private static void logFirebaseRemoveFromCart(Product2 item, Context context) {
        try {

            Bundle params1 = new Bundle();
            params1.putString(FirebaseAnalytics.Param.ITEM_ID, item.getProductID());
            params1.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getName());

            Bundle params2 = new Bundle();
            params2.putString(FirebaseAnalytics.Param.QUANTITY, String.valueOf(item.getQuantity()));
            params2.putFloat(FirebaseAnalytics.Param.VALUE, item.getSellingPrice());
            params2.putString(FirebaseAnalytics.Param.CURRENCY, AppSettings.isoCurrencyCode);
            params2.putParcelableArray(FirebaseAnalytics.Param.ITEMS, new Bundle[]{params1});

            MyApplicationKt.analyticsHolder.getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, params2);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a screen view whose campaign fields are parsed from the campaign URL string by
     * setCampaignParamsFromUrl. It runs only for the google back end with a key, and a null
     * default tracker ends the call quietly. The empty screen name set first stays on the tracker.
     */
    public static void trackCampaign(String campaign) {
        try {

            if (AppConfig.ANALYTICS.equals("google") && AppConfig.ANALYTIC_KEY.length() > 0) {
                Tracker tracker = MyApplicationKt.analyticsHolder.getTrackers().getDefaultTracker();
                if (tracker == null)
                    return;
                tracker.setScreenName("");
                tracker.send(new HitBuilders.ScreenViewBuilder()
                        .setCampaignParamsFromUrl(campaign)
                        .build());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * AppsFlyer add-to-cart sends quantity and price as numbers, unlike the string values in
     * trackAppsFlyerEvent, and puts the product name under af_content_type.
     */
    private static void trackAppsFlyerAddToCart(Product2 item, Context context) {

        try {
            Map<String, Object> params1 = new HashMap<String, Object>();
            params1.put("af_content_id", item.getProductID());
            params1.put("af_quantity", item.getQuantity());
            params1.put("af_price", item.getSellingPrice());
            if (!AppSettings.isoCurrencyCode.isEmpty())
                params1.put("af_currency", AppSettings.isoCurrencyCode);
            params1.put("af_content_type", item.getName());

            AppsFlyerLib.getInstance().trackEvent(context, "af_add_to_cart", params1);

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * The checkout is identified by randomOrderID with the total as af_price; no item list or
     * count is sent.
     */
    private static void trackAppsFlyerCheckout(Order order, Context context) {
        try {
            Map<String, Object> params1 = new HashMap<String, Object>();
            params1.put("af_content_id", order.randomOrderID);
            params1.put("af_price", order.getTotalPrice());
            if (!AppSettings.isoCurrencyCode.isEmpty())
                params1.put("af_currency", AppSettings.isoCurrencyCode);

            AppsFlyerLib.getInstance().trackEvent(context, "af_initiated_checkout", params1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The total is sent twice, as af_price and as af_revenue.
     */
    private static void trackAppsFlyerPurchase(Order order, Context context) {

        try {
            Map<String, Object> params1 = new HashMap<String, Object>();
            params1.put("af_content_id", order.randomOrderID);
            params1.put("af_price", order.getTotalPrice());
            if (!AppSettings.isoCurrencyCode.isEmpty())
                params1.put("af_currency", AppSettings.isoCurrencyCode);
            params1.put("af_revenue", order.getTotalPrice());

            AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", params1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empty parameter map; only the event name is sent.
     */
    private static void logAppsFlyerLogin(Context context) {
        try {
            HashMap<String, Object> params1 = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().trackEvent(context, "af_login", params1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same fields as trackAppsFlyerAddToCart, sent under af_content_view.
     */
    private static void trackAppsFlyerProductView(Product2 item, Context context) {
        try {

            Map<String, Object> params1 = new HashMap<String, Object>();
            params1.put("af_content_id", item.getProductID());
            params1.put("af_quantity", item.getQuantity());
            params1.put("af_price", item.getSellingPrice());
            if (!AppSettings.isoCurrencyCode.isEmpty())
                params1.put("af_currency", AppSettings.isoCurrencyCode);
            params1.put("af_content_type", item.getName());
            AppsFlyerLib.getInstance().trackEvent(context, "af_content_view", params1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the WebEngage order attributes: per-item maps from buildProductParams, comma-joined
     * names and ids, the rounded total, and coupon details when the order has a discount code.
     * Trailing commas are removed with deleteCharAt, so ids 7 and 9 become "7,9". With no ordered
     * items that call throws; the catch reports it and the map comes back with only the product
     * details.
     */
    private static HashMap <String,Object> buildOrderParams(Order order, Boolean isCheckout) {
        HashMap<String, Object> attrValues = new HashMap<>();
        try{
            ArrayList<HashMap<String, Object>> products = new ArrayList<>();
            StringBuilder productNames = new StringBuilder();
            StringBuilder productIds = new StringBuilder();
            for (Product2 product : order.orderedItems) {
                products.add(buildProductParams(product,true,true));
                productNames.append(product.name).append(",");
                productIds.append(product.productID).append(",");
            }

            attrValues.put(WebEngageTracker.INSTANCE.getProductDetails(), products);
            attrValues.put(WebEngageTracker.INSTANCE.getProductName(),productNames.deleteCharAt(productNames.length()-1).toString());
            attrValues.put(WebEngageTracker.INSTANCE.getProductId(),productIds.deleteCharAt(productIds.length()-1).toString());
            attrValues.put(WebEngageTracker.INSTANCE.getTotalAmount(), PriceFormatter.roundToCurrencyDecimals(order.totalPrice));
            if(!order.orderDiscountCode.isEmpty()) {
                attrValues.put(WebEngageTracker.INSTANCE.getCouponCode(), order.orderDiscountCode);
                // The discount amount comes from the global
                // AppSettings.currentOrder.couponDiscount, so it reflects that order's coupon
                // rather than the argument's.
                attrValues.put(WebEngageTracker.INSTANCE.getDiscountAmount(), PriceFormatter.roundToCurrencyDecimals(AppSettings.currentOrder.couponDiscount));
            }
            // Adds firstPosition + pageSize as the cart line-item count; for example, 40 + 20
            // gives 60.
            if (isCheckout)
                attrValues.put(WebEngageTracker.INSTANCE.getTotalCartLineItems(),firstPosition+pageSize);

        }catch (Exception ex){
            MyApplicationKt.reportError(ex,false);
            ex.printStackTrace();
        }
        return attrValues;
    }

    /**
     * No try/catch: a null id or email throws to the caller. The id string goes through
     * AppUtils.extractCustomerId, login method, social type and status come from global AppConfig
     * fields, and the email is included only when non-empty.
     */
    private static HashMap<String, Object> buildUserParams(UserSession user) {
        HashMap<String, Object> userParams = new HashMap<>();
        userParams.put("unique_user_id", AppUtils.extractCustomerId(user.id.toString()));
        userParams.put("method_used", AppConfig.LOGIN_TYPE);
        userParams.put("social_login_type",AppConfig.SOCIAL_LOGIN_TYPE);
        userParams.put("status", AppConfig.LOGIN_STATUS);
        if(!user.email.isEmpty())
            userParams.put("userEmail",user.email);
        return userParams;
    }

    /**
     * Builds the WebEngage product map. isCart adds quantity and the variant id parsed from
     * optionString, and a false isVariantId adds stock availability. Discount is the percentage
     * off retail, rounded: retail 50.0 and selling 40.0 give 20. When retail and selling are both
     * 0, the float division yields NaN and Math.round gives 0. Any exception is printed and the
     * partly filled map is returned.
     */
    public static HashMap<String, Object> buildProductParams(Product2 item, Boolean isCart, Boolean isVariantId) {
        HashMap<String, Object> attrValues = new HashMap<>();
        try {
            attrValues.put(WebEngageTracker.INSTANCE.getProductName(), item.name);
            attrValues.put(WebEngageTracker.INSTANCE.getProductId(), item.productID);
            // The category id is the global AppConfig.collectionId, added only when non-empty.
            if(!AppConfig.collectionId.isEmpty())
                attrValues.put(WebEngageTracker.INSTANCE.getCategoryId(),AppConfig.collectionId);
            if (isCart) {
                attrValues.put(WebEngageTracker.INSTANCE.getQuantity(), item.quantity);
                attrValues.put(WebEngageTracker.INSTANCE.getVariantId(), AppUtils.parseVariantId(item.optionString));
            }
            attrValues.put(WebEngageTracker.INSTANCE.getPrice(), item.sellingPrice);
            float d = ((item.retailPrice - item.sellingPrice) / item.retailPrice)* 100;
            int discountPercentage = Math.round(d);
            attrValues.put(WebEngageTracker.INSTANCE.getDiscount(), discountPercentage);
            attrValues.put(WebEngageTracker.INSTANCE.getRetailPrice(), item.retailPrice);
            if(!isVariantId)
                attrValues.put(WebEngageTracker.INSTANCE.getStockAvailability(), item.availableQuantity);
            attrValues.put(WebEngageTracker.INSTANCE.getImage(), item.imageUrl);
            attrValues.put(WebEngageTracker.INSTANCE.getCurrency(), AppSettings.isoCurrencyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attrValues;
    }

    /**
     * Creates the Firebase instance from appContext on first use, under the class lock, so
     * concurrent first calls do not each set it.
     */
    public synchronized static FirebaseAnalytics firebaseInstance() {

        if (MyApplicationKt.analyticsHolder.getFirebaseAnalytics() == null)
            MyApplicationKt.analyticsHolder.setFirebaseAnalytics(FirebaseAnalytics.getInstance(appContext));

        return MyApplicationKt.analyticsHolder.getFirebaseAnalytics();
    }

    /**
     * Must run before any tracking. It stores context for creating SDK objects later and loads the
     * back-end name and key from the private "Analytics" preferences; both default to empty, which
     * turns Google and Flurry off everywhere. It then starts Flurry or builds the Google default
     * tracker, then Facebook when AppConfig.FACEBOOK_SDK_ENABLED is already true, then AppsFlyer.
     */
    public static void init(Context context, Application application) {
        try {
            appContext = context;

            SharedPreferences analyticPrefs = context.getSharedPreferences("Analytics", Context.MODE_PRIVATE);
            AppConfig.ANALYTICS = analyticPrefs.getString("Analytics", "");
            AppConfig.ANALYTIC_KEY = analyticPrefs.getString("AnalyticId", "");

            if (AppConfig.ANALYTIC_KEY.length() > 0) {
                if (AppConfig.ANALYTICS.equals("flurry")) {
                    try {
                        // Flurry is built with verbose logging, crash capture, location reporting
                        // and a 10 ms session continuation window, and calls onFlurryReady through
                        // its listener.
                        new FlurryAgent.Builder()
                                .withListener(AnalyticsTracker::onFlurryReady)
                                .withLogEnabled(true)
                                .withCaptureUncaughtExceptions(true)
                                .withContinueSessionMillis(10)
                                .withLogLevel(Log.VERBOSE)
                                .withReportLocation(true)
                                .build( context, AppConfig.ANALYTIC_KEY );
                    } catch (Exception ex) {
                        MyApplicationKt.reportError(ex,false);
                        ex.printStackTrace();
                    }
                } else if (AppConfig.ANALYTICS.equals("google")) {
                    // Called only for its side effect of creating the default tracker early.
                    MyApplicationKt.analyticsHolder.getTrackers().getDefaultTracker();
                }
            }
            // initFacebook may switch FACEBOOK_SDK_ENABLED off again when the SDK is not
            // initialized.
            if (AppConfig.FACEBOOK_SDK_ENABLED) {
                initFacebook(AppConfig.FACEBOOK_SDK_APPID);
            }
            initAppsFlyer(application);

        } catch (Exception ex) {
            MyApplicationKt.reportError(ex,false);
            ex.printStackTrace();
        }
    }

    /**
     * Registers an AppsFlyer conversion listener whose callbacks do nothing, calls init with the
     * app id, and then calls startTracking on the application; it runs only when AppsFlyer is
     * enabled and has an id.
     */
    private static void initAppsFlyer(Application application) {
        try {

            if (AppConfig.APPSFLYER_ENABLED && AppConfig.APPSFLYER_ID.length() > 0) {

                AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                    @Override
                    public void onConversionDataSuccess(Map<String, Object> map) {

                    }

                    @Override
                    public void onConversionDataFail(String s) {

                    }

                    @Override
                    public void onAppOpenAttribution(Map<String, String> map) {

                    }

                    @Override
                    public void onAttributionFailure(String s) {

                    }
                };
                AppsFlyerLib.getInstance().init(AppConfig.APPSFLYER_ID, conversionListener, application.getApplicationContext());
                AppsFlyerLib.getInstance().startTracking(application);
            }
        } catch (Exception ex) {
            MyApplicationKt.reportError(ex,false);
            ex.printStackTrace();
        }
    }

    // Flurry session callback; nothing is done when it fires.
    private static void onFlurryReady() {
    }

    /**
     * Delegates to EventTracker.updateCartTags; the SDK setup in init is separate from this call.
     */
    public static void initTracking(Context context) {
        EventTracker.updateCartTags(context);
    }
}
