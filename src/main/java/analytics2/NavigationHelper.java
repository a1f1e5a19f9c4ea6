/*
 * Turns link descriptors, deep-link URLs and checkout results into Android screen launches, share
 * sheets and external app intents. navigateByLink dispatches on a DynamicObject's type and, for
 * pages, on its value. Its "url" case goes through handleDeepLink, which sends .mov/.mp4 files to
 * a video player, sends store URLs to routeStoreUrl or handleKartRocketUrl depending on
 * AppConfig.STORE_PLATFORM, and sends anything else to the in-app browser. routeStoreUrl and
 * openProductDetails both pass the chosen intent through RouteLockManager before starting it. The
 * checkout methods open the browser on the order's checkout URL, and after the placed order is
 * fetched they record the purchase, clear cart and checkout state and return home. Most public
 * methods catch and log their own exceptions instead of throwing.
 */
package analytics2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;

import com.makebeautyinternational.R;
import com.qualaro.zenbefen.zenbefenAgora.ui.activity.ZenbefenAgoraLiveAudienceActivity;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.DynamicObject;
import com.qualaro.model.Order;
import com.qualaro.model.Product2;
import com.qualaro.model.UserSession;
import com.qualaro.robin.activity.BlogListActivity;
import com.qualaro.robin.activity.BrowserActivity;
import com.qualaro.robin.activity.CartActivity;
import com.qualaro.robin.activity.DynamicActivity;
import com.qualaro.robin.activity.HomeActivity;
import com.qualaro.robin.activity.MyOrdersActivity;
import com.qualaro.robin.activity.NotificationActivity;
import com.qualaro.robin.activity.ProductDetailsActivity;
import com.qualaro.robin.activity.SearchResultsActivity;
import com.qualaro.robin.activity.SizeChartActivity;
import com.qualaro.robin.activity.WishlistActivity;
import com.qualaro.robin.fragment.SuperFragment;
import com.qualaro.robin.kotlin.MyApplicationKt;
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenAudienceView.activity.ZenbefenAudienceLiveVideoActivity;
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReplayLiveVideo.activity.ZenbefenReplayLiveVideoActivity;
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReplayLiveVideo.fragment.ZenbefenReplayLiveVideoFragment;
import com.qualaro.robin.kotlin.zenbefen.blynkliveVideo.zenbefenReservation.activity.ZenbefenReservationActivity;
import com.qualaro.robin.kotlin.ui.about.activity.AboutActivityKt;
import com.qualaro.robin.kotlin.ui.contactus.activity.ContactActivityKt;
import com.qualaro.robin.kotlin.ui.countrylistpage.activity.CountryListActivity;
import com.qualaro.robin.kotlin.ui.dalsanex.activity.DalsaNexActivityKt;
import com.qualaro.robin.kotlin.ui.html.HtmlKtActivity;
import com.qualaro.robin.kotlin.ui.login.activity.LoginActivityKt;
import com.qualaro.robin.kotlin.ui.multiplegeo.activity.GeoLocationActivity;
import com.qualaro.robin.kotlin.ui.myaccount.activity.MyAccountActivityKt;
import com.qualaro.robin.kotlin.ui.register.activity.RegisterActivityKt;
import com.qualaro.robin.kotlin.ui.videoview.activity.FullScreenVideoActivity;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.cart.CartDatabase;
import app.cart.DatabaseHelper;
import app.checkout2.CheckoutRepository;
import app.cart.limits.ChatConfig;
import app.cart.limits.CurrencyManager;
import app.cart.limits.RewardsManager;
import limits.SocialEventTracker;
import app.dialog.DialogHelper;
import app.dialog.SessionHolder;
import app.json.ResultCallback;
import app.json.StoreApi;
import app.lock.LockedRoute;
import app.lock.RouteLockManager;
import app.lowcode.bridge.LowCodeBridge;
import app.strings.LocaleStrings;
import app.cart.PreferenceStore;
import onboarding.SupportedLanguage;

/**
 * Has no fields of its own. Every method is static and reads or writes shared state held in
 * AppSettings, AppConfig, UserSession and PreferenceStore, so callers need no instance.
 */
public class NavigationHelper {

    /**
     * Despite its name, shows the message as a toast through AppUtils.showToast. A failure there
     * is logged rather than rethrown. In this class it is used only for access-denied text in
     * routeStoreUrl.
     */
    private static void showAlert(final String msg, Context context) {
        try {
            AppUtils.showToast(context, msg);
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Builds an ACTION_SEND intent with the single address in EXTRA_EMAIL, the given subject and
     * an empty body. It always wraps the intent in a chooser, so the user picks the mail app, and
     * a failure to launch is logged.
     */
    public static void sendEmail(Context context, String to, String subject) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    public static void openSizeChart(Context context, Product2 product) {
        try {
            // A sizechart image value longer than two characters is used as the URL as it is.
            // Shorter values, including "", fall back to the sizechart API URL built from
            // BASE_API_URL, APP_ID and the product ID. A null value throws, and the catch logs it
            // without opening anything.
            if (product.getSizechartImage().length() > 2) {
                Intent intent = new Intent(context, SizeChartActivity.class);
                intent.putExtra("sizeChartUrl", product.getSizechartImage());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, SizeChartActivity.class);
                intent.putExtra("sizeChartUrl", AppConfig.BASE_API_URL + "/v0.7/sizechart?appid=" + AppConfig.APP_ID + "&productid=" + product.getProductID());
                context.startActivity(intent);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    public static void openMyAccount(Activity activity, Context context) {
        try {
            // Builds a synthetic "page" link with value "account" so the page branch of
            // navigateByLink applies. There a signed-in user gets MyAccountActivityKt and anyone
            // else gets the login screen with source "account".
            DynamicObject object = new DynamicObject();
            object.setName("My Account");
            object.setType("page");
            object.setValue("account");

            navigateByLink(activity, context, object, "");
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    public static void openProductDetails(Context context, String productId, String source, String collectionId) {
        try {
            // The product intent is prepared first, but only the lock branches below decide
            // whether it is started; the password and login branches never start it.
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            intent.putExtra("productID", productId);
            intent.putExtra("source", source);
            intent.putExtra("collectionId", collectionId);
            // Product screens are checked against the catch-all key AppSettings.lockedRouteAll,
            // not a product-specific path. The checks run in order. A locked route opens the
            // password prompt carrying the product ID. An enabled route opens directly. A
            // logged-in state opens the product either way. Any other state shows the login screen
            // with an empty source and does not open the product.
            RouteLockManager routeLockManager = new RouteLockManager();
            LockedRoute productRoute = routeLockManager.findRouteLock(context, AppSettings.lockedRouteAll);

            if (productRoute.isLocked()) {
                routeLockManager.openPasswordLock(context, source, "", productRoute.getRoute(), "", productRoute.getKeyValues(), productId);
            } else if (productRoute.isEnabled()) {
                context.startActivity(intent);
            } else if (productRoute.isLoggedIn()) {
                if (productRoute.isTagMatched()) {
                    context.startActivity(intent);
                } else {
                    // On a tag mismatch the product screen still opens, now carrying
                    // access_denied_text as an extra.
                    intent.putExtra("access_denied_text", productRoute.getAccessDeniedText());
                    context.startActivity(intent);
                }
            } else {
                Intent intent1 = new Intent(context, LoginActivityKt.class);
                intent1.putExtra("source", "");
                context.startActivity(intent1);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    public static void openRegistration(Context context, Boolean addFlag, Boolean isGuestcheckout, String source) {
        try {
            // Picks one of three registration paths in priority order. A configured registration
            // URL opens in BrowserActivity. Otherwise an enabled custom registration opens
            // HtmlKtActivity. Otherwise the native RegisterActivityKt opens. new URI throws
            // URISyntaxException on a malformed URL, and the catch logs it.
            if (AppConfig.URL_BASED_REGISTRATION_ENABLED) {
                startBrowserActivity(new URI(AppConfig.CUSTOM_REGISTRATION_URL), "", context, source);
            } else {
                Intent intent;
                if (AppSettings.customRegistrationUrlEnabled) {
                    intent = new Intent(context, HtmlKtActivity.class);
                    // The url extra is added only when customRegistration has a "url" key, so
                    // HtmlKtActivity can start without urlLink.
                    if (AppSettings.customRegistration.has("url")) {
                        intent.putExtra("urlLink", AppSettings.customRegistration.optString("url"));
                    }
                    intent.putExtra("isFromLogin", true);
                } else {
                    intent = new Intent(context, RegisterActivityKt.class);
                    // addFlag is a Boolean object, so a null value fails on unboxing here; the
                    // catch logs it and nothing is launched.
                    if (addFlag) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    intent.putExtra("guestcheckout", isGuestcheckout);
                    intent.putExtra("source", source);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    public static void openHome(Context context, Boolean addFlag) {
        // NEW_TASK together with CLEAR_TASK starts home as the root of a fresh task. Unlike most
        // methods here, nothing is caught, so a launch failure reaches the caller.
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (addFlag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Click handler for the negative button. The dialog is captured from showConfirmDialog so the
     * button can dismiss it; the listener's own arguments are passed through but not used.
     */
    private static void dismissDialog(AlertDialog dialog, DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }

    /**
     * Click handler for the positive button. It opens the URL with a generic ACTION_VIEW, so the
     * system chooses which app handles it.
     */
    private static void openUrlOnConfirm(String url, Context context, DialogInterface dialogInterface, int i) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The dialog is created before its buttons are set, so the negative-button lambda can capture
     * the alert instance it dismisses. In this class it serves as the install prompt in
     * openMessengerLink, with OK opening the URL anyway.
     */
    public static void showConfirmDialog(Context context, String msg, String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alert = builder.create();
        alert.setMessage(msg);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.ok_button_title), (dialogInterface, i) -> openUrlOnConfirm(url, context, dialogInterface, i));
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel_button_title), (dialogInterface, i) -> dismissDialog(alert, dialogInterface, i));
        alert.show();
    }

    /**
     * Dispatches on an eUrl rule type. An unrecognised type does nothing. A null type makes the
     * string switch throw NullPointerException, which the catch logs. A page visit goes straight
     * to AppUtils.shareIntent, follows go through openWithPackage, and shares go through
     * shareToSocialApp.
     */
    private static void openSocialLink(String url, String type, Context context) {
        try {
            switch (type) {
                case "facebook_page_visit":
                    AppUtils.shareIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "facebook_page_visit");
                    break;
                case "facebook_share":
                    // The non-empty type lets shareToSocialApp try the lite-app fallback and use
                    // "facebook_share" as the event name.
                    shareToSocialApp("com.facebook.katana", context, url, type);
                    break;
                case "instagram_follow":
                    openWithPackage("com.instagram.android", context, url, "instagram_follow");
                    break;
                case "twitter_follow":
                    openWithPackage("com.twitter.android", context, url, "twitter_follow");
                    break;
                case "share_to_twitter":
                    // The empty type tells shareToSocialApp to skip the lite-app fallback and
                    // report the event as "share_to_twitter".
                    shareToSocialApp("com.twitter.android", context, url, "");
                    break;
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Shares the URL as plain text to a specific package when it is installed; otherwise it opens
     * the URL with ACTION_VIEW. Example: for "facebook_share" with the main app missing but the
     * lite app present, selectedPackage becomes the lite package and the flag turns true. With
     * neither installed, the URL opens in whatever handles VIEW.
     */
    private static void shareToSocialApp(String packageName, Context context, String url, String type) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        String selectedPackage = packageName;
        boolean isConfirmedAppAvailable = AppUtils.isPackageInstalled(context, packageName);

        String event = type;
        // Only a non-empty type tries the lite package, whatever the first package was. An empty
        // type only renames the event.
        if (!type.isEmpty()) {
            if (!isConfirmedAppAvailable) {
                isConfirmedAppAvailable = AppUtils.isPackageInstalled(context, "com.facebook.lite");
                selectedPackage = "com.facebook.lite";
            }
        } else {
            event = "share_to_twitter";
        }

        // When both growaveEnabled and dalsaNexEnabled are set, the launch goes through
        // AppUtils.shareIntent together with the event name. Otherwise the intent is started
        // directly and no event name is passed on.
        if (AppSettings.growaveEnabled && AppSettings.dalsaNexEnabled) {
            if (isConfirmedAppAvailable) {
                shareIntent.setPackage(selectedPackage);
                AppUtils.shareIntent(context, shareIntent, event);
            } else {
                AppUtils.shareIntent(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), event);
            }
        } else {
            if (isConfirmedAppAvailable) {
                shareIntent.setPackage(selectedPackage);
                context.startActivity(shareIntent);
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }

    /**
     * ACTION_VIEW on a tel: URI opens a dialer with the number filled in rather than placing the
     * call. There is no try block, so an ActivityNotFoundException reaches the caller.
     */
    public static void dialPhone(Context context, String phoneNumber) {
        Intent dial = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse("tel:" + phoneNumber);
        dial.setData(uri);
        context.startActivity(dial);
    }

    /**
     * NEW_TASK lets this start from a non-Activity context such as an application context. A null
     * url throws on toString, and the catch logs it.
     */
    public static void openBrowser(URI url, String screenName, Context context, String source) {
        try {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url.toString());
            intent.putExtra("screenName", screenName);
            intent.putExtra("source", source);
            context.startActivity(intent);
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Private counterpart of openBrowser with the same extras and flags. The registration,
     * deep-link and KartRocket paths in this class use it.
     */
    private static void startBrowserActivity(URI url, String screenName, Context context, String source) {
        try {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url.toString());
            intent.putExtra("screenName", screenName);
            intent.putExtra("source", source);
            context.startActivity(intent);
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Joins item names with ", " and then removes only the final character. Items "Cap" and "Mug"
     * build "Cap, Mug, " and end as "Cap, Mug,". Names are collected in their own try block, so a
     * null item list or a failing name still opens checkout with whatever was collected.
     */
    public static void startCheckout(Order order, Context context, boolean isLiveSale) {
        try {
            StringBuilder cartItem = new StringBuilder();
            try {
                for (Product2 myOrderRecord : order.orderedItems) {
                    cartItem.append(myOrderRecord.getName()).append(", ");
                }
                if (cartItem.length() > 1) {
                    cartItem.deleteCharAt(cartItem.length() - 1);
                }
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", order.shopifyCheckoutURL);
            intent.putExtra("products", cartItem.toString());
            // A null totalPrice throws here; the outer catch logs it and no checkout screen opens.
            intent.putExtra("totalPrice", order.totalPrice.toString());
            // The screen title is LanguageManager.translateOrDefault applied to the current locale
            // strings and the checkout_button_title resource.
            intent.putExtra("screenName", LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getStrings(), context.getResources().getString(R.string.checkout_button_title)));
            intent.putExtra("isLiveSale", isLiveSale);
            intent.putExtra("screen", "Checkout");
            context.startActivity(intent);
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Calls refreshCheckout first, then closes the activity only when disableUpdateCheckout is
     * set. placeCheckoutOrder uses it as its failure path. Exceptions here are only printed, not
     * passed to logException.
     */
    public static void finishCheckoutUpdate(Activity activity) {
        try {
            refreshCheckout();
            if (AppSettings.disableUpdateCheckout) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless disableUpdateCheckout is set; in that case it dismisses whatever dialog
     * DialogHelper.DialogUtils tracks as current.
     */
    public static void refreshCheckout() {
        try {
            if (AppSettings.disableUpdateCheckout) {
                DialogHelper.DialogUtils.dismissCurrentDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like startCheckout but lists getReservedOrderedItems and adds the fromReservation
     * extra. The checkout URL and total still come from the order that is passed in.
     */
    public static void startReservationCheckout(Order order, Context context, boolean isLiveSale, boolean fromReservation) {
        try {
            StringBuilder cartItem = new StringBuilder();
            try {
                for (Product2 myOrderRecord : order.getReservedOrderedItems()) {
                    cartItem.append(myOrderRecord.getName()).append(", ");
                }
                if (cartItem.length() > 1) {
                    cartItem.deleteCharAt(cartItem.length() - 1);
                }
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", order.shopifyCheckoutURL);
            intent.putExtra("products", cartItem.toString());
            intent.putExtra("totalPrice", order.totalPrice.toString());
            intent.putExtra("screenName", LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getStrings(), context.getResources().getString(R.string.checkout_button_title)));
            intent.putExtra("isLiveSale", isLiveSale);
            intent.putExtra("fromReservation", fromReservation);
            intent.putExtra("screen", "Checkout");
            context.startActivity(intent);
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Reads checkoutID from AppSettings.getCurrentOrder(), so the current order must already hold
     * the checkout before this runs. On success the steps run in order: dismiss the dialog, record
     * the purchase as AppConfig.DEFAULT, then tag the order and reset. On failure only
     * finishCheckoutUpdate runs.
     */
    public static void placeCheckoutOrder(Context context, Activity activity) {
        try {
            CheckoutRepository.Companion.fetchOrder(AppSettings.getCurrentOrder().checkoutID, new ResultCallback<Order>() {
                @Override
                public void onSuccess(Order data) {
                    refreshCheckout();
                    onOrderCompleted(data, activity, AppConfig.DEFAULT);
                    // Posting to the main looper runs the order tagging and the reset on the UI
                    // thread, whichever thread delivers the callback. The reset finishes the
                    // activity and starts home.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        StoreApi.addTagsToOrder(data.orderID);
                        resetAfterCheckout(context, activity);
                    });
                }

                @Override
                public void onFailure(String message) {
                    finishCheckoutUpdate(activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The RESERVATION type picks the order held by getZenbefenCurrentOrder; any other type picks
     * getCurrentOrder. The fetched order ID goes through AppUtils.extractOrderId into
     * finalOrderId. Shipping rate, discount code and tax are copied onto that stored order, and
     * trackPurchase receives the stored order, not the fetched one. A null type throws on equals
     * and is only printed.
     */
    public static void onOrderCompleted(Order order, Activity activity, String type) {
        try {
            Order currentOrder;
            if (type.equals(AppConfig.RESERVATION)) {
                AppSettings.getZenbefenCurrentOrder().finalOrderId = AppUtils.extractOrderId(order.orderID);
                currentOrder = AppSettings.getZenbefenCurrentOrder();
            } else {
                AppSettings.getCurrentOrder().finalOrderId = AppUtils.extractOrderId(order.orderID);
                currentOrder = AppSettings.getCurrentOrder();
            }
            currentOrder.shippingRate = order.shippingRate;
            currentOrder.orderDiscountCode = order.orderDiscountCode;
            currentOrder.tax = order.tax;
            // The global AppConfig.EVENT is switched to the purchase event before trackPurchase is
            // called.
            AppConfig.EVENT = AppSettings.eventPurchase;
            AnalyticsTracker.trackPurchase(currentOrder, activity, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in a fixed order. It clears the cart database, then removes cart tracking for each item
     * still in AppSettings.getCurrentOrder().orderedItems, which the database clear leaves
     * untouched. It then refreshes cart tags, resets the checkout, coupon and reservation checkout
     * preferences, and clears the low-code bridge state. Last, it finishes the activity and starts
     * home with CLEAR_TOP. An exception partway skips the remaining steps and is only printed.
     */
    private static void resetAfterCheckout(Context context, Activity activity) {
        try {
            CartDatabase.clearCart(new DatabaseHelper(activity));
            for (Product2 cartItem : AppSettings.getCurrentOrder().orderedItems) {
                EventTracker.removeCartTracking(cartItem);
            }
            EventTracker.updateCartTags(context);
            PreferenceStore.INSTANCE.put("CHECKOUT_ID", "");
            PreferenceStore.INSTANCE.put("COUPON_APPLIED", false);
            LowCodeBridge.BridgeHelper.clearOrderCustomAttributes();
            PreferenceStore.INSTANCE.put("ZENBEFEN_CHECKOUT_ID", "");
            LowCodeBridge.BridgeHelper.updateCartWebViews(context);
            LowCodeBridge.BridgeHelper.clearCoupons();
            activity.finish();
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void openMessengerLink(String url, Context context) {
        try {
            if (url.contains("https://m.me")) {
                if (AppUtils.isPackageInstalled(context, "com.facebook.orca")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setPackage("com.facebook.orca");
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } else if (AppUtils.isPackageInstalled(context, "com.facebook.mlite")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setPackage("com.facebook.mlite");
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } else {
                    showConfirmDialog(context, context.getString(R.string.str_install_fb_msg), url);
                }

            } else {
                // Other links record a social event chosen by substring, and the first match wins
                // in the order "facebook", "instagram", "twitter". A URL with none of them records
                // nothing. Tracking has its own try block, so a tracking failure still lets the
                // URL open.
                try {
                    if (url.contains("facebook")) {

                        SocialEventTracker.trackEvent("facebook_page_visit");
                    } else if (url.contains("instagram")) {
                        SocialEventTracker.trackEvent("instagram_follow");
                    } else if (url.contains("twitter")) {
                        SocialEventTracker.trackEvent("twitter_follow");
                    }
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                }
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Copies name, type and value from the map into a DynamicObject and routes it through
     * navigateByLink with source "InApp". A null map does nothing.
     */
    public static void openInAppLink(Context context, Activity activity, HashMap<String, String> dic) {
        if (dic != null) {
            try {
                DynamicObject object = new DynamicObject();
                object.setName(dic.get("name"));
                object.setType(dic.get("type"));
                object.setValue(dic.get("value"));
                navigateByLink(activity, context, object, "InApp");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fragment-hosted variant that handles only the "multi_language" value, and only when
     * multiLanguageEnabled is set. It passes the fragment to LanguageManager.showLanguageDialog,
     * where navigateByLink uses the restart variant. Every other value is ignored.
     */
    public static void handleFragmentLink(Activity activity, Context context, DynamicObject link, String source, SuperFragment fragment) {
        if (link.getValue().equalsIgnoreCase("multi_language") && AppSettings.multiLanguageEnabled) {
            LanguageManager.showLanguageDialog(context, activity, fragment);
        }
    }

    /**
     * Chooses the target by link.getType() through a fixed if/else chain. A type that matches no
     * branch does nothing, and so do "chat" or "reward" when their feature flag is off. Any
     * exception from a branch is logged and swallowed here.
     */
    public static void navigateByLink(Activity activity, Context context, DynamicObject link, String source) {
        try {
            if (link.getType().equals("category")) {
                // category, vendor and search all open SearchResultsActivity but put the value
                // under different extras: categoryId, vendor or keyword. Only search adds
                // sortParam, and it passes no source.
                Intent intent = new Intent(context, SearchResultsActivity.class);
                intent.putExtra("categoryString", link.getName());
                intent.putExtra("toolbarTitle", link.getName());
                intent.putExtra("categoryId", link.getValue());
                intent.putExtra("source", source);
                context.startActivity(intent);
            } else if (link.getType().equals("vendor")) {
                Intent intent = new Intent(context, SearchResultsActivity.class);
                intent.putExtra("toolbarTitle", link.getName());
                intent.putExtra("vendor", link.getValue());
                intent.putExtra("source", source);
                context.startActivity(intent);
            } else if (link.getType().equals("product")) {
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("productID", link.getValue());
                intent.putExtra("source", source);
                intent.putExtra("collectionId", "");
                context.startActivity(intent);
            } else if (link.getType().equals("search")) {
                Intent intent = new Intent(context, SearchResultsActivity.class);
                intent.putExtra("toolbarTitle", link.getName());
                intent.putExtra("keyword", link.getValue());
                intent.putExtra("sortParam", link.getSortparam());
                context.startActivity(intent);
            } else if (link.getType().equals("zenbefen_reservation")) {
                // This is the login-gating pattern reused below. A signed-in user reaches the
                // feature; anyone else gets LoginActivityKt with a source naming the feature.
                if (UserSession.getCurrentUser() != null) {
                    Intent intent = new Intent(context, ZenbefenReservationActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivityKt.class);
                    intent.putExtra("source", "zenbefen_reservation");
                    context.startActivity(intent);
                }

            } else if (link.getType().equals("live_video")) {
                if (UserSession.getCurrentUser() != null) {
                    // android_new_live_video_design_enabled chooses between two audience screens.
                    // Both receive the link value under "value".
                    if (AppSettings.android_new_live_video_design_enabled) {
                        Intent intent = new Intent(context, ZenbefenAudienceLiveVideoActivity.class);
                        intent.putExtra("value", link.getValue());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ZenbefenAgoraLiveAudienceActivity.class);
                        intent.putExtra("value", link.getValue());
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivityKt.class);
                    intent.putExtra("source", "live_video");
                    context.startActivity(intent);
                }
            } else if (link.getType().equalsIgnoreCase("oUrl")) {
                // Any of the three Chrome channels counts as available. If none is installed, a
                // plain VIEW intent opens the URL with the source extra attached. Otherwise a
                // Custom Tab is pinned to the first installed channel, in the order stable, dev,
                // beta. launchUrl uses activity, so activity must be non-null on this path.
                boolean chromeAvailable = AppUtils.isPackageInstalled(context, "com.android.chrome")
                        || AppUtils.isPackageInstalled(context, "com.chrome.dev")
                        || AppUtils.isPackageInstalled(context, "com.chrome.beta");
                if (!chromeAvailable) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getValue()));
                    intent.putExtra("source", source);
                    context.startActivity(intent);
                } else {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    final CustomTabsIntent customTabsIntent = builder.build();
                    if (AppUtils.isPackageInstalled(context, "com.android.chrome")) {
                        customTabsIntent.intent.setPackage("com.android.chrome");
                    } else if (AppUtils.isPackageInstalled(context, "com.chrome.dev")) {
                        customTabsIntent.intent.setPackage("com.chrome.dev");
                    } else if (AppUtils.isPackageInstalled(context, "com.chrome.beta")) {
                        customTabsIntent.intent.setPackage("com.chrome.beta");
                    }
                    customTabsIntent.launchUrl(activity, Uri.parse(link.getValue()));
                }
            } else if (link.getType().equalsIgnoreCase("eUrl")) {
                // A non-empty rule type selects one of the social actions in openSocialLink. An
                // empty one sends the value to openMessengerLink, which handles messenger links
                // and plain external links alike.
                if (!link.getRule_type().isEmpty()) {
                    openSocialLink(link.getValue(), link.getRule_type(), context);
                } else {
                    openMessengerLink(link.getValue(), context);
                }
            } else if (link.getType().equals("url")) {
                // A null or empty value goes straight home. URI.create throws
                // IllegalArgumentException on a malformed value, and the outer catch logs it.
                // handleDeepLink receives source "Home", so its fallback for other platforms does
                // not reopen home.
                if (link.getValue() != null && !link.getValue().isEmpty()) {
                    URI url = URI.create(link.getValue());
                    handleDeepLink(url, context, activity, "Home", link.getName());
                } else {
                    openHome(context, false);
                }
            } else if (link.getType().equals("shareapp")) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String msg;
                // The App Store line is added only when IOS_APP_ID is non-empty; the Play Store
                // line is always included.
                if (!AppConfig.IOS_APP_ID.isEmpty()) {
                    msg = "Hey! Check out this app, " + AppConfig.APP_NAME + " . You can download it from here \n Play Store: https://play.google.com/store/apps/details?id=" + AppConfig.PACKAGE_NAME + "\n App Store: https://itunes.apple.com/app/id" + AppConfig.IOS_APP_ID;
                } else {
                    msg = "Hey! Check out this app, " + AppConfig.APP_NAME + " . You can download it from here \n Play Store: https://play.google.com/store/apps/details?id=" + AppConfig.PACKAGE_NAME;
                }
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Inviting you to use" + AppConfig.APP_NAME);
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                context.startActivity(Intent.createChooser(sendIntent, "Share via"));

            } else if (link.getType().equals("share_link")) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String URL = link.getValue();
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Inviting you to use" + AppConfig.APP_NAME);
                sendIntent.putExtra(Intent.EXTRA_TEXT, URL);
                // The same growaveEnabled and dalsaNexEnabled pair used by shareToSocialApp
                // decides the route. With both set, sharing goes through AppUtils.shareIntent with
                // event "social_share"; otherwise a chooser titled from share_via_text is shown.
                if (AppSettings.growaveEnabled && AppSettings.dalsaNexEnabled) {
                    AppUtils.shareIntent(context, sendIntent, "social_share");
                } else {
                    context.startActivity(Intent.createChooser(sendIntent, context.getResources().getString(R.string.share_via_text)));
                }
            } else if (link.getType().equals("page")) {
                Intent intent;
                // Page values are compared case-insensitively, and order matters, because the
                // final else opens DynamicActivity with the value as its page name for anything
                // not matched above.
                if (link.getValue().equalsIgnoreCase("cart")) {
                    intent = new Intent(context, CartActivity.class);
                    intent.putExtra("source", source);
                    context.startActivity(intent);
                } else if (link.getValue().equalsIgnoreCase("zenbefen_reservation")) {
                    if (UserSession.getCurrentUser() != null) {
                        intent = new Intent(context, ZenbefenReservationActivity.class);
                    } else {
                        intent = new Intent(context, LoginActivityKt.class);
                        intent.putExtra("source", "zenbefen_reservation");
                    }
                    context.startActivity(intent);
                } else if (link.getValue().equalsIgnoreCase("wishlist")) {
                    intent = new Intent(context, WishlistActivity.class);
                    intent.putExtra("source", source);
                    context.startActivity(intent);
                } else if (link.getValue().equalsIgnoreCase("multi_language") && AppSettings.multiLanguageEnabled) {
                    LanguageManager.showLanguageDialogWithRestart(context, activity);
                } else if (link.getValue().equalsIgnoreCase("multi_currency") && AppSettings.multiCurrencyEnabled) {
                    CurrencyManager.showCurrencyDialog(context, activity);
                } else if (link.getValue().equalsIgnoreCase("multiple_geos")) {
                    intent = new Intent(context, GeoLocationActivity.class);
                    context.startActivity(intent);
                } else if (link.getValue().equalsIgnoreCase("notifications") || link.getValue().equalsIgnoreCase("notification")) {
                    intent = new Intent(context, NotificationActivity.class);
                    intent.putExtra("source", source);
                    context.startActivity(intent);
                } else if (link.getValue().equalsIgnoreCase("contact us") || link.getValue().equalsIgnoreCase("contact")
                        || link.getValue().equalsIgnoreCase("contactus")) {
                    intent = new Intent(context, ContactActivityKt.class);
                    intent.putExtra("source", source);
                    context.startActivity(intent);
                } else if (link.getValue().equalsIgnoreCase("switch country") || link.getValue().equalsIgnoreCase("switch_country")) {
                    // The country list receives the SupportedLanguage that matches the current
                    // language code, or an empty SupportedLanguage when none matches.
                    SupportedLanguage currentLanguage = NavigationHelper.getCurrentLanguage();
                    intent = new Intent(context, CountryListActivity.class);
                    intent.putExtra(SessionHolder.OnboardingKeys.INSTANCE.getCountryListKey(), currentLanguage);
                    context.startActivity(intent);
                } else if (link.getValue().equalsIgnoreCase("myaccount") || link.getValue().equalsIgnoreCase("account") || link.getValue().equalsIgnoreCase("my account")) {
                    if (UserSession.getCurrentUser() != null) {
                        intent = new Intent(context, MyAccountActivityKt.class);
                        intent.putExtra("source", source);
                    } else {
                        intent = new Intent(context, LoginActivityKt.class);
                        intent.putExtra("source", "account");
                    }
                    context.startActivity(intent);
                } else if (link.getValue().equalsIgnoreCase("myorders") || link.getValue().equalsIgnoreCase("orders")) {
                    // Unlike the account branch, the login screen opened for orders gets no source
                    // extra.
                    if (UserSession.getCurrentUser() != null) {
                        intent = new Intent(context, MyOrdersActivity.class);
                    } else {
                        intent = new Intent(context, LoginActivityKt.class);
                    }
                    context.startActivity(intent);
                } else if (link.getValue().equalsIgnoreCase("blog") || link.getValue().equalsIgnoreCase("blogs")) {
                    intent = new Intent(context, BlogListActivity.class);
                    context.startActivity(intent);
                } else if (link.getValue().equalsIgnoreCase("about-page")) {
                    intent = new Intent(context, AboutActivityKt.class);
                    // about-page is the only page started with activity.startActivityForResult,
                    // using request code 5. activity must therefore be non-null, and it receives
                    // the result.
                    activity.startActivityForResult(intent, 5);
                } else {
                    intent = new Intent(context, DynamicActivity.class);
                    intent.putExtra("page", link.getValue());
                    intent.putExtra("source", source);
                    context.startActivity(intent);
                }
            } else if (link.getType().equals("mail")) {
                sendEmail(context, link.getValue(), link.getValue());
            } else if (link.getType().equals("rateus")) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AppConfig.PACKAGE_NAME)));
            } else if (link.getType().equals("chat") && AppSettings.chatEnabled) {
                // With chatEnabled off, a "chat" link matches none of the remaining branches and
                // nothing happens.
                ChatConfig.openChat(context, activity);
            } else if (link.getType().equals("blog_article")) {
                Intent intent = new Intent(context, BlogListActivity.class);
                // setFlags makes NEW_TASK the only flag on this intent; the article handle and
                // blog handle travel as separate extras.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("article_handle", link.getValue());
                intent.putExtra("blog", link.getBlog_handle());
                context.startActivity(intent);
            } else if (link.getType().equals("reward") && AppSettings.loyaltyRewardEnabled) {
                // A signed-in user with both growaveEnabled and dalsaNexEnabled goes to
                // DalsaNexActivityKt. Otherwise isloyaltyRewardEnabled is set to true before
                // RewardsManager.openRewards is called.
                if (UserSession.getCurrentUser() != null) {
                    if (link.getType().equals("reward") && AppSettings.growaveEnabled && AppSettings.dalsaNexEnabled) {
                        Intent intent = new Intent(context, DalsaNexActivityKt.class);
                        context.startActivity(intent);
                    } else {
                        AppSettings.isloyaltyRewardEnabled = true;
                        RewardsManager.openRewards(context);
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivityKt.class);
                    intent.putExtra("source", "reward");
                    context.startActivity(intent);
                }
            } else if (link.getType().equals("replayLivevideo")) {
                if (UserSession.getCurrentUser() != null) {
                    // Replay data reaches the screen through static fields on
                    // ZenbefenReplayLiveVideoFragment, not intent extras. They are assigned before
                    // the activity starts and keep their values until the next replay link
                    // overwrites them.
                    ZenbefenReplayLiveVideoFragment.videoValue = link.getValue();
                    ZenbefenReplayLiveVideoFragment.viewerCount = link.getViewerCount();
                    ZenbefenReplayLiveVideoFragment.videoName = link.getLiveVideoName();
                    Intent intent = new Intent(context, ZenbefenReplayLiveVideoActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivityKt.class);
                    context.startActivity(intent);
                }
            } else if (link.getType().equals("phone")) {
                // dialPhone does not catch its own exceptions; this method's catch logs them.
                NavigationHelper.dialPhone(context, link.getValue());
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Pins the VIEW intent to the package only when that package is installed; otherwise the
     * system resolves it. Either way it is launched through AppUtils.shareIntent with the event
     * name.
     */
    private static void openWithPackage(String packageName, Context context, String url, String event) {
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        if (AppUtils.isPackageInstalled(context, packageName)) {
            i.setPackage(packageName);
        }
        AppUtils.shareIntent(context, i, event);
    }

    /**
     * URLs that fail AppUtils.isValidDeeplink open in the in-app browser. Valid ones branch on
     * STORE_PLATFORM; for any other platform value the user is sent home, unless the source is
     * already "home" in any letter case. After any branch, a source of exactly "Splash" finishes
     * the calling activity, so activity must be non-null then.
     */
    public static void handleDeepLink(URI furl, Context context, Activity activity, String source, String screenName) {
        boolean isMatching = AppUtils.isValidDeeplink(furl.toString());
        if (!isMatching) {
            //for open external site
            NavigationHelper.startBrowserActivity(furl, screenName, context, source);
        } else if (AppConfig.STORE_PLATFORM.equals("Shopify")) {
            String fileURL = furl.toString();
            String ext = "";
            try {
                if (fileURL.contains(".")) {
                    ext = fileURL.substring(fileURL.lastIndexOf("."));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ext.equals(".mov")) {
                Intent downloadIntent = new Intent(context, FullScreenVideoActivity.class);
                downloadIntent.putExtra("url", fileURL);
                context.startActivity(downloadIntent);
            } else if (ext.equals(".mp4")) {
                Intent downloadIntent = new Intent(context, FullScreenVideoActivity.class);
                downloadIntent.putExtra("url", fileURL);
                context.startActivity(downloadIntent);
            } else {
                NavigationHelper.routeStoreUrl(Uri.parse(furl.toString()), screenName, context, source, activity);
            }
        } else if (AppConfig.STORE_PLATFORM.equals("KartRocket")) {
            handleKartRocketUrl(furl, screenName, context, source);
        } else if (!source.equalsIgnoreCase("home")) {
            NavigationHelper.openHome(context, false);
        }
        if (source.equals("Splash")) {
            activity.finish();
        }
    }

    /**
     * Walks the onboarding supported languages and returns the first whose code equals
     * LanguageManager.getLanguage2(). With no onboarding config, an empty list or no match, it
     * returns the SupportedLanguage created up front.
     */
    public static SupportedLanguage getCurrentLanguage() {
        SupportedLanguage supportedLanguages1 = new SupportedLanguage();
        if (AppSettings.onboardingPageModel.getOnboardingConfig() != null) {
            List<SupportedLanguage> supportedLanguagesLst = AppSettings.onboardingPageModel.getOnboardingConfig().getSupportedLanguages();
            if (supportedLanguagesLst.size() > 0) {
                for (int i = 0; i < supportedLanguagesLst.size(); i++) {
                    if (supportedLanguagesLst.get(i).getLanguageCode().equals(LanguageManager.getLanguage2())) {
                        return supportedLanguagesLst.get(i);
                    }
                }
            }
        }
        return supportedLanguages1;
    }

    public static void handleKartRocketUrl(URI uri, String screenName, Context context, String source) {
        try {
            String authority = uri.getAuthority();
            if (!AppConfig.STORE_URL.toLowerCase().contains(authority.toLowerCase())
                    && !authority.toLowerCase().contains(AppConfig.STORE_URL.toLowerCase())) {
                startBrowserActivity(uri, screenName, context, source);
                return;
            }
            String path = uri.getPath();
            // The last path segment becomes the handle: "/collections/shoes" splits to ["",
            // "collections", "shoes"], giving "shoes". "/" splits to an empty array and "" to
            // [""], so both fall to home with addFlag true.
            String[] paths = path.split("/");
            String handle;
            if (paths.length > 1) {
                handle = paths[paths.length - 1];
                Intent categoryIntent = new Intent(context, SearchResultsActivity.class);
                categoryIntent.putExtra("handle", handle);
                categoryIntent.putExtra("toolbarTitle", screenName);
                // rootValue carries the raw query string, which is null when the URL has none.
                categoryIntent.putExtra("rootValue", uri.getQuery());
                categoryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                categoryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                categoryIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(categoryIntent);
            } else {
                openHome(context, true);
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }

    /**
     * Works in phases. It resolves a relative path, sends a foreign host to the browser, picks an
     * intent from the path, applies the Splash defaults, and then gates the result through
     * RouteLockManager.
     */
    private static void routeStoreUrl(Uri url, String screenName, Context context, String source, Activity activity) {
        try {
            Uri uri = url;
            Intent intent = null;
            // Relative store paths are resolved against the store URL
            try {
                if (uri.getHost() == null && uri.getScheme() == null && uri.toString().startsWith("/") && DialogHelper.DialogUtils.isTabPath(uri.getPathSegments())) {
                    uri = Uri.parse(AppConfig.STORE_URL + uri.toString());
                }
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
                e.printStackTrace();
            }

            String deepLinkPath = uri.getPath();
            boolean isMatching = AppConfig.STORE_URL != null && uri.getHost() != null &&
                    AppConfig.STORE_URL.replace("www.", "").contains(uri.getHost().replace("www.", ""));
            if (!isMatching) {
                intent = new Intent(context, BrowserActivity.class);
                try {
                    intent.putExtra("url", uri.toString());
                    intent.putExtra("screenName", screenName);
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                }
                context.startActivity(intent);
                return;
            }

            // Every "/://open" occurrence is removed from the path before the segment checks
            // below.
            deepLinkPath = deepLinkPath.replaceAll("/://open", "");
            String productHandle = "";
            boolean singleProduct = false;
            // The first matching branch wins, in this order: products, vendors, collections, blogs
            // (only when enabled), pages, search, the named pages, root, and finally the browser.
            // For example, "/collections/hats/products/cap" takes the product branch.
            if (deepLinkPath.contains("/products/")) {
                singleProduct = true;
                try {
                    // Everything after the first "products/" becomes the handle. "/products/cap"
                    // gives "cap", and "/products/cap/extra" gives "cap/extra".
                    String[] paths = deepLinkPath.split("products/");
                    productHandle = paths[1];
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                }
                intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("product_handle", productHandle);
                intent.putExtra("toolbarTitle", screenName);
                intent.putExtra("collectionId", "");
            } else if (deepLinkPath.contains("/collections/vendors")) {
                // Worked example: the query "q=Acme+Co&page=2" splits on "q=" to ["",
                // "Acme+Co&page=2"], then on "&" to "Acme+Co", and the plus becomes a space,
                // giving "Acme Co". A missing query or an empty name leaves intent null.
                if (uri.getQuery() != null) {
                    String queryStr = uri.getQuery();
                    String[] paths = queryStr.split("q=");
                    String vendorName = "";
                    if (paths.length > 1) {
                        String v = paths[1];
                        if (v.contains("&")) {
                            paths = v.split("&");
                            paths[1] = paths[0];
                        }
                        if (paths[1].contains("+")) {
                            vendorName = paths[1].replace("+", " ");
                        } else {
                            vendorName = paths[1];
                        }
                    }
                    if (vendorName.length() > 0) {
                        intent = new Intent(context, SearchResultsActivity.class);
                        intent.putExtra("vendor", vendorName);
                        intent.putExtra("toolbarTitle", vendorName);
                    }
                }
            } else if (deepLinkPath.contains("/collections/")) {
                String category = "";
                // A "q=" in the query takes priority over the path. "?q=red+hat" gives "red hat".
                // "/collections/summer?page=2" has no "q=", so it takes "summer" from the path.
                if (uri.getQuery() != null) {
                    String queryStr = uri.getQuery();
                    String[] paths = queryStr.split("q=");
                    if (paths.length > 1) {
                        category = paths[1];
                        if (category.contains("+")) {
                            category = category.replace("+", " ");
                        }
                    } else {
                        paths = deepLinkPath.split("collections/");
                        category = paths[1];
                    }
                } else {
                    String[] paths = deepLinkPath.split("collections/");
                    if (paths.length > 1) {
                        category = paths[1];
                    }
                }
                // An empty category, as for "/collections/", which splits to ["/"], opens the URL
                // in the browser instead.
                if (category.length() == 0) {
                    intent = new Intent(context, BrowserActivity.class);
                    try {
                        intent.putExtra("url", uri.toString());
                        intent.putExtra("screenName", screenName);
                        intent.putExtra("toolbarTitle", screenName);
                    } catch (Exception e) {
                        MyApplicationKt.logException(e, false);
                        e.printStackTrace();
                    }
                } else {
                    intent = new Intent(context, SearchResultsActivity.class);
                    // Splash launches leave out toolbarTitle.
                    if (!source.equals("Splash")) {
                        intent.putExtra("toolbarTitle", screenName);
                    }
                    intent.putExtra("handle", category);
                    intent.putExtra("rootValue", uri.getQuery());
                    // sourceClassName is added only when this flag is set. A null activity throws
                    // here, and the throw is logged with true instead of false.
                    if (AppSettings.homeIconInSearchResultsPagesEnabled) {
                        try {
                            intent.putExtra("sourceClassName", activity.getClass().getSimpleName());
                        } catch (Exception e) {
                            MyApplicationKt.logException(e, true);
                        }
                    }
                }
            } else if (deepLinkPath.contains("/blogs/") && AppSettings.blogEnabled) {
                // "/blogs/news/post-1" yields blog "news" with article "post-1", while
                // "/blogs/news" yields blog_handle "news". With blogEnabled off, blog paths fall
                // through to the later branches.
                intent = new Intent(context, BlogListActivity.class);
                String[] paths = deepLinkPath.split("/blogs/");
                String blogHandle = paths[1];
                paths = blogHandle.split("/");
                if (paths.length > 1) {
                    String articleHandle = paths[1];
                    intent.putExtra("article_handle", articleHandle);
                    intent.putExtra("blog", paths[0]);
                } else {
                    intent.putExtra("blog_handle", blogHandle);
                }
                if (!source.equals("Splash")) {
                    intent.putExtra("toolbarTitle", screenName);
                }
            } else if (deepLinkPath.contains("/pages/")) {
                // setFlags makes NEW_TASK the only flag on this browser intent.
                intent = new Intent(context, BrowserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", uri.toString());
                intent.putExtra("screenName", screenName);
            } else if (deepLinkPath.contains("/search")) {
                // The keyword is parsed the same way as the vendor name. "q=red+hat&type=product"
                // gives "red hat". No keyword leaves intent null.
                if (uri.getQuery() != null) {
                    String query = uri.getQuery();
                    String keyword = "";
                    String[] paths = query.split("q=");
                    if (paths.length > 1) {
                        String k = paths[1];
                        if (k.contains("&")) {
                            paths = k.split("&");
                            paths[1] = paths[0];
                        }
                        if (paths[1].contains("+")) {
                            keyword = paths[1].replace("+", " ");
                        } else {
                            keyword = paths[1];
                        }
                    }
                    if (keyword.length() > 0) {
                        intent = new Intent(context, SearchResultsActivity.class);
                        intent.putExtra("keyword", keyword);
                        intent.putExtra("toolbarTitle", keyword);
                    }
                }
            } else if (deepLinkPath.contains("about") || deepLinkPath.contains("contact") || deepLinkPath.contains("cart")
                    || deepLinkPath.contains("wishlist")) {
                // Reached only when no earlier branch matched, so "/pages/about" never gets here.
                // Even a plain substring such as "/cartoons" does. An exact path match in
                // deepLinkMappings is handed to navigateByLink with source "Splash" and returns;
                // with no match, intent stays null.
                if (AppSettings.deepLinkMappings != null) {
                    for (DynamicObject map : AppSettings.deepLinkMappings) {
                        if (map.getPath().equals(deepLinkPath)) {
                            NavigationHelper.navigateByLink(activity, context, map, "Splash");
                            return;
                        }
                    }
                }
            } else if (deepLinkPath.length() <= 1) {
                try {
                    // A root path whose query contains "st_intent" or "smile-" opens rewards
                    // directly when loyaltyRewardEnabled is set, skipping the lock checks below.
                    if (deepLinkPath.equals("/") && uri.getQuery() != null && (uri.getQuery().contains("st_intent") || uri.getQuery().contains("smile-")) && AppSettings.loyaltyRewardEnabled) {
                        RewardsManager.openRewards(context);
                        return;
                    }
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                }
                // A path of "/" or "" opens home.
                intent = new Intent(context, HomeActivity.class);
            } else {
                // Any other store path opens in the in-app browser.
                intent = new Intent(context, BrowserActivity.class);
                try {
                    intent.putExtra("url", uri.toString());
                    intent.putExtra("screenName", screenName);
                } catch (Exception e) {
                    MyApplicationKt.logException(e, false);
                    e.printStackTrace();
                }
            }
            // For Splash, a null intent (from an unmatched vendor, search or mapping) becomes
            // home, and NEW_TASK with CLEAR_TASK makes the target the root of a new task. For
            // other sources a null intent means nothing is launched.
            if (source.equals("Splash")) {
                if (intent == null) {
                    intent = new Intent(context, HomeActivity.class);
                }
                Objects.requireNonNull(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            if (intent != null) {
                RouteLockManager lockManager = new RouteLockManager();
                LockedRoute lockedRoute = null;
                // Product links from Deeplink or Notification sources are checked against
                // lockedRouteAll, the same key openProductDetails uses. Every other case is
                // checked against its own path.
                if ((source.equalsIgnoreCase("Deeplink") || source.equalsIgnoreCase("Notification")) && singleProduct) {
                    lockedRoute = lockManager.findRouteLock(context, AppSettings.lockedRouteAll);
                } else {
                    lockedRoute = lockManager.findRouteLock(context, deepLinkPath);
                }
                if (lockedRoute.isLocked()) {
                    lockManager.openPasswordLock(context, source, uri.toString(), lockedRoute.getRoute(), screenName, lockedRoute.getKeyValues(), "");
                } else if (lockedRoute.isEnabled()) {
                    context.startActivity(intent);
                } else {
                    if (lockedRoute.isLoggedIn()) {
                        if (lockedRoute.isTagMatched()) {
                            context.startActivity(intent);
                        } else {
                            // On a tag mismatch, product screens still open with
                            // access_denied_text. Other targets are not opened at all, and the
                            // text appears as a toast.
                            if (singleProduct) {
                                intent.putExtra("access_denied_text", lockedRoute.getAccessDeniedText());
                                context.startActivity(intent);
                            } else {
                                showAlert(lockedRoute.getAccessDeniedText(), context);
                            }
                        }
                    } else {
                        // When the user is not logged in, login opens instead of the target. For
                        // Deeplink or Notification sources the handle is extracted again; a
                        // non-product path splits into one element, so paths[1] throws, the catch
                        // logs it, and product_handle keeps its earlier value, "" for non-product
                        // paths.
                        Intent loginIntent = new Intent(context, LoginActivityKt.class);
                        loginIntent.putExtra("source", "");
                        if (source.equalsIgnoreCase("Deeplink") || source.equalsIgnoreCase("Notification")) {
                            try {
                                String[] paths = deepLinkPath.split("products/");
                                productHandle = paths[1];
                            } catch (Exception e) {
                                MyApplicationKt.logException(e, false);
                                e.printStackTrace();
                            }
                            loginIntent.putExtra("product_handle", productHandle);
                        }
                        context.startActivity(loginIntent);
                    }
                }

                // When the caller is a BrowserActivity and the target intent names
                // ProductDetailsActivity, the browser is finished after the lock step.
                // getComponent is non-null here because every intent in this method is built with
                // an explicit class.
                if (context instanceof BrowserActivity) {
                    if (intent.getComponent().getClassName().equals(ProductDetailsActivity.class.getName())) {
                        ((BrowserActivity) context).finish();
                    }
                }
            }
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
            e.printStackTrace();
        }
    }
}
