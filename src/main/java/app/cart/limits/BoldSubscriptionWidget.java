/*
 * Drives the product-page subscription selector. The constructor binds views from the hosting
 * activity, styles them, and requests recurring-order options for the product from the store API.
 * The success callback parses the response into a SubscriptionState, fills the length,
 * frequency-type and billing-plan spinners, and writes the discounted price labels. Later spinner
 * and checkbox changes update that state and push it back as cart attributes through
 * ProductDetailsActivity. Choosing one-time purchase moves the state into previousState and nulls
 * state, and the methods that read state check for null. Static helpers build customer data, post
 * a whole cart to a recurring-order endpoint and open the browser with the returned POST body.
 */
package app.cart.limits;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.makebeautyinternational.R;
import com.qualaro.model.Address;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.Product2;
import com.qualaro.model.UserSession;
import com.qualaro.robin.activity.BrowserActivity;
import com.qualaro.robin.activity.ProductDetailsActivity;
import com.qualaro.widget.other.FontCheckBox;
import com.qualaro.widget.other.FontTextView;
import com.qualaro.widget.other.RecursiveRadioGroup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import base.BaseWidget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics2.AppUtils;
import analytics2.LanguageManager;
import analytics2.PriceFormatter;

import app.json.ResultCallback;
import app.json.StoreApi;

import app.strings.Translations;

import app.cart.CartApi2;
import dialogs.AlertHelper;

/**
 * Preconditions: the hosting activity must be a ProductDetailsActivity for the cast in
 * pushSubscriptionData, and updateListener must be assigned before any radio or spinner event
 * fires, because the handlers call onUpdate without a null check.
 */
public class BoldSubscriptionWidget extends BaseWidget {
    /**
     * Called after each selection change (plan radio, length, frequency type, prepay toggle) and
     * when a pre-order response hides the selector, so the host can re-read state.
     */
    public UpdateListener updateListener;

    private Spinner lengthSpinner;
    private Spinner frequencyTypeSpinner;
    private RecursiveRadioGroup planGroup;

    /**
     * Keeps the parsed state while one-time purchase is chosen, so switching back to subscription
     * restores the earlier selections instead of an empty state.
     */
    private SubscriptionState previousState = null;

    private RadioButton subscriptionRadio;
    private RadioButton oneTimeRadio;
    private FontTextView subscriptionLength;
    private FontTextView subscriptionTitle;
    private FontCheckBox giftingCheckbox;
    private FontCheckBox prepayCheckbox;
    private FontTextView discountedPrepayPrice;

    private Spinner billingPlanSpinner;

    /**
     * Null means no subscription applies: either the fetch has not finished or failed, the server
     * reported failure, or one-time purchase is chosen; parseSubscriptionData replaces it with a
     * new object.
     */
    public SubscriptionState state = null;

    private Context context;
    private Product2 product;
    private Activity activity;
    /**
     * Static, so it is shared by all instances and the static checkout helpers; showProgress
     * replaces the reference and dismissProgress can only reach the most recent dialog.
     */
    private static AlertDialog progressDialog;
    private FontTextView headerTitle;
    private FrameLayout oneTimeLayout;
    /**
     * Made visible only when the response carries billing_plans.
     */
    FrameLayout billingPlanContainer;
    private LinearLayout subscriptionTextLayout;
    private LinearLayout prepayContainer;

    /**
     * Callback through which the widget tells its host that the selection or state has changed.
     */
    public interface UpdateListener {
        void onUpdate();
    }

    public BoldSubscriptionWidget(final Activity activity, final Context context, final Product2 product) {
        this.activity = activity;
        this.context = context;
        this.product = product;

        // Find layout elements by ID from the activity
        lengthSpinner = activity.findViewById(R.id.spinner);
        // All lookups assume the activity's current layout holds every id; findViewById returns
        // null for a missing id and the setText and listener calls below would then throw.
        frequencyTypeSpinner = activity.findViewById(R.id.spinner1);
        planGroup = activity.findViewById(R.id.bold_subscription_layout);
        subscriptionRadio = activity.findViewById(R.id.subscription_radio_button);
        oneTimeRadio = activity.findViewById(R.id.one_time_purchase_radio_button);
        giftingCheckbox = activity.findViewById(R.id.gifting_checkbox);
        prepayCheckbox = activity.findViewById(R.id.prepay_checkbox);
        billingPlanContainer = activity.findViewById(R.id.frame_spinner3);
        headerTitle = activity.findViewById(R.id.header_boldsubs_title);
        oneTimeLayout = activity.findViewById(R.id.one_time_purchase_radio_button_layout);
        subscriptionTextLayout = activity.findViewById(R.id.subscription_text_container_layout);
        prepayContainer = activity.findViewById(R.id.prepay_container_layout);
        discountedPrepayPrice = activity.findViewById(R.id.discounted_prepay_price_textview);
        subscriptionTitle = activity.findViewById(R.id.subscription_title_textview);
        subscriptionLength = activity.findViewById(R.id.subscription_length_textview);
        // Local container of the spinners, captured by the plan listener so onPlanChanged can hide
        // it for one-time purchase and show it for subscription.
        LinearLayout spinnerLayout = activity.findViewById(R.id.spinner_container_layout);

        Translations translations = Translations.INSTANCE;
        // translateOrDefault falls back to the bundled string resource when no translation is
        // available for the label.
        oneTimeRadio.setText(LanguageManager.translateOrDefault(translations.getOneTimePurchaseText(),context.getString(R.string.one_time_purchase_text)));
        prepayCheckbox.setText(LanguageManager.translateOrDefault(translations.getPrepayText(),context.getString(R.string.prepay_text)));
        giftingCheckbox.setText(LanguageManager.translateOrDefault(translations.getGiftingText(),context.getString(R.string.gifting_text)));
        // The header uses translate without a resource fallback, unlike the three labels above.
        headerTitle.setText(LanguageManager.translate(translations.getHeaderTitle()));
        billingPlanSpinner = activity.findViewById(R.id.spinner3);

        // Registered before the fetch starts, so the handler is in place by the time the success
        // callback changes the radio selection.
        planGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onPlanChanged(spinnerLayout, group, checkedId);
        });

        // Define color states for radio buttons based on checked/unchecked state
        ColorStateList colorStates = new ColorStateList(new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked}
        }, new int[]{
                Color.DKGRAY, Color.parseColor(AppConfig.ACCENT_COLOR)
        });

        // Apply custom tint colors to radio buttons and checkboxes
        oneTimeRadio.setButtonTintList(colorStates);
        // The same list tints both radios and both checkboxes: its first row, the negated
        // state_checked, matches unchecked controls and paints them dark gray; the second matches
        // checked ones with the accent color parsed above.
        subscriptionRadio.setButtonTintList(colorStates);
        prepayCheckbox.setButtonTintList(colorStates);
        giftingCheckbox.setButtonTintList(colorStates);

        // Only the checkboxes get the default typeface here; the spinner adapters apply it to
        // their own item views.
        giftingCheckbox.setTypeface(AppConfig.TYPEFACE_DEFAULT);
        prepayCheckbox.setTypeface(AppConfig.TYPEFACE_DEFAULT);

        // The request is asynchronous, so the constructor returns with state still null;
        // everything that depends on server data happens in the callback.
        fetchRecurringInfo(product); // Load subscription options from API
    }

    /**
     * Shows or hides the prepay UI and resets the prepay checkbox when the user
     * chooses a different subscription length. "Ongoing" subscriptions do not
     * offer prepay.
     */
    private void refreshPrepayVisibility() {
        // Runs from the length spinner after selectedPrepay and totalRecurrences were updated, so
        // the ongoing test sees the new length. If the box was checked, setChecked(false) runs the
        // listener installed by updatePrepayUi, which clears prepaidEnabled and hides the gift and
        // price views.
        try {
            if (state.prepaidAvailable) {
                // The ongoing literal is compared ignoring case, the same test used when building
                // the checkout body and the cart attributes.
                if (state.totalRecurrences.equalsIgnoreCase("ongoing")) {
                    // Ongoing subscriptions are not eligible for prepay - reset and hide all prepay UI.
                    prepayCheckbox.setChecked(false);
                    prepayContainer.setVisibility(View.GONE);
                } else {
                    // Reset the checkbox and show the prepay options.
                    prepayCheckbox.setChecked(false);
                    prepayContainer.setVisibility(View.VISIBLE);

                    // Re-renders the prepay label with the discount of the newly selected length.
                    updatePrepayUi();
                }

            }
        } catch (Exception e) {
            // Any exception is printed and the prepay views stay as they were.
            e.printStackTrace();
        }
    }

    /**
     * Every key is first set to an empty string so an anonymous user still yields the full key
     * set. For a logged-in user, the id, email and names are overwritten, and the address fields
     * are overwritten when an address is available. With org.json, putting a null value removes
     * the key, so a null email drops the email key entirely. Any exception yields a new empty
     * object rather than null, discarding fields already written.
     */
    private static JSONObject buildCustomerJson() {
        JSONObject customerObject;

        try {
            customerObject = new JSONObject();
            customerObject.put("shopify_customer_id", "");
            customerObject.put("email", "");
            customerObject.put("address1", "");
            customerObject.put("address2", "");
            customerObject.put("city", "");
            customerObject.put("company", "");
            customerObject.put("country", "");
            customerObject.put("first_name", "");
            customerObject.put("last_name", "");
            customerObject.put("phone", "");
            customerObject.put("province", "");
            customerObject.put("zip", "");

            if (UserSession.getCurrentUser() != null) {

                customerObject.put("shopify_customer_id", UserSession.getCurrentUser().id);
                customerObject.put("email", UserSession.getCurrentUser().email);
                customerObject.put("first_name", UserSession.getCurrentUser().firstName);
                customerObject.put("last_name", UserSession.getCurrentUser().lastName);

                // Side effect on the session: a user with no default address but a non-empty
                // address list gets the first address promoted to default, which later readers of
                // the session will see.
                if (UserSession.getCurrentUser().defaultAddress == null
                        && UserSession.getCurrentUser().addressList.size() > 0) {
                    UserSession.getCurrentUser().defaultAddress = UserSession.getCurrentUser().addressList.get(0);
                }

                if (UserSession.getCurrentUser().defaultAddress != null) {
                    Address address = UserSession.getCurrentUser().defaultAddress;

                    customerObject.put("address1", address.getAddress1());
                    customerObject.put("address2", address.getAddress2());
                    customerObject.put("city", address.getCity());
                    customerObject.put("province", address.getState());
                    customerObject.put("country", address.getCountry());
                    customerObject.put("zip", address.getZipcode());
                    customerObject.put("phone", address.getPhone());
                    customerObject.put("company", address.getCompany());
                }
            }
        } catch (Exception e) {
            // Falls back to an empty object instead of a partly filled one.
            customerObject = new JSONObject();
            e.printStackTrace();
        }

        return customerObject;
    }

    /**
     * Builds a URL query containing customer and shipping information based on the
     * current user session. The query is appended to the post data of the
     * recurring product checkout endpoint.
     */
    private static String buildCustomerQuery() {
        // Each parameter starts with an ampersand so the result can be appended to an existing
        // form body; with no logged-in user it is an empty string. Values go through encodeParam,
        // so a null field is sent as the text null, because String.valueOf returns that text for a
        // null reference. The address promotion mirrors buildCustomerJson.
        String query = "";
        try {
            if (UserSession.getCurrentUser() != null) {

                // Get customer and shipping details from UserSession
                query += "&shopify_customer_id=" + encodeParam(UserSession.getCurrentUser().id);
                query += "&email=" + encodeParam(UserSession.getCurrentUser().email);
                query += "&first_name=" + encodeParam(UserSession.getCurrentUser().firstName);
                query += "&last_name=" + encodeParam(UserSession.getCurrentUser().lastName);

                if (UserSession.getCurrentUser().defaultAddress == null
                        && UserSession.getCurrentUser().addressList.size() > 0) {
                    // Same promotion of the first address as in buildCustomerJson; whichever
                    // method runs first makes the change.
                    UserSession.getCurrentUser().defaultAddress = UserSession.getCurrentUser().addressList.get(0);
                }

                if (UserSession.getCurrentUser().defaultAddress != null) {
                    Address address = UserSession.getCurrentUser().defaultAddress;

                    query += "&address1=" + encodeParam(address.getAddress1());
                    query += "&address2=" + encodeParam(address.getAddress2());
                    query += "&city=" + encodeParam(address.getCity());
                    query += "&province=" + encodeParam(address.getState());
                    query += "&country=" + encodeParam(address.getCountry());
                    query += "&zip=" + encodeParam(address.getZipcode());
                    query += "&phone=" + encodeParam(address.getPhone());
                    query += "&company=" + encodeParam(address.getCompany());
                }
            }
        } catch (Exception e) {
            // On any failure the whole query is dropped, so no partial customer data reaches the
            // body.
            query = "";
            e.printStackTrace();
        }

        return query;
    }

    /**
     * Form-encodes the text of any value, so spaces become plus signs and reserved characters are
     * percent-escaped: for example a b&c becomes a+b%26c. UTF-8 is a charset every Java platform
     * must support, so the raw-text fallback is not expected to run.
     */
    static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Parses a subscription item object and returns the {@link PrepayOption}
     * with prepaid configuration found in the JSON response.
     * <p>
     * If the {@code item} JSONObject contains a {@code "prepaid"} key whose value is a
     * JSONObject, the method sets {@code state.prepaidAvailable}, iterates the
     * {@code "lengths"} array to find a matching length by {@code option.length}, and copies
     * length, discount and id values into the returned {@code PrepayOption}. The {@code state.giftEnabled}
     * field is also set from the prepaid object.
     *
     * If the {@code "prepaid"} value is not a JSONObject, {@code state.prepaidAvailable} is set to
     * {@code Boolean.FALSE}, {@code state.giftEnabled} is set to {@code Boolean.FALSE},
     * and the original {@code option} is returned unchanged.
     *
     * @param item   JSONObject representing a subscription item. Expected to contain
     *               an optional "prepaid" JSONObject with a "lengths" array
     *               and an "enable_is_gift" boolean flag.
     * @param option PrepayOption whose length is matched against the "lengths" entries.
     * @return a PrepayOption containing any prepaid discount and id found in
     *         {@code item} (or the original {@code option} when the prepaid
     *         value is not an object)
     */
    private PrepayOption parsePrepayOption(JSONObject item, PrepayOption option) {
        // The result starts at PrepayOption defaults (empty length and id, zero discount), so when
        // the item has no prepaid key, no length matches, or parsing throws, the caller gets zero
        // discount and an empty id. It writes state flags as a side effect, so state must already
        // exist; parseSubscriptionData creates it before calling.
        PrepayOption prepayOption = new PrepayOption();

        try {
            if (item.has("prepaid")) {
                try {
                    if (item.get("prepaid") instanceof JSONObject) {
                        state.prepaidAvailable = true;
                        JSONObject prepaidInfo = item.getJSONObject("prepaid");

                        // The first entry whose length text equals option.length, ignoring case,
                        // wins and the loop stops; for example an option length of 3 matches an
                        // entry with length 3.
                        for (int x = 0; x < prepaidInfo.getJSONArray("lengths").length(); x++) {
                            JSONObject prepayInfo = (JSONObject) prepaidInfo.getJSONArray("lengths").get(x);

                            if (prepayInfo.getString("length").equalsIgnoreCase(option.length)) {
                                prepayOption.discount = (float) prepayInfo.getDouble("discount");
                                prepayOption.length = prepayInfo.getString("length");
                                prepayOption.id = prepayInfo.getString("id");
                                break;
                            }
                        }
                        // Read after the loop, so a missing enable_is_gift key throws into the
                        // inner catch, leaving prepaidAvailable true and returning whatever match
                        // was already copied.
                        state.giftEnabled = prepaidInfo.getBoolean("enable_is_gift");
                    } else {
                        // The chained assignment sets both flags to false, and the original option
                        // is returned, so the caller copies back its own defaults.
                        state.giftEnabled = state.prepaidAvailable = false;
                        return option;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prepayOption;
    }

    /**
     * Combines the customer JSON with a url key and a post_data key, where post_data is a form
     * body using array-style product keys. Apart from the tail built by buildCustomerQuery, values
     * are appended without encoding. Any exception returns null, and openCheckout then reports
     * false.
     */
    private JSONObject buildCheckoutJson(final Product2 product2) {
        JSONObject checkoutObject;
        try {
            checkoutObject = buildCustomerJson();
            if (checkoutObject == null)
                return null;
            // The shop name and shop URL come from parseSubscriptionData, so this only yields a
            // usable address after a successful fetch.
            checkoutObject.put("url", "https://recurringcheckout.com/s/" + state.shopName
                    + "/checkout/recurring_product?shop_url=" + state.shopUrl);

            String postData = "product_id[]=" + product2.getProductID();
            postData +=
                    "&variant_id[]=" + AppUtils.parseVariantId(product2.getOptionString());
            postData += "&quantities[]=" + product2.getQuantity();
            postData += "&quantity=" + product2.getQuantity();

            // With a fixed interval the server's frequency_num is sent; otherwise the chosen
            // length stands in for it. pushSubscriptionData and attachCustomAttributes make the
            // same choice.
            if (state.fixedInterval) {
                postData += "&frequency_num=" + state.frequencyNum;
            } else {
                postData += "&frequency_num=" + state.totalRecurrences;
            }

            // Prepaid fields are added only while the prepay checkbox has set prepaidEnabled, and
            // the gift flag is added only inside that branch, whatever the gift box shows
            // otherwise.
            if (state.prepaidEnabled) {
                postData += "&is_prepaid=on";
                postData += "&prepaid_length_id=" + state.selectedPrepay.id;

                if (giftingCheckbox.isChecked()) {
                    postData += "&is_gift=on";
                }
            }

            postData += "&frequency_type=" + state.frequencyType;
            postData += "&frequency_type_text=" + state.frequencyTypeText;

            // An ongoing subscription is sent with an empty total_recurrences value.
            if (state.totalRecurrences.equalsIgnoreCase("ongoing")) {
                postData += "&total_recurrences=";
            } else {
                postData += "&total_recurrences=" + state.totalRecurrences;
            }

            postData += "&csrf_bold_token=" + state.csrfToken;
            postData += "&group_id=" + state.groupId;
            // Appended last because the customer query begins with its own ampersand.
            postData += buildCustomerQuery();

            checkoutObject.put("post_data", postData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return checkoutObject;
    }

    /**
     * Shows the shared loading indicator, then requests options for the product and variant; only
     * tags is encoded, and the other values are appended as they are. Failure, or a status of
     * failure, hides the plan group. On success, the response is parsed, the discount is applied
     * to sellingPrice, the labels are filled, and the choice between one-time and
     * subscription-only is applied.
     */
    private void fetchRecurringInfo(final Product2 product2) {
        AlertHelper.showLoading(context);
        String variantId = AppUtils.parseVariantId(product2.optionString);
        String endpoint = AppConfig.BASE_API_URL + "/get_recurring_order_info?"
                + "appid=" + AppConfig.APP_ID
                + "&product_id=" + product2.getProductID()
                + "&variant_id=" + variantId
                + "&tags=" + encodeParam(product2.tags)
                + "&product_type=" + product2.productType;

        try {
            StoreApi.getJson(endpoint, new ResultCallback<JSONObject>() {
                @Override
                public void onFailure(String error) {
                    planGroup.setVisibility(View.GONE);
                    AlertHelper.hideLoading();
                }

                @Override
                @SuppressLint("NewApi")
                public void onSuccess(JSONObject response) {
                    AlertHelper.hideLoading();
                    try {
                        // A response without a status key throws here and is caught below, leaving
                        // the plan group and state as they were.
                        if (response.getString("status").equalsIgnoreCase("failure")) {
                            // Hide subscription options if request fails
                            state = null;
                            planGroup.setVisibility(View.GONE);
                        } else {
                            // parseSubscriptionData creates state as its first step and catches
                            // its own errors, so state is non-null afterwards even when parsing
                            // stopped part way.
                            parseSubscriptionData(response); // Extract data from server
                            // Update discounted price
                            state.discountAmount = product2.sellingPrice * state.discountPercentage / 100f;
                            state.discountedPrice = product2.sellingPrice - state.discountAmount;
                            if (state.discountPercentage > 0) {

                                String plural = LanguageManager.translate(Translations.INSTANCE.getSubscriptionDiscountText());
                                // With no secondary discount the single-discount template is used
                                // when a translation exists; otherwise the plural template is
                                // kept.
                                if (state.secondaryDiscount == 0) {
                                    plural = LanguageManager.translateOrDefault(Translations.INSTANCE.getSubscriptionSingleDiscountText(), plural);
                                }
                                String prepayLabel = plural;
                                // Both the amount and discount_amount placeholder pairs are filled
                                // from discountedPrice; within each pair, the plain and decimal
                                // forms differ only in the flag passed to formatPriceRounded.
                                prepayLabel = prepayLabel.replace("{{discount}}", "" + state.discountPercentage);
                                prepayLabel = prepayLabel.replace("{{amount}}", PriceFormatter.formatPriceRounded(state.discountedPrice, true));
                                prepayLabel = prepayLabel.replace("{{decimal_amount}}", PriceFormatter.formatPriceRounded(state.discountedPrice, false));
                                prepayLabel = prepayLabel.replace("{{discount_amount}}", PriceFormatter.formatPriceRounded(state.discountedPrice, true));
                                prepayLabel = prepayLabel.replace("{{discount_decimal_amount}}", PriceFormatter.formatPriceRounded(state.discountedPrice, false));
                                if (state.secondaryDiscount > 0) {
                                    // Computed from the full selling price, not the discounted
                                    // one: 40 with a 10 percent secondary discount gives 4.
                                    state.secondaryDiscountAmount = product2.sellingPrice * state.secondaryDiscount / 100f;
                                    prepayLabel = prepayLabel.replace("{{secondary_discount}}", "" + state.secondaryDiscount);
                                    prepayLabel = prepayLabel.replace("{{secondary_discount_amount}}", PriceFormatter.formatPriceRounded(state.secondaryDiscountAmount, true));
                                    prepayLabel = prepayLabel.replace("{{secondary_discount_decimal_amount}}", PriceFormatter.formatPriceRounded(state.secondaryDiscountAmount, false));
                                }

                                // The same text goes to the title and the radio, so both show the
                                // discount.
                                subscriptionTitle.setText(prepayLabel);
                                subscriptionRadio.setText(prepayLabel);
                            } else {
                                // Without a discount only the title is set; the subscription radio
                                // keeps its existing text.
                                String plural = Translations.INSTANCE.getSubscriptionText();
                                plural = LanguageManager.translate(plural);
                                subscriptionTitle.setText(plural);
                            }

                            String plural = Translations.INSTANCE.getFrequencyText();
                            plural = LanguageManager.translate(plural);
                            // Uses the server's frequency_num and the first frequency type's label
                            // that parseSubscriptionData preselected, not the spinner choices made
                            // later.
                            plural = plural.replace("{{FREQUENCY_NUM}}", state.frequencyNum);
                            plural = plural.replace("{{FREQUENCY_TYPE}}", state.frequencyTypeText);
                            subscriptionLength.setText(plural);
                            planGroup.setVisibility(View.VISIBLE);

                            // Subscription-only hides the one-time option and the subscription
                            // radio and shows the plain text block instead. Otherwise both radios
                            // are shown and toggle on the one-time radio checks it, since a radio
                            // button's toggle never unchecks it.
                            if (state.subscriptionOnly) {
                                oneTimeLayout.setVisibility(View.GONE);
                                subscriptionRadio.setVisibility(View.GONE);
                                subscriptionTextLayout.setVisibility(View.VISIBLE);
                                subscriptionLength.setGravity(4);

                            } else {
                                oneTimeLayout.setVisibility(View.VISIBLE);
                                subscriptionRadio.setVisibility(View.VISIBLE);
                                subscriptionTextLayout.setVisibility(View.GONE);
                                oneTimeRadio.toggle();
                                subscriptionLength.setGravity(2);
                            }

                            // Shows or hides the prepay block according to the prepaidAvailable
                            // flag set during parsing.
                            updatePrepayUi();

                            // A pre-order response hides the whole selector but keeps state, and
                            // tells the host so it can refresh.
                            if (state.preOrder) {
                                planGroup.setVisibility(View.GONE);
                                updateListener.onUpdate();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Covers a synchronous throw from StoreApi before any callback could hide the loading
            // indicator.
            e.printStackTrace();
            AlertHelper.hideLoading();
        }
    }

    /**
     * Holds the subscription options fetched for the product and the
     * user's current selection.
     */
    public static class SubscriptionState {
        /**
         * Boxed Booleans are unboxed wherever they are tested, so each needs a non-null value; the
         * constructor and field initialisers give all of them one.
         */
        Boolean fixedInterval;
        Boolean prepaidAvailable;
        Boolean giftEnabled;
        Boolean flag;
        Boolean subscriptionOnly = false;
        /**
         * Percentage from 0 to 100, set to the larger of discount_percentage and group_discount.
         */
        float discountPercentage = 0f;
        float discountAmount = 0f;
        float secondaryDiscount = 0f;
        float secondaryDiscountAmount = 0f;
        /**
         * The selling price minus discountAmount, set in the fetch callback; the cart attributes
         * send it both formatted and multiplied by 100.
         */
        float discountedPrice = 0f;
        public Boolean singleProduct = false;
        /**
         * Mirrors the prepay checkbox through applyPrepaySelection, and switches on the prepaid
         * fields of the checkout body.
         */
        public Boolean prepaidEnabled = false;
        public Boolean preOrder = false;
        String frequencyType = "";
        String frequencyTypeText = "";
        String frequencyNum = "";
        /**
         * Holds the selected length text, which may be ongoing; it is also sent as frequency_num
         * when fixedInterval is false.
         */
        String totalRecurrences = "";
        /**
         * Written into the cart attributes, where isSubscriptionInCart and submitAllCheckout look
         * for it.
         */
        String csrfToken = "";
        String groupId = "";
        String shopUrl = "";
        String shopName = "";
        String extra = "";
        /**
         * Id of the chosen billing plan, empty until the billing-plan spinner reports a selection.
         */
        String billingPlan = "";
        /**
         * The option for the current length, replaced from prepayOptions by the length spinner.
         */
        PrepayOption selectedPrepay = new PrepayOption();
        /**
         * Parallel to the length spinner's entries, so a spinner position indexes straight into
         * this list.
         */
        List<PrepayOption> prepayOptions = new ArrayList<>();

        public SubscriptionState() {
            // Fixed interval is assumed until the response's fixed_interval overrides it.
            fixedInterval = true;
            prepaidEnabled = false;
            prepaidAvailable = false;
            giftEnabled = false;
            flag = false;
        }
    }

    /**
     * Pairs the translated label shown in the frequency spinner with the id that is sent to the
     * server.
     */
    public class FrequencyType {
        String translation;
        String id;

        FrequencyType(String translation, String id) {
            this.translation = translation;
            this.id = id;
        }
    }

    /**
     * Entry of the billing-plan spinner; the adapter shows its toString, and the selection handler
     * reads its id.
     */
    public class BillingPlan {
        String id = "";
        String dayTranslation = "";

        public void setDayTranslation(String dayTranslation) {
            this.dayTranslation = dayTranslation;
        }

        public void setId(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return dayTranslation;
        }
    }

    /**
     * Prepaid option of a subscription length: the length, its prepaid id
     * and the discount percentage.
     */
    public static class PrepayOption {
        /**
         * Length stays as text because it comes from the server as-is and is compared with string
         * equality; the id stays empty and the discount zero when no prepaid entry matches.
         */
        String length;
        String id;
        float discount;

        public PrepayOption() {
            length = "";
            id = "";
            discount = 0f;
        }
    }

    /**
     * Shows or hides the prepay option and updates its label with the
     * selected prepaid discount and the resulting price.
     */
    private void updatePrepayUi() {
        // Installs the two checkbox listeners each time it shows the block;
        // setOnCheckedChangeListener replaces the previous one, so repeated calls do not stack
        // handlers. The label price is the per-delivery prepaid price: a selling price of 40 with
        // a 10 percent discount gives 36.
        try {
            if (state == null) return;

            if (state.prepaidAvailable) {
                // Show the prepay container which includes the checkbox, labels, and price
                prepayContainer.setVisibility(View.VISIBLE);
                prepayCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> onPrepayToggled(buttonView, isChecked));
                giftingCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> onGiftToggled(buttonView, isChecked));

                float percentage = state.selectedPrepay.discount;
                float computedPrepayPrice = product.sellingPrice - (product.sellingPrice * percentage / 100f);

                String checkboxText = LanguageManager.translateOrDefault(Translations.INSTANCE.getPrepayText(),context.getString(R.string.prepay_text));
                // Float concatenation keeps the decimal, so a 10 percent discount renders as 10.0.
                checkboxText = checkboxText.replace("{{percentage}}", percentage + "");
                checkboxText = checkboxText.replace("{{discount}}", percentage + "");
                checkboxText = checkboxText.replace("{{amount}}", PriceFormatter.formatPriceRounded(computedPrepayPrice, true));
                checkboxText = checkboxText.replace("{{decimal_amount}}", PriceFormatter.formatPriceRounded(computedPrepayPrice, false));
                prepayCheckbox.setText(checkboxText);
            } else {
                // Unchecking before hiding means a hidden block never leaves prepaidEnabled set
                // when the listener is installed.
                prepayCheckbox.setChecked(false);
                prepayContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Displays a progress dialog while API requests are in progress.
     */
    private static void showProgress(final Activity activity) {
        // Builds a non-cancelable dialog from the popup layout and stores it in the static field
        // so that dismissProgress can find it; a failure to inflate or show is printed and no
        // dialog appears.
        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.template_progress_popup, null, false);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
            dialogBuilder.setView(layout);
            dialogBuilder.setCancelable(false);
            progressDialog = dialogBuilder.create();
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the progress dialog when a background task is completed or fails.
     */
    private static void dismissProgress(final Activity activity) {
        // Dismisses only when a dialog exists and is still showing, so calling it twice or before
        // showProgress does nothing.
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the recurring order body for the cart products and opens the
     * checkout in the browser.
     */
    public static void submitAllCheckout(final Context context, final Activity act,
                                         final List<Product2> products) {
        // Flow: show the progress dialog, fetch the cart object, collect the subscription token
        // from the products, add the customer JSON and domain, post them to the recurring-order
        // body endpoint, and open the browser with the returned url and body. The progress dialog
        // is dismissed on both failure callbacks and before the browser opens.
        try {
            showProgress(act);
            CartApi2.fetchCartObject(context, products, new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        JSONObject postBody = new JSONObject();

                        // put overwrites, so the token of the last product that has one wins;
                        // products without attributes or a token throw and are skipped.
                        for (Product2 product : products) {
                            try {
                                postBody.put("csrf_token", product.customAttributes.getString("csrf_token"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        JSONObject customerJson = buildCustomerJson();
                        JSONObject checkoutData = new JSONObject();
                        // The endpoint receives four keys: the customer object, the fetched cart,
                        // the subscription token object and the store domain.
                        checkoutData.put("customer_object", customerJson);
                        checkoutData.put("cart_object", response);
                        checkoutData.put("bold_subscription_object", postBody);
                        checkoutData.put("domain", AppConfig.SHOPIFY_DOMAIN);

                        StoreApi.requestWithStatusOnly(AppConfig.BASE_API_URL + "/getRecurringOrderBodyFormat", checkoutData, new ResultCallback<JSONObject>() {
                            @Override
                            @SuppressLint("NewApi")
                            public void onSuccess(JSONObject response) {
                                dismissProgress(act);
                                // The response must carry url and body keys; openBrowser prints
                                // and skips the launch when either is missing.
                                openBrowser(context, response);
                            }

                            @Override
                            public void onFailure(String error) {
                                dismissProgress(act);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissProgress(act);
                    }
                }

                @Override
                public void onFailure(String error) {
                    dismissProgress(act);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks if a subscription product exists in the shopping cart.
     */
    public static boolean isSubscriptionInCart(final List<Product2> products) {
        // Returns false when the subscription feature is disabled or the list is empty; otherwise
        // it is true as soon as one product carries the csrf_token attribute written by
        // attachCustomAttributes. Products with null attributes throw and are skipped.
        boolean isSubscription = false;

        if (!AppSettings.boldSubscriptionEnabled) return false;
        for (Product2 product : products) {
            try {
                if (product.customAttributes.has("csrf_token")) {
                    isSubscription = true;
                    break;
                }
            } catch (Exception ignored) {
            }
        }

        return isSubscription;
    }

    /**
     * Handles changes in subscription plan selection (e.g., switching between
     * one-time purchase and subscription) and updates the UI accordingly.
     */
    private void onPlanChanged(LinearLayout spinnerLayout, RecursiveRadioGroup group, int checkedId) {
        // One-time purchase parks the current state and nulls it, so the attribute and checkout
        // methods skip subscription data; subscription restores the parked state. Any other id
        // changes nothing but still notifies the listener.
        if (checkedId == R.id.one_time_purchase_radio_button) {
            previousState = state;
            state = null;
            spinnerLayout.setVisibility(View.GONE);
        } else if (checkedId == R.id.subscription_radio_button) {
            state = previousState;
            spinnerLayout.setVisibility(View.VISIBLE);
        }

        updateListener.onUpdate();
    }

    /**
     * Opens a browser to proceed with subscription checkout.
     */
    private static void openBrowser(final Context context, final JSONObject json) {
        // Removes url from the response before launching, then passes the url and the response's
        // body string as extras; a missing key or launch failure is printed and nothing opens.
        if (json != null) {
            try {
                String url = json.getString("url");
                json.remove("url");
                Intent brIntent = new Intent(context, BrowserActivity.class);
                brIntent.putExtra("url", url);
                brIntent.putExtra("screenName", "");
                brIntent.putExtra("should_post_url", true);
                brIntent.putExtra("post_data", json.getString("body"));
                context.startActivity(brIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the UI based on the prepaid option selection.
     */
    private void applyPrepaySelection(final Boolean isChecked, final Product2 product2) {


        // Stores the toggle in state and notifies the host before any view work, so the host sees
        // the new flag even if the price update below throws. The prepay total is the rounded
        // discounted price times the length: for a selling price of 40, a 10 percent discount and
        // a length of 6, the discount is 4, the price is 36, and the total is 216.
        try {
            state.prepaidEnabled = isChecked;
            updateListener.onUpdate();

            if (isChecked) {
                // The gift checkbox is offered only when the prepaid data enabled gifting.
                if (state.giftEnabled)
                    giftingCheckbox.setVisibility(View.VISIBLE);
                discountedPrepayPrice.setVisibility(View.VISIBLE);
                if (state.selectedPrepay.discount > 0) {
                    // parseInt needs a numeric length; any other text throws and is caught below.
                    int length = Integer.parseInt(state.selectedPrepay.length);
                    float discountAmount = product2.sellingPrice * state.selectedPrepay.discount / 100f;
                    float prepayPrice = product2.sellingPrice - discountAmount;
                    // Rounding happens per delivery before multiplying, so the total is an exact
                    // multiple of the shown unit price.
                    prepayPrice = PriceFormatter.roundToCurrencyDecimals(prepayPrice);
                    prepayPrice *= length;

                    if (prepayPrice > 0) {
                        String prepayText = LanguageManager.translateOrDefault(Translations.INSTANCE.getPrepayText(), context.getString(R.string.prepay_text));
                        // The total's format follows the prepay template: a template containing
                        // the decimal_amount placeholder gets the decimal format.
                        if (prepayText.contains("{{decimal_amount}}")){
                            discountedPrepayPrice.setText(PriceFormatter.formatPriceOptions(prepayPrice, false, true));
                        } else {
                            discountedPrepayPrice.setText(PriceFormatter.formatPriceRounded(prepayPrice, true));
                        }
                        discountedPrepayPrice.setVisibility(View.VISIBLE);
                    } else {
                        discountedPrepayPrice.setVisibility(View.GONE);
                    }
                }
            } else {
                // Unchecking hides the gift box but leaves its checked state; buildCheckoutJson
                // reads it only while prepaidEnabled is true.
                giftingCheckbox.setVisibility(View.GONE);
                discountedPrepayPrice.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses subscription data from the response and updates the UI spinners and options.
     */
    private void parseSubscriptionData(JSONObject json) {
        // Starts from a new state, so earlier selections are discarded. Required keys: data,
        // limited_subscription.lengths, frequency_type, discount_percentage, subscription_only,
        // csrf_token, shop_url, frequency_num, group_id, fixed_interval and
        // recurring_mode.single_product. Optional keys: billing_plans, group_discount,
        // vjr_pre_order and secondary_discount.discount. A missing required key stops parsing
        // there and leaves the later fields at their defaults.
        try {
            state = new SubscriptionState();
            ArrayList<String> prepayLenths = new ArrayList<>();
            List<BillingPlan> billingPlans = new ArrayList<>();
            JSONObject data = json.getJSONObject("data");
            JSONObject limitedSub = data.getJSONObject("limited_subscription");
            JSONArray lengthArray = limitedSub.getJSONArray("lengths");

            for (int i = 0; i < lengthArray.length(); i++) {
                // toString turns numeric entries into text, so a length of 3 becomes 3 as a string
                // for the spinner and the matching.
                String length = lengthArray.get(i).toString();
                prepayLenths.add(length);

                PrepayOption prepayOption = new PrepayOption();
                prepayOption.length = length;
                // Discount and id are taken from the prepaid lookup; when the data has no prepaid
                // object, the option comes back unchanged and both stay at their defaults.
                prepayOption.discount = parsePrepayOption(data, prepayOption).discount;
                prepayOption.id = parsePrepayOption(data, prepayOption).id;
                state.prepayOptions.add(prepayOption);
            }

            // Billing plans are optional; without them the container's visibility is not changed
            // and billingPlan stays empty.
            if (data.has("billing_plans")) {
                JSONArray billingPlanArray = data.getJSONArray("billing_plans");
                for (int i = 0; i < billingPlanArray.length(); i++) {
                    JSONObject plan = billingPlanArray.getJSONObject(i);
                    BillingPlan billingPlan = new BillingPlan();
                    billingPlan.setId(plan.optString("id"));
                    billingPlan.setDayTranslation(plan.optString("day_translation"));
                    billingPlans.add(billingPlan);
                }
                billingPlanContainer.setVisibility(View.VISIBLE);
                ArrayAdapter<BillingPlan> billingPlanAdapter = new ArrayAdapter<BillingPlan>(context, R.layout.custom_simple_spinner_item, billingPlans) {
                    @NonNull
                    @Override
                    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        final View view;
                        view = super.getDropDownView(position, convertView, parent);

                        final TextView textView = (TextView) view;
                        textView.setTypeface(AppConfig.TYPEFACE_DEFAULT);
                        return view;
                    }

                    @NonNull
                    @Override
                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        final View view;

                        view = super.getView(position, convertView, parent);

                        final TextView textView = (TextView) view;
                        textView.setTypeface(AppConfig.TYPEFACE_DEFAULT);
                        return view;
                    }
                };

                billingPlanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                billingPlanSpinner.setAdapter(billingPlanAdapter);
                // Each billing-plan choice stores the plan id and pushes the attributes again to
                // the product activity.
                billingPlanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        if (pos != -1) {
                            try {
                                state.billingPlan = String.valueOf(billingPlans.get(pos).id);
                                pushSubscriptionData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }

            // Built from the same lengths, in the same order, as prepayOptions, which keeps
            // spinner positions and option indexes aligned.
            ArrayAdapter<String> adapterFrequencyNum = new ArrayAdapter<String>(context,
                    R.layout.custom_simple_spinner_item, prepayLenths) {
                @NonNull
                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    final View v;

                    v = super.getDropDownView(position, convertView, parent);

                    final TextView view = (TextView) v;
                    view.setTypeface(AppConfig.TYPEFACE_DEFAULT);

                    return v;
                }

                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    final View v;

                    v = super.getView(position, convertView, parent);

                    final TextView view = (TextView) v;
                    view.setTypeface(AppConfig.TYPEFACE_DEFAULT);

                    return v;
                }
            };

            adapterFrequencyNum.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            lengthSpinner.setAdapter(adapterFrequencyNum);
            // A spinner normally reports its first item once laid out after getting an adapter,
            // which sets the initial selectedPrepay and totalRecurrences.
            lengthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    if (pos != -1) {
                        try {
                            // Both fields must be set before refreshPrepayVisibility reads them
                            // and before the listener and attribute push read state.
                            state.selectedPrepay = state.prepayOptions.get(pos);
                            state.totalRecurrences = state.selectedPrepay.length;
                            refreshPrepayVisibility();
                            updateListener.onUpdate();
                            pushSubscriptionData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Labels go to the spinner and the FrequencyType objects keep the matching ids, so
            // position i in each list refers to the same type.
            final List<FrequencyType> frequencyTypes = new ArrayList<>();

            List<String> frequencyTypeString = new ArrayList<>();
            JSONArray frequencyType = data.getJSONArray("frequency_type");

            for (int i = 0; i < frequencyType.length(); i++) {
                String type = frequencyType.getJSONObject(i).getString("frequency_type_translation");
                String id = frequencyType.getJSONObject(i).getString("frequency_type_id");
                frequencyTypes.add(new FrequencyType(type, id));
                frequencyTypeString.add(type);
            }

            ArrayAdapter<String> adapterFrequencyType = new ArrayAdapter<String>(context,
                    R.layout.custom_simple_spinner_item, frequencyTypeString) {
                @NonNull
                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    final View v;

                    v = super.getDropDownView(position, convertView, parent);

                    final TextView view = (TextView) v;
                    view.setTypeface(AppConfig.TYPEFACE_DEFAULT);

                    return v;
                }

                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    final View v;

                    v = super.getView(position, convertView, parent);

                    final TextView view = (TextView) v;
                    view.setTypeface(AppConfig.TYPEFACE_DEFAULT);

                    return v;
                }
            };
            adapterFrequencyType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            frequencyTypeSpinner.setAdapter(adapterFrequencyType);
            frequencyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    if (pos != -1) {
                        try {
                            state.frequencyType = frequencyTypes.get(pos).id;
                            state.frequencyTypeText = frequencyTypes.get(pos).translation;
                            updateListener.onUpdate();
                            pushSubscriptionData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // The first type is preselected so that state has a frequency type before the spinner
            // reports one, and so the frequency label in the callback can use it.
            if (frequencyTypes.size() > 0) {
                state.frequencyType = frequencyTypes.get(0).id;
                state.frequencyTypeText = frequencyTypes.get(0).translation;
            }

            // The larger of the two discounts applies: 10 with a group discount of 15 gives 15.
            state.discountPercentage = (float) data.getDouble("discount_percentage");

            if (data.has("group_discount")) {
                float groupDiscount = (float) data.getDouble("group_discount");

                if (state.discountPercentage < groupDiscount) {
                    state.discountPercentage = groupDiscount;
                }
            }

            state.subscriptionOnly = data.getBoolean("subscription_only");
            state.csrfToken = data.getString("csrf_token");
            state.shopUrl = data.getString("shop_url");
            // The shop name is shop_url without the hosted-domain suffix; for example abc followed
            // by that suffix yields abc.
            state.shopName = state.shopUrl.replace(".myshopify.com", "");
            state.frequencyNum = data.getString("frequency_num");
            state.groupId = data.getString("group_id");
            state.fixedInterval = data.getBoolean("fixed_interval");
            JSONObject recurringMode = data.getJSONObject("recurring_mode");
            state.singleProduct = recurringMode.getBoolean("single_product");
            if (data.has("vjr_pre_order")) {
                state.preOrder = data.getBoolean("vjr_pre_order");
            }
            if (data.has("secondary_discount") && data.getJSONObject("secondary_discount").has("discount")) {
                state.secondaryDiscount = (float) data.getJSONObject("secondary_discount").getDouble("discount");
            }
            // Parks the fresh state too, so if one-time purchase is chosen and then subscription
            // again, the parsed data comes back.
            previousState = state;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes subscription data into the product detail activity for cart processing.
     */
    public JSONObject pushSubscriptionData() {
        // With a non-null state, this fills the same keys as attachCustomAttributes and hands them
        // to the product activity; with null state it returns an empty object and the activity is
        // not called. The unformatted price is discountedPrice times 100, so 34 is sent as 3400.0.
        JSONObject json = new JSONObject();
        try {
            if (state != null) {
                if (state.fixedInterval) {
                    json.put("frequency_num", state.frequencyNum);
                } else {
                    json.put("frequency_num", state.totalRecurrences);
                }

                json.put("frequency_type", state.frequencyType);
                json.put("frequency_type_text", state.frequencyTypeText);
                json.put("group_id", state.groupId);

                if (state.totalRecurrences.equalsIgnoreCase("ongoing")) {
                    json.put("total_recurrences", "");
                } else {
                    json.put("total_recurrences", state.totalRecurrences);
                }

                json.put("_ro_discount_percentage", state.discountPercentage);
                json.put("_ro_unformatted_price", state.discountedPrice * 100);
                json.put("discounted_price",
                        PriceFormatter.formatPriceRounded(state.discountedPrice, true));
                json.put("csrf_token", state.csrfToken);
                json.put("_ro_billing_plan", state.billingPlan);
                ((ProductDetailsActivity) activity).updateSubscriptionAttributes(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Writes the subscription keys into the product's attributes, creating the object when it is
     * null; existing keys with the same names are overwritten. With null state, the attributes are
     * returned untouched, possibly null. The csrf_token written here is what marks the product as
     * a subscription in the cart.
     */
    public JSONObject attachCustomAttributes(final Product2 product) {

        try {
            if (state != null) {

                if (product.customAttributes == null) {
                    product.customAttributes = new JSONObject();
                }

                String numeric;

                if (state.fixedInterval) {
                    numeric = state.frequencyNum;
                } else {
                    numeric = state.totalRecurrences;
                }

                product.customAttributes.put("frequency_num", numeric);
                product.customAttributes.put("frequency_type", state.frequencyType);
                product.customAttributes.put("frequency_type_text",
                        state.frequencyTypeText);
                product.customAttributes.put("group_id", state.groupId);

                if (state.totalRecurrences.equalsIgnoreCase("ongoing")) {
                    product.customAttributes.put("total_recurrences", "");
                } else {
                    product.customAttributes.put("total_recurrences", state.totalRecurrences);
                }

                product.customAttributes.put("_ro_discount_percentage",
                        state.discountPercentage);
                product.customAttributes.put("_ro_unformatted_price", state.discountedPrice * 100);
                product.customAttributes.put("discounted_price",
                        PriceFormatter.formatPriceRounded(state.discountedPrice, true));
                product.customAttributes.put("csrf_token", state.csrfToken);
                product.customAttributes.put("_ro_billing_plan", state.billingPlan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return product.customAttributes;

    }

    /**
     * Returns true only when the checkout body was built and the browser activity was started; a
     * null body or any exception returns false.
     */
    public boolean openCheckout(final Product2 product) {

        try {

            JSONObject jsonObject = buildCheckoutJson(product);
            // You have the body and url here
            if (jsonObject != null) {

                String url = jsonObject.getString("url");
                jsonObject.remove("url");
                Intent brIntent = new Intent(context, BrowserActivity.class);
                brIntent.putExtra("url", url);
                brIntent.putExtra("screenName", "");
                brIntent.putExtra("should_post_url", true);
                brIntent.putExtra("post_data", jsonObject.getString("post_data"));

                context.startActivity(brIntent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses the widget's own product, so the prepay total reflects the product given to the
     * constructor.
     */
    private void onPrepayToggled(CompoundButton buttonView, boolean isChecked) {
        applyPrepaySelection(isChecked, product);

    }

    /**
     * Has no body; the gift choice is read straight from the checkbox when the checkout body is
     * built.
     */
    private static void onGiftToggled(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Returns whether the subscription is a single-product subscription or
     * prepaid.
     */
    public boolean isSubscriptionSelected() {
        // True only when a state exists and it is either a single-product subscription or prepaid;
        // one-time purchase, which nulls state, returns false.
        try {
            if (state != null) {
                return state.singleProduct || state.prepaidEnabled;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
