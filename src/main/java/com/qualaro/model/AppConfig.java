/*
 * Holds app-wide settings as public static fields with defaults, plus a few helpers. Any code in
 * the process can read and write these fields. initFonts and RemoteConfig.init replace font and
 * remote-config state from a JSON response. The remaining static methods read and write single
 * values in the private sharepref preferences file. Because the fields are static, every reader
 * sees the value that was last assigned.
 */
package com.qualaro.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.github.barteksc.pdfviewer.PDFView;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AppConfig {

    /**
     * These start as empty objects rather than null, so calling methods on them before they are
     * replaced does not throw a NullPointerException.
     */
    public static JSONObject ADD_ON_CONFIG = new JSONObject(), ANDROID_ICONS = new JSONObject(),
            DEFAULT_PAGES_JSON = new JSONObject(), FONT_SIZE = new JSONObject(), ICONS = new JSONObject();
    /**
     * Text settings default to empty strings, except the inventory platform and package name,
     * which have fixed values.
     */
    public static String ANALYTIC_KEY = "", ANALYTICS = "", APP_ID = "", APP_LOGO_URL = "", APP_NAME = "",
            APP_NAME_NO_SPACE = "", APPSFLYER_ID = "", BASE_API_URL = "", collectionId = "",
            CUSTOM_REGISTRATION_URL = "", DEFAULT_COUNTRY = "", EMPTY_STATE_CART_PAGE = "",
            EMPTY_STATE_NOTIFICATION_PAGE = "", EMPTY_STATE_SEARCH_RESULTS_PAGE = "", EMPTY_STATE_WISHLIST_PAGE = "",
            EMPTY_STRING = "", EVENT = "", FACEBOOK_SDK_APPID = "", FACEBOOK_SDK_CLIENTID = "",
            HIDE_BUY_BUTTON_TAG = "", INVENTORY_MANAGEMENT = "shopify", IOS_APP_ID = "", KR_STORE_BASE_URL = "",
            KR_STORE_KEY = "", LOGIN_STATUS = "", LOGIN_TYPE = "", MY_ACCOUNT_LOGO_URL = "", OPENCART_KEY = "",
            OPENCART_URL = "", OTP_LOGIN_BASE_API_URL = "", OUT_OF_STOCK_IMAGE_URL = "",
            PACKAGE_NAME = "com.makebeautyinternational", PRODUCT_VIDEO_OVERLAY_IMAGE = "",
            PRODUCT_VIDEO_WEBVIEW_CSS = "", QUALARO_VERSION = "", ROUTE_WOOCOMMERCE_CART = "", SHOPIFY_CHANNEL_ID = "",
            SHOPIFY_DOMAIN = "", SHOPIFY_STORE_ID = "", SHOPIFY_STOREFRONT_ACCESSTOKEN = "", SOCIAL_LOGIN_TYPE = "",
            STORE_PLATFORM = "", STORE_URL = "", STOREHIPPO_KEY = "", STOREHIPPO_URL = "", TOOLBAR_CART_ICON = "",
            WOO_ACCESS_KEY = "", WOO_ACCESS_SECRET = "", WOOCOMMERCE_BASE_URL = "", ZERO_DISCOUNT_COUPON_CODE = "";
    /**
     * Colour settings are hex strings defaulting to black.
     */
    public static String ACCENT_COLOR = "#000000", APPLY_FILTER_BUTTON_COLOR = "#000000", BOTTOMBAR_TINT = "#000000",
            BUY_BUTTON_COLOR = "#000000", CHAT_BUTTON_COLOR = "#000000", DISCOUNT_TEXT_COLOR = "#000000",
            LOGIN_ATTRIBUTED_TEXT_COLOR = "#000000", OPTION_VALUE_COLOR = "#000000", OUT_OF_STOCK_COLOR = "#000000",
            PLUS_MINUS_BUTTON_COLOR = "#000000", PRIMARY_COLOR = "#000000", PRIMARY_TEXT_COLOR = "#000000",
            PRIVATE_DELIVERY_DATE_TEXT_COLOR = "#000000", PRIVATE_DELIVERY_LOCATION_TITLE_COLOR = "#000000",
            RATING_TEXT_COLOR = "#000000", REVIEW_STAR_COLOR = "#000000", SHARE_BUTTON_COLOR = "#000000",
            SUB_COLLECTION_COLOR = "#000000", SYSTEM_BAR_COLOR = "#000000", TOOLBAR_COLOR = "#000000",
            VENDOR_TEXT_COLOR = "#000000";
    /**
     * These colours default to values other than black.
     */
    public static String BADGE_COLOR = "#FF0000", NORMAL_MESSAGE_COLOR = "#EEEEEE", BADGE_TEXT_COLOR = "#FFFFFF",
            PRIMARY_BUTTON_TEXT_COLOR = "#FFFFFF", TOOLBAR_CONTENT_COLOR = "#FFFFFF";
    /**
     * Fixed labels and tokens. The time suffixes carry a leading space so they can be appended
     * straight to a number: "2" + HRS gives "2 hrs".
     */
    public static String ALIGN_CENTER = "center", ALIGN_RIGHT = "right", DEFAULT = "Default",
            DEFAULT_TITLE = "Default Title", RESERVATION = "reservation", CONTENT_TYPE_ORDER = "order",
            EVENT_FACEBOOK_PURCHASE = "fb_mobile_purchase", ORDER_ID_START_STRING = "gid://",
            LIVE_VIDEO_CHANNEL_ID = "LIVE_VIDEO_CHANNEL_ID", HR = " hr", HRS = " hrs", MIN = " min", MINS = " mins";
    /**
     * Attribute labels for delivery checkout fields; both service option labels share the same
     * text.
     */
    public static String GROWLYTICS_DEVICE_ID = "growlytics_device_id",
            CUSTOM_DELIVERY_CHECKOUT_SERVICE_OPTION = "Service Option",
            CUSTOM_DELIVERY_CHECKOUT_SELECT_BARANGAY = "Barangay", CUSTOM_DELIVERY_CHECKOUT_DATE = "Date",
            CUSTOM_DELIVERY_CHECKOUT_PICKUP_TIME = "Pickup Time", CUSTOM_DELIVERY_CHECKOUT_OUT_OF_STOCK = "Out Of Stock",
            PRIVATE_DELIVERY_CHECKOUT_SERVICE_OPTION = "Service Option",
            PRIVATE_DELIVERY_CHECKOUT_DELIVERY_DATE = "Delivery Date", PRIVATE_DELIVERY_CHECKOUT_DATE = "Slot Date",
            PRIVATE_DELIVERY_CHECKOUT_TIME = "Slot Time", PRIVATE_DELIVERY_LANG = "Language",
            PRIVATE_DELIVERY_INVOICE_LANG = "Invoice Language";
    /**
     * Feature flags default to false until assigned.
     */
    public static boolean ALTERNATE_CHECKOUT_FLOW, APPSFLYER_ENABLED, AUTO_MAPP_ENABLED_KARTROCKET,
            DISABLE_SHIPPING_RATES, FACEBOOK_SDK_ENABLED, FORCE_DEFAULT_COUNTRY, HAS_PREVIEW_MODE_ENABLED,
            HIDE_COUPONCODE_BOX, HIDE_OUT_OF_STOCK, IS_CLEVERTAP_ENABLED, IS_INITIAL_FILTER, IS_LIVE_VIDEO_SALE,
            MAINTENANCE_MODE_ON, MULTIPLE_GEO_LOCATION_ENABLED, ORDERSUMMARY_HIDE_COUPONCODE_BOX, OUT_OF_STOCK_IMAGE,
            PRODUCT_IMG_ASPECT_FILL, PRODUCT_VIDEO_ASPECT_FILL, PULL_TO_REFRESH_ENABLED, SHOULD_FORCE_UDPATE,
            SHOULD_USE_STORE_ADDRESS, STORE_IS_ACTIVE, STORE_IS_TRIAL, URL_BASED_REGISTRATION_ENABLED,
            ZERO_DISCOUNT_COUPON;
    public static float PRODUCT_IMG_ASPECT_RATIO = 1f;
    /**
     * ADD_NOTES_CHARACTER_MAX and the two label values start at 0; MAX_CART_QUANTITY alone starts
     * at 10.
     */
    public static int ADD_NOTES_CHARACTER_MAX, PRODUCT_NAME_LABEL, SELLING_PRICE_LABEL, MAX_CART_QUANTITY = 10;
    /**
     * Computed once at class load from the system display density: 32 dp is 64 px at density 2.0,
     * and the cast truncates any fraction.
     */
    public static int CUSTOM_CART_ICON_SIZE = (int) (32 * Resources.getSystem().getDisplayMetrics().density);
    public static PDFView pdfView;
    public static Typeface TYPEFACE_DEFAULT = Typeface.DEFAULT, TYPEFACE_BOLD = Typeface.DEFAULT_BOLD;
    public static BottomTabItem bottomBarAttribute;
    public static HashMap<String, String> cartProductsHandle = new HashMap<>();
    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws
     * UnsupportedOperationException, while set still works.
     */
    public static List<String> AddOnTypeList = Arrays.asList("slider", "grid", "recent", "categoryGrid", "smartBanner",
            "footerView", "space", "simpleList", "horizontalProductsList", "horizontalDynamicList", "header",
            "categoryTree", "html", "crumbview", "video", "countdown_timer", "video_list");
    /**
     * The reference is final, but init can still replace the values it holds.
     */
    public static final RemoteConfig remoteConfig = new RemoteConfig();

    public enum ClaimStatus { ADDED, REMOVED, ERROR }

    public static class RemoteConfig {
        private JSONObject values = new JSONObject();

        public void init(JSONObject response) {
            JSONObject remote = response.optJSONObject("remote_config");
            // A response without a remote_config object resets the values to an empty object
            // instead of leaving the old ones.
            values = remote != null ? remote : new JSONObject();
        }
    }

    public static void initFonts(JSONObject response, Context context) {
        String family = response.optString("font_family", "");
        // An empty or missing font_family keeps the platform defaults; otherwise both weights are
        // created from the same family name.
        TYPEFACE_DEFAULT = family.isEmpty() ? Typeface.DEFAULT : Typeface.create(family, Typeface.NORMAL);
        TYPEFACE_BOLD = family.isEmpty() ? Typeface.DEFAULT_BOLD : Typeface.create(family, Typeface.BOLD);
    }

    private static SharedPreferences prefs(Context context) {
        // Every helper below reads and writes the same private preferences file.
        return context.getSharedPreferences("sharepref", Context.MODE_PRIVATE);
    }

    public static long getNotificationCampaignIdTime(Context context) {
        // Returns 0 when no time has been stored.
        return prefs(context).getLong("notification_campaign_id_time", 0);
    }

    public static String getNotificationCampaignId(Context context) {
        return prefs(context).getString("notification_campaign_id", "");
    }

    public static void storeCampaignIds(Context context, String cartId, String campaignId) {
        // Keys are per cart, so cart id abc stores under campaign_id_abc. apply writes in the
        // background, so the call returns before the disk write finishes.
        prefs(context).edit().putString("campaign_id_" + cartId, campaignId).apply();
    }

    public static String getStoredCampaignId(Context context, String cartId) {
        // Returns an empty string when this cart has no stored campaign id.
        return prefs(context).getString("campaign_id_" + cartId, "");
    }

    public static String getlocalMultipleGeoAppId(Context context) {
        return prefs(context).getString("multiple_geo_app_id", "");
    }

    public static void setlocalMultipleGeoAppId(Context context, String appId) {
        // Stores the app id for multiple geo locations; getlocalMultipleGeoAppId returns an empty
        // string until this is called.
        prefs(context).edit().putString("multiple_geo_app_id", appId).apply();
    }

    public static void setlocalMultipleGeoDisplayName(Context context, String displayName) {
        prefs(context).edit().putString("multiple_geo_display_name", displayName).apply();
    }
}
