/*
 * Talks to the store's delivery backend through StoreApi and turns its JSON into DeliveryOptions,
 * DaySchedule, PickupLocation, DeliveryDate and Product2 values, which it hands to ResultCallback
 * listeners. The fetch methods cover pickup locations, local delivery by coordinates or postal
 * code, calendars and product reviews. Most parse errors are logged and the partly filled result
 * still goes to onSuccess, while request failures become onFailure("generic"). For checkout,
 * prepareCheckout stores the options in the static settings field, empties the cart and posts each
 * product. sendCheckoutUpdate reads that field, so it depends on prepareCheckout having run, and
 * it ends by requesting an order identifier that falls back to the cart token.
 */
package app.delivery;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.makebeautyinternational.R;
import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.DeliveryDate;
import com.qualaro.model.Product2;
import com.qualaro.model.ProductReview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cart.CartApi2;
import app.json.ResultCallback;
import app.json.StoreApi;

import analytics2.AppUtils;
import analytics2.LanguageManager;
import app.strings.LocaleStrings;

/**
 * All members are static, so the fields below are shared by every caller, and a value written by
 * one checkout or fetch is seen by the next.
 */
public class ZapietApi {
    public static DeliveryDate calendarInfo = new DeliveryDate();
    /**
     * Fixed request headers for the cart-add posts, filled once by the static initializer; they
     * stay null if that JSON fails to parse. sendCheckoutUpdate and the id request build their own
     * local headers objects, which shadow this one.
     */
    static JSONObject headers = null;
    /**
     * Delivery choices for the checkout in progress, written by prepareCheckout and read by
     * sendCheckoutUpdate and its callbacks. If the field is still null there, the first access
     * throws inside the try and the callback just receives the token.
     */
    static DeliveryOptionsManager settings = null;
    /**
     * Used as the label of every DaySchedule built by fetchStoreCalendar.
     */
    public static String shopDomain;
    /**
     * Shared yyyy-MM-dd pattern for blackout strings and for parsing minDate responses.
     * clampToToday and formatDate use a separate yyyy/MM/dd pattern, so the two string forms are
     * not interchangeable.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    static {
        try {
            // org.json accepts single-quoted keys and values, so this parses to a single
            // User-Agent entry that is sent with every cart-add request.
            headers = new JSONObject("{'User-Agent': 'Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36'}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one cart-add request per product, starting each without waiting for the earlier ones.
     * Each post gets its own KeyCollectCallback, and all of them share the same addedItems array,
     * counter and onComplete. An exception before or during the loop hands onComplete an empty
     * string, even when some posts have already been sent.
     */
    private static void addItemsToCart(List<Product2> productList, ResultCallback<String> onComplete) {
        try {
            // The two placeholders take the parsed variant id and the integer quantity; for
            // example, variant 123 with quantity 2 gives /cart/add.js?id=123&quantity=2 after the
            // store URL.
            String addUrl = (AppConfig.STORE_URL) + "/cart/add.js?id=%s&quantity=%d";
            // A one-element array, so the count can still change after it is handed to the
            // callbacks; every callback holds the same array, and the loop raises it once per
            // product.
            int[] addCounter = new int[1];
            addCounter[0] = 0;
            JSONArray addedItems = new JSONArray();
            Iterator<Product2> iterator = productList.iterator();
            // each product is posted here
            while (iterator.hasNext()) {
                Product2 product = iterator.next();
                String url = String.format(addUrl, AppUtils.parseVariantId(product.optionString), product.quantity);
                if (url.contains("http://")) {
                    url = url.replace("http://", "https://");
                }
                // The counter is raised before the callback is created and the post starts, so
                // each callback sees a count that already includes its own item.
                addCounter[0]++;
                KeyCollectCallback cb = new KeyCollectCallback(addedItems, addCounter, onComplete);
                StoreApi.postJsonRequest(url, headers, cb);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onComplete.onSuccess("");
        }
    }

    /**
     * Sends the cart's line items with the cart token as a checkout update, then requests an order
     * identifier for the chosen delivery method and passes it, or the token, to callback. The
     * success and failure branches of the update both go on to the same id request, so a failed
     * update does not stop checkout. An exception while building the request sends the token
     * straight to callback.
     */
    static void sendCheckoutUpdate(String token, JSONArray addedItems, final ResultCallback<String> callback) {
        try {
            // A local headers object that shadows the static User-Agent headers; it carries the
            // JSON content type, the shop domain and a checkouts/update topic.
            JSONObject headers = new JSONObject();
            headers.put("Content-Type", "application/json");
            headers.put("X-Shopify-Shop-Domain", AppConfig.SHOPIFY_DOMAIN);
            headers.put("X-Shopify-Topic", "checkouts/update");

            // Note-attribute array carrying the cart token, which is spliced into the line items
            // below.
            String noteAttributes = "[{\"name\":\"_ZapietId\", \"value\":\"" + token + "\"}]";
            String payloadStr = "{\"cart_token\":\"%s\",\"line_items\":%s,\"note_attributes\":[{\"name\":\"Checkout-Method\",\"value\":\"%s\"}]}";
            // For example, token abc with delivery type 1 gives cart_token abc, the line items
            // array as text, and one note attribute with Checkout-Method set to delivery.
            payloadStr = String.format(payloadStr, token, addedItems.toString(), methodNameFor(settings.mDeliveryType));
            // This is a text replacement, not a JSON edit: each line item whose JSON contains
            // exactly "properties":[] with no whitespace gets the token attribute array instead.
            // Items that already have properties keep them.
            payloadStr = payloadStr.replace("\"properties\":[]", "\"properties\":" + noteAttributes);
            final JSONObject payload = new JSONObject(payloadStr);
            // For pickup (type 2), note_attributes is replaced by an array that keeps
            // Checkout-Method set to pickup and adds the selected store's id.
            if (settings.mDeliveryType == 2) {
                noteAttributes = "[{\"name\":\"Checkout-Method\",\"value\":\"pickup\"},{\"name\":\"Pickup-Location-Id\",\"value\":\"" + settings.getSelectedStore().getId() + "\"}]";
                JSONArray noteAttributesArray = new JSONArray(noteAttributes);
                payload.put("note_attributes", noteAttributesArray);
            }
            // The Z is a quoted literal in the pattern, not a zone conversion, so the time is
            // formatted in the default time zone.
            String latesDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new Date());
            payload.put("updated_at", latesDate);

            final String API_URL = "https://rates.storepickup.io/v1/checkouts";
            // Posts the payload with the checkout headers. Both callbacks below run the same id
            // request, so later steps do not depend on the reply.
            StoreApi.requestWithStatus(API_URL, headers, payload, new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    // Each delivery type leads to its own id request. Pickup sends the selected
                    // date, time and store id; shipping sends an empty date, time and location;
                    // local delivery sends the date, the time and the locationId from the earlier
                    // lookup. The date is in yyyy/MM/dd form, or empty when none is selected.
                    if (settings.mDeliveryType == 2) {
                        String orderNote = formatDate(settings.mDeliverySelection_Date);
                        generateZapietId(orderNote, settings.mDeliverySelection_Time, "pickup", settings.getSelectedStore().getId(), callback, token);
                    } else if (settings.mDeliveryType == 0) {
                        generateZapietId("", "", "shipping", "", callback, token);
                    } else if (settings.mDeliveryType == 1) {
                        String orderNote = formatDate(settings.mDeliverySelection_Date);
                        generateZapietId(orderNote, settings.mDeliverySelection_Time, "delivery", settings.lookupResult.locationId, callback, token);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Same mapping as onSuccess, so the id request goes ahead even when the update
                    // was rejected.
                    if (settings.mDeliveryType == 2) {
                        String orderNote = formatDate(settings.mDeliverySelection_Date);
                        generateZapietId(orderNote, settings.mDeliverySelection_Time, "pickup", settings.getSelectedStore().getId(), callback, token);
                    } else if (settings.mDeliveryType == 0) {
                        generateZapietId("", "", "shipping", "", callback, token);
                    } else if (settings.mDeliveryType == 1) {
                        String orderNote = formatDate(settings.mDeliverySelection_Date);
                        generateZapietId(orderNote, settings.mDeliverySelection_Time, "delivery", settings.lookupResult.locationId, callback, token);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onSuccess(token);
        }
    }

    /**
     * Returns true when any opening-hours entry for the given day name is marked closed. The day
     * must match the stored text exactly, so a day with no entry counts as open. Duplicate entries
     * for one day still work, because a single closed entry is enough.
     */
    static boolean isClosedOn(PickupLocation location, String day) {
        for (OpeningHours hour : location.hours) {
            if (hour.day.equals(day) && hour.closed) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the delivery type to the method name sent to the backend: 0 is shipping, 1 is delivery,
     * and every other value, including 2 and negatives, becomes pickup.
     */
    static String methodNameFor(int deliveryType) {
        switch (deliveryType) {
            case 0:
                return "shipping";
            case 1:
                return "delivery";
            default:
                return "pickup";
        }
    }

    /**
     * Fetches one pickup store's weekly calendar by store id and builds a DeliveryOptions whose
     * days hold that store's time slots and whose blackouts hold disabled dates as yyyy-MM-dd
     * strings. A status of failure sends the server's message to onFailure. Other parse problems
     * are logged, and whatever was built so far is still passed to onSuccess.
     */
    public static void fetchStoreCalendar(final Context context, final String id, final ResultCallback<DeliveryOptions> callback) {
        String r = AppConfig.BASE_API_URL + "/zapiet/store_pickup/fetchcalendar?domain=" + AppConfig.SHOPIFY_DOMAIN + "&appid=" + AppConfig.APP_ID + "&store_id=" + id;
        StoreApi.getJson(r, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                DeliveryOptions info = new DeliveryOptions();
                try {
                    // getString throws if status is absent, which jumps to the catch below and
                    // delivers an empty DeliveryOptions through onSuccess.
                    if (result.getString("status").equals("failure")) {
                        callback.onFailure(result.getString("message"));
                        return;
                    }
                    JSONObject calendar = result.getJSONObject("calendar");
                    JSONArray days = calendar.getJSONArray("daysOfWeek");
                    for (int i = 0; i < days.length(); i++) {
                        // Slot list for one day. When the pickup/local-delivery setting is on, its
                        // first entry is the translated select-time prompt, so the real slots
                        // start at index 1.
                        List<String> dayString = new ArrayList<>();

                        if (AppSettings.instorePickupLocalDeliveryEnabled) {
                            String timeSelectStr = LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getSelectTimeText(), context.getResources().getString(R.string.hint_time));
                            dayString.add(timeSelectStr);
                        }

                        DaySchedule d = new DaySchedule();
                        d.setDay(days.getJSONObject(i).getString("day"));

                        JSONArray slots = days.getJSONObject(i).getJSONArray("timeInterval");
                        for (int j = 0; j < slots.length(); j++) {
                            dayString.add(String.valueOf(slots.get(j)));
                        }

                        // Every day is labelled with the shared shopDomain value, whereas the
                        // local-delivery lookups label days with the location id.
                        d.setLabel(ZapietApi.shopDomain);
                        d.setSlots(dayString);
                        info.days.add(d);
                    }

                    // Disabled dates arrive as arrays of three numbers. Each entry is parsed on
                    // its own, so one bad entry is logged and skipped without losing the rest.
                    JSONArray black = calendar.getJSONArray("disabled");
                    for (int j = 0; j < black.length(); j++) {
                        try {
                            String part = String.valueOf(black.get(j));

                            // Brackets are stripped and the rest is split on commas, so [Y,M,D]
                            // becomes three tokens; an entry with any other token count is
                            // ignored.
                            part = part.replace("[", "").replace("]", "");
                            String tokens[] = part.split(",");

                            if (tokens.length == 3) {
                                Calendar c = Calendar.getInstance();

                                c.set(Calendar.YEAR, Integer.parseInt(tokens[0]));
                                // The month token goes straight into Calendar.MONTH, which is
                                // zero-based: 0 means January and 11 means December. The default
                                // Calendar is lenient, so 12 rolls over to January of the next
                                // year.
                                c.set(Calendar.MONTH, Integer.parseInt(tokens[1]));
                                c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(tokens[2]));
                                // Calendar.getInstance starts from the current moment, so the time
                                // of day is kept here, but formatting with yyyy-MM-dd drops it.
                                Date d = c.getTime();

                                info.blackouts.add(dateFormat.format(d));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after the try whether or not parsing finished, so callers can receive a
                // partly filled result.
                callback.onSuccess(info);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure("generic");
            }
        });
    }

    /**
     * Looks up local-delivery options for map coordinates. The backend picks a location, and its
     * id, weekly slots, earliest-date slots, blackouts and minDate are copied into one
     * DeliveryOptions. Coordinates are sent as strings with an empty pincode, and cartProducts is
     * added only when it is not null.
     */
    static void fetchLocalDeliveryByLocation(final Context context, LatLng location, final ResultCallback<DeliveryOptions> callback, JSONArray cartProducts) {
        try {
            // Created before the request so the callback fills this one object, which is delivered
            // even when parsing fails.
            final DeliveryOptions result = new DeliveryOptions();

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("latitude", String.valueOf(location.latitude));
            jsonBody.put("longitude", String.valueOf(location.longitude));
            jsonBody.put("pincode", "");
            if (cartProducts != null) {
                jsonBody.put("cart_products", cartProducts);
            }
            String r = AppConfig.BASE_API_URL + "/delivery_options?appid=" + AppConfig.APP_ID + "&method_name=local_delivery";
            StoreApi.requestWithStatusOnly(r, jsonBody, new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject resp) {
                    try {
                        // The location id is read first; it becomes result.locationId and the
                        // label of every schedule built here. A missing locations object ends
                        // parsing at once, and an empty result is delivered.
                        String ll = resp.getJSONObject("locations").getString("id");
                        result.locationId = ll;
                        JSONObject delivery = resp.getJSONObject("locations").getJSONObject("delivery");

                        List<DaySchedule> scheduled = new ArrayList<>();
                        String[] days = new String[]{"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
                        // Visits all seven days in Sunday-first order. A day absent from delivery
                        // makes getJSONObject throw before s is assigned, so s stays null and the
                        // day is left out. A day that is present but lacks slots keeps its
                        // schedule, with the day name, an empty slot list and an empty label.
                        for (String day : days) {
                            DaySchedule s = null;
                            try {
                                JSONObject thisDay = delivery.getJSONObject(day);
                                s = new DaySchedule();
                                s.setDay(day);
                                List<String> slots = new ArrayList<>();
                                if (AppSettings.instorePickupLocalDeliveryEnabled) {
                                    String timeSelectText = LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getSelectTimeText(), context.getResources().getString(R.string.hint_time));
                                    slots.add(timeSelectText);
                                }
                                JSONArray array = thisDay.getJSONObject("slots").getJSONArray("slots");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject slot = array.getJSONObject(i);
                                    String txt = "";
                                    try {
                                        // Slot text is from - until; for example, 09:00 and 12:00
                                        // give 09:00 - 12:00. If either key is missing, txt stays
                                        // empty and the slot is dropped.
                                        txt = slot.getString("from") + " - " + slot.getString("until");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (txt.length() > 0) {
                                        slots.add(txt);
                                    }
                                }

                                s.setLabel(ll);
                                s.setSlots(slots);
                            } catch (JSONException je) {
                                je.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (s != null) scheduled.add(s);
                        }

                        DaySchedule minDaySlots = null;
                        try {
                            // Slots for the earliest date are gathered into one DaySchedule.
                            // setDay runs for every entry, so the day kept is that of the last
                            // entry. If calendar or minDateSlots is missing, result.minDaySlots
                            // stays null.
                            JSONArray minDaySlotsJsonArray = resp.getJSONObject("calendar").getJSONArray("minDateSlots");
                            minDaySlots = new DaySchedule();
                            List<String> minDaySlotsList = new ArrayList<>();
                            if (AppSettings.instorePickupLocalDeliveryEnabled) {
                                String timeSelectText = LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getSelectTimeText(), context.getResources().getString(R.string.hint_time));
                                minDaySlotsList.add(timeSelectText);
                            }

                            for (int i = 0; i < minDaySlotsJsonArray.length(); i++) {
                                JSONObject minSlot = minDaySlotsJsonArray.getJSONObject(i);
                                minDaySlots.setDay(minSlot.getString("day_of_week"));

                                String txt = "";
                                try {
                                    txt = minSlot.getString("available_from") + " - " + minSlot.getString("available_until");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (txt.length() > 0) {
                                    minDaySlotsList.add(txt);
                                }
                            }
                            minDaySlots.setLabel(ll);
                            minDaySlots.setSlots(minDaySlotsList);
                            result.minDaySlots = minDaySlots;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        List<String> allBlackoutDates = new ArrayList<>();
                        // blackouts is required. Without it, the outer catch is reached before
                        // blackouts, days and minDate are set, so the result carries only
                        // locationId and possibly minDaySlots.
                        for (int i = 0; i < delivery.getJSONArray("blackouts").length(); i++) {
                            allBlackoutDates.add(String.valueOf(delivery.getJSONArray("blackouts").get(i)));
                        }

                        result.blackouts = allBlackoutDates;
                        result.days = scheduled;

                        try {
                            // minDate must be in yyyy-MM-dd form to parse; otherwise it stays null
                            // while the rest of the result is kept.
                            String mnx = resp.getJSONObject("calendar").getString("minDate");
                            result.minDate = dateFormat.parse(mnx);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Delivered whether or not parsing completed, so callers should check the
                    // fields they need.
                    callback.onSuccess(result);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("generic");
                }
            });

        } catch (Exception e) {
            // Only failures while building the request body reach here, and they are reported as
            // generic failures, the same as request errors.
            e.printStackTrace();
            callback.onFailure("generic");
        }
    }

    /**
     * Same request and parsing as the coordinate lookup, but keyed by postal code and sent with
     * empty coordinates.
     */
    static void fetchLocalDeliveryByPincode(final Context context, String pincode, final ResultCallback<DeliveryOptions> callback, JSONArray cartProducts) {
        try {
            final DeliveryOptions result = new DeliveryOptions();

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("latitude", "");
            jsonBody.put("longitude", "");
            jsonBody.put("pincode", pincode);
            if (cartProducts != null) {
                jsonBody.put("cart_products", cartProducts);
            }
            String r = AppConfig.BASE_API_URL + "/delivery_options?appid=" + AppConfig.APP_ID + "&method_name=local_delivery";
            StoreApi.requestWithStatusOnly(r, jsonBody, new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        String ll = response.getJSONObject("locations").getString("id");
                        result.locationId = ll;
                        JSONObject delivery = response.getJSONObject("locations").getJSONObject("delivery");

                        List<DaySchedule> scheduled = new ArrayList<>();
                        String[] days = new String[]{"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
                        for (String day : days) {
                            // Unlike the coordinate version, absent days are filtered out with
                            // has(), so each day present in the response is added, including one
                            // whose slots failed to parse.
                            if (delivery.has(day)) {
                                DaySchedule s = null;
                                try {
                                    JSONObject thisDay = delivery.getJSONObject(day);
                                    s = new DaySchedule();
                                    s.setDay(day);
                                    List<String> slots = new ArrayList<>();
                                    if (AppSettings.instorePickupLocalDeliveryEnabled) {
                                        String timeSelectText = LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getSelectTimeText(), context.getResources().getString(R.string.hint_time));
                                        slots.add(timeSelectText);
                                    }
                                    JSONArray array = thisDay.getJSONObject("slots").getJSONArray("slots");
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject slot = array.getJSONObject(i);
                                        String txt = "";
                                        try {
                                            txt = slot.getString("from") + " - " + slot.getString("until");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (txt.length() > 0) {
                                            slots.add(txt);
                                        }
                                    }

                                    s.setLabel(ll);
                                    s.setSlots(slots);
                                } catch (JSONException je) {
                                    je.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                scheduled.add(s);
                            }
                        }

                        DaySchedule minDaySlots = null;
                        try {
                            JSONArray minDaySlotsJsonArray = response.getJSONObject("calendar").getJSONArray("minDateSlots");
                            minDaySlots = new DaySchedule();
                            List<String> minDaySlotsList = new ArrayList<>();
                            if (AppSettings.instorePickupLocalDeliveryEnabled) {
                                String timeSelectText = LanguageManager.translateOrDefault(LocaleStrings.INSTANCE.getSelectTimeText(), context.getResources().getString(R.string.hint_time));
                                minDaySlotsList.add(timeSelectText);
                            }

                            for (int i = 0; i < minDaySlotsJsonArray.length(); i++) {
                                JSONObject minSlot = minDaySlotsJsonArray.getJSONObject(i);
                                minDaySlots.setDay(minSlot.getString("day_of_week"));

                                String txt = "";
                                try {
                                    txt = minSlot.getString("available_from") + " - " + minSlot.getString("available_until");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (txt.length() > 0) {
                                    minDaySlotsList.add(txt);
                                }
                            }
                            minDaySlots.setLabel(ll);
                            minDaySlots.setSlots(minDaySlotsList);
                            result.minDaySlots = minDaySlots;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        List<String> allBlackoutDates = new ArrayList<>();
                        for (int i = 0; i < delivery.getJSONArray("blackouts").length(); i++) {
                            allBlackoutDates.add(String.valueOf(delivery.getJSONArray("blackouts").get(i)));
                        }

                        result.blackouts = allBlackoutDates;
                        result.days = scheduled;

                        try {
                            String mnx = response.getJSONObject("calendar").getString("minDate");
                            result.minDate = dateFormat.parse(mnx);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(result);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("generic");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure("generic");
        }

    }

    /**
     * Fetches one page of pickup locations. The page number goes in the query string, and the body
     * repeats appid and the method name and carries cartProducts when given. Each location becomes
     * a PickupLocation with its opening hours, and the calendar's minDate is parsed when present.
     */
    public static void fetchStorePickupLocations(final ResultCallback<DeliveryOptions> callback, int pageNumber, JSONArray cartProducts) {
        try {
            final DeliveryOptions result = new DeliveryOptions();
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("appid", AppConfig.APP_ID);
            jsonBody.put("method_name", "store_pickup");
            if (cartProducts != null) {
                jsonBody.put("cart_products", cartProducts);
            }
            String r = AppConfig.BASE_API_URL + "/delivery_options?appid=" + AppConfig.APP_ID + "&method_name=store_pickup&version=v2&page=" + pageNumber;

            StoreApi.requestWithStatusOnly(r, jsonBody, new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result1) {
                    try {
                        // A status of failure is reported as generic and the server message is
                        // dropped; a missing status throws, and the empty result goes to
                        // onSuccess.
                        if (result1.getString("status").equals("failure")) {
                            callback.onFailure("generic");
                            return;
                        }

                        JSONArray jsonArr = result1.getJSONArray("locations");

                        // Each location must have every field read below. A missing field throws
                        // out of the loop, so locations before it are kept, later ones are
                        // dropped, and minDate is left unset.
                        for (int i = 0; i < jsonArr.length(); i++) {
                            PickupLocation loc = new PickupLocation();
                            loc.setId(jsonArr.getJSONObject(i).getString("id"));
                            loc.setCompanyName(jsonArr.getJSONObject(i).getString("company_name"));
                            loc.setAddressLine1(jsonArr.getJSONObject(i).getString("address_line_1"));
                            loc.setAddressLine2(jsonArr.getJSONObject(i).getString("address_line_2"));
                            loc.setCity(jsonArr.getJSONObject(i).getString("city"));
                            loc.setPostalCode(jsonArr.getJSONObject(i).getString("postal_code"));
                            loc.setCountry(jsonArr.getJSONObject(i).getString("country"));
                            loc.setTimezone(jsonArr.getJSONObject(i).getString("timezone"));
                            // state takes precedence over province; with neither, the default
                            // empty state is kept.
                            if (jsonArr.getJSONObject(i).has("state"))
                                loc.setState(jsonArr.getJSONObject(i).getString("state"));
                            else if (jsonArr.getJSONObject(i).has("province"))
                                loc.setState(jsonArr.getJSONObject(i).getString("province"));

                            // store opening hours
                            JSONArray storeHours = jsonArr.getJSONObject(i).getJSONArray("opening_hours");
                            for (int j = 0; j < storeHours.length(); j++) {
                                String day = storeHours.getJSONObject(j).getString("day");
                                // The hours text is open - close. The closed flag is stored
                                // separately, and it is what isClosedOn checks.
                                String hours = storeHours.getJSONObject(j).getString("open") + " - " + storeHours.getJSONObject(j).getString("close");
                                Boolean closed = storeHours.getJSONObject(j).getBoolean("closed");
                                loc.addOpeningHour(new OpeningHours(day, hours, closed));
                            }
                            result.stores.add(loc);
                        }
                        // Without a calendar, minDate falls back to the start of today, taken from
                        // Joda-Time's LocalDate in the default zone.
                        if (result1.has("calendar")) {
                            String date = result1.getJSONObject("calendar").getString("minDate");
                            result.minDate = dateFormat.parse(date);
                        } else {
                            result.minDate = org.joda.time.LocalDate.now().toDate();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached even after a parse exception, so a partial list of stores is still
                    // delivered.
                    callback.onSuccess(result);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("generic");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests an order identifier for the chosen date, time, method and location, and answers
     * only through onSuccess. It passes the returned id when status is success, and the cart token
     * when status has any other value, the reply cannot be read, or the request fails.
     */
    public static void generateZapietId(String date, String time, String method, String locationId, ResultCallback<String> callback, String token) {
        // Parameters are concatenated without encoding. For example, time 10:00 - 11:00 becomes
        // 10:00%20-%2011:00 after the next line, which replaces only spaces.
        String url = AppConfig.BASE_API_URL + "/v4/generateZapietId?date=" + date + "&time=" + time + "&method=" + method + "&location_id=" + locationId;
        url = url.replace(" ", "%20");
        JSONObject headers = new JSONObject();
        try {
            // The Authorization value is derived from the final URL string, after the space
            // replacement, so any change to how the URL is built also changes this header. If this
            // throws, the request still goes out without the header.
            headers.put("Authorization", AppUtils.bytesToHex(AppUtils.sha256(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ResultCallback<String> c = callback;
        final String cartToken = token;
        StoreApi.postJsonRequest(url, headers, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resp) {
                try {
                    if (resp.has("status")) {
                        if (resp.getString("status").equals("success")) {
                            String zapid = resp.getString("zapietId");
                            c.onSuccess(zapid);
                        } else {
                            c.onSuccess(cartToken);
                        }
                    }
                } catch (Exception e) {
                    c.onSuccess(cartToken);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                c.onSuccess(cartToken);
            }
        });
    }

    /**
     * Fetches one page of reviews for a product id and reports them on a new Product2 that carries
     * the average rating, the review list and the review count.
     */
    public static void fetchReviews(final ResultCallback<Product2> callback, final String id, int page) {
        try {
            String fullURL = AppConfig.BASE_API_URL + "/v1/reviews?appid=" + AppConfig.APP_ID + "&productid=" + id + "&page=" + page;
            StoreApi.getJson(fullURL, new ResultCallback<JSONObject>() {
                // Created together with the callback, so each fetchReviews call reports its own
                // Product2.
                final Product2 product = new Product2();

                @Override
                public void onSuccess(JSONObject rjson) {
                    try {
                        // Zero defaults are set first, so that if rating is missing or unparsable,
                        // the product still reports a zero rating and count and an empty list.
                        product.setAverageRating(0f);
                        product.setRatingCount(0);
                        product.setReviewCount(0);
                        product.setReviews(new ArrayList<ProductReview>());
                        float avgRating = Float.parseFloat(rjson.getString("rating"));
                        product.setAverageRating(avgRating);
                        List<ProductReview> reviews = new ArrayList<ProductReview>();
                        JSONArray jsonArr = rjson.getJSONArray("reviews");
                        // A review missing any required field is logged and skipped. Images are
                        // optional, and each img entry becomes an ExtraImage built from its string
                        // form.
                        for (int i = 0; i < jsonArr.length(); i++) {
                            try {
                                ProductReview review = new ProductReview();
                                JSONObject o = jsonArr.getJSONObject(i);

                                if (o.has("img")) {
                                    JSONArray images = o.getJSONArray("img");
                                    ArrayList<ProductReview.ExtraImage> extraImages = new ArrayList<>();
                                    for (int j = 0; j < images.length(); j++) {
                                        String thisImage = images.get(j).toString();
                                        extraImages.add(new ProductReview.ExtraImage(thisImage));
                                    }
                                    review.setExtraImages(extraImages);
                                }

                                review.setCustomerName(o.getString("customer_name"));
                                review.setReviewContent(o.getString("content"));
                                review.setTimestamp(o.getString("date"));
                                review.setRating((float) o.getDouble("rating"));
                                reviews.add(review);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        product.setReviews(reviews);
                        // review_count from the server, read as a numeric string, takes priority;
                        // otherwise the count is the number of reviews parsed on this page, for
                        // example 10.
                        if (rjson.has("review_count")) {
                            int reviewCount = Integer.parseInt(rjson.getString("review_count"));
                            product.setReviewCount(reviewCount);
                        } else {
                            int reviewCount = reviews.size();
                            product.setReviewCount(reviewCount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Delivered after the try, carrying at least the zero defaults when parsing
                    // failed early.
                    callback.onSuccess(product);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailure("generic");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns today's date in yyyy/MM/dd form when the given date is earlier than today, and the
     * input unchanged otherwise. The input must use the same yyyy/MM/dd pattern. Both values parse
     * to midnight, so a date equal to today is returned as given.
     */
    static String clampToToday(String maxDate) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        String currentDate = format.format(c.getTime());

        Date date1 = null;
        Date date2 = null;
        try {
            date1 = format.parse(maxDate);
            date2 = format.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date1.compareTo(date2) < 0) {
            return currentDate;
        }
        return maxDate;
    }

    /**
     * Fetches the local-delivery calendar, sending the pinCode value as the store_id query
     * parameter with an empty JSON body. Each field is optional and is copied only when present,
     * and minDate is raised to today by clampToToday.
     */
    public static void fetchLocalDeliveryCalendar(final ResultCallback<DeliveryDate> callback, String pinCode) {
        try {
            JSONObject jsonObject = new JSONObject();
            String fullURL = AppConfig.BASE_API_URL + "/fetch_calendar?appid=" + AppConfig.APP_ID + "&delivery_type=local_delivery&store_id=" + pinCode;
            StoreApi.requestWithStatusOnly(fullURL, jsonObject, new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject deliveryDateJson) {
                    DeliveryDate deliveryDate = new DeliveryDate();
                    try {
                        if (deliveryDateJson.has("dates")) {
                            JSONArray dates = deliveryDateJson.getJSONArray("dates");
                            ArrayList<String> dateList = new ArrayList<>();
                            for (int i = 0; i < dates.length(); i++) {
                                dateList.add(dates.getString(i));
                            }
                            deliveryDate.setDates(dateList);
                        }
                        if (deliveryDateJson.has("days")) {
                            JSONArray days = deliveryDateJson.getJSONArray("days");
                            ArrayList<String> daysList = new ArrayList<>();
                            for (int i = 0; i < days.length(); i++) {
                                daysList.add(days.getString(i));
                            }
                            deliveryDate.setDays(daysList);
                        }
                        if (deliveryDateJson.has("type")) {
                            deliveryDate.setType(deliveryDateJson.optString("type"));
                        }
                        if (deliveryDateJson.has("status")) {
                            deliveryDate.setStatus(deliveryDateJson.optString("status"));
                        }
                        if (deliveryDateJson.has("minDate")) {
                            deliveryDate.setMinDate(clampToToday(deliveryDateJson.optString("minDate")));
                        }
                        if (deliveryDateJson.has("maxDate")) {
                            deliveryDate.setMaxDate(deliveryDateJson.optString("maxDate"));
                        }
                        if (deliveryDateJson.has("timezone")) {
                            deliveryDate.setTimezone(deliveryDateJson.optString("timezone"));
                        }
                        if (deliveryDateJson.has("interval")) {
                            deliveryDate.setInterval(deliveryDateJson.optInt("interval"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Delivered even when parsing stops partway, so fields after the failing one
                    // keep DeliveryDate's defaults.
                    callback.onSuccess(deliveryDate);
                }

                @Override
                public void onFailure(String zapietError) {
                    callback.onFailure("generic");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same calendar request and parsing as fetchLocalDeliveryCalendar, but for store_pickup, with
     * the given value sent as store_id.
     */
    public static void fetchStorePickupCalendar(final ResultCallback<DeliveryDate> callback, String pincode) {
        try {
            DeliveryOptions info = new DeliveryOptions();
            JSONObject jsonObject = new JSONObject();
            String fullURL = AppConfig.BASE_API_URL + "/fetch_calendar?appid=" + AppConfig.APP_ID + "&delivery_type=store_pickup&store_id=" + pincode;
            StoreApi.requestWithStatusOnly(fullURL, jsonObject, new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject deliveryDateJson) {
                    DeliveryDate deliveryDate = new DeliveryDate();
                    try {
                        if (deliveryDateJson.has("dates")) {
                            JSONArray dates = deliveryDateJson.getJSONArray("dates");
                            ArrayList<String> dateList = new ArrayList<>();
                            for (int i = 0; i < dates.length(); i++) {
                                dateList.add(dates.getString(i));
                            }
                            deliveryDate.setDates(dateList);
                        }

                        if (deliveryDateJson.has("days")) {
                            JSONArray days = deliveryDateJson.getJSONArray("days");
                            ArrayList<String> daysList = new ArrayList<>();
                            for (int i = 0; i < days.length(); i++) {
                                daysList.add(days.getString(i));
                            }
                            deliveryDate.setDays(daysList);
                        }

                        if (deliveryDateJson.has("type")) {
                            deliveryDate.setType(deliveryDateJson.optString("type"));
                        }
                        if (deliveryDateJson.has("status")) {
                            deliveryDate.setStatus(deliveryDateJson.optString("status"));
                        }
                        if (deliveryDateJson.has("minDate")) {
                            deliveryDate.setMinDate(clampToToday(deliveryDateJson.optString("minDate")));
                        }
                        if (deliveryDateJson.has("maxDate")) {
                            deliveryDate.setMaxDate(deliveryDateJson.optString("maxDate"));
                        }
                        if (deliveryDateJson.has("timezone")) {
                            deliveryDate.setTimezone(deliveryDateJson.optString("timezone"));
                        }
                        if (deliveryDateJson.has("interval")) {
                            deliveryDate.setInterval(deliveryDateJson.optInt("interval"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(deliveryDate);
                }

                @Override
                public void onFailure(String zapietError) {
                    callback.onFailure("generic");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a selected date as yyyy/MM/dd, or returns an empty string for null, so the id
     * request then sends an empty date.
     */
    private static String formatDate(Date selectedDate) {
        String dateString = "";
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        if (selectedDate != null) {
            dateString = df.format(selectedDate);
        }
        return dateString;
    }

    /**
     * Entry point of checkout: stores settings in the shared field for later steps, then clears
     * the cart and adds the products. Items are added whether clearing succeeded or failed, so the
     * cart may still hold earlier items when clearing fails.
     */
    public static void prepareCheckout(DeliveryOptionsManager settings, List<Product2> products, final ResultCallback<String> callback) {
        ZapietApi.settings = settings;
        final List<Product2> temp = products;
        // Raw ResultCallback: the result of clearing is ignored, and only the fact that clearing
        // finished triggers the adds.
        CartApi2.clearCart(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                addItemsToCart(temp, callback);
            }

            @Override
            public void onFailure(String reason) {
                addItemsToCart(temp, callback);
            }
        });
    }

    /**
     * Result of the delivery lookups; each fetch fills only the fields it knows. The lists start
     * empty rather than null, while minDate, minDaySlots and locationId stay null unless set.
     */
    public static class DeliveryOptions {
        public Date minDate;
        public DaySchedule minDaySlots;
        public List<PickupLocation> stores = new ArrayList<>();
        public List<DaySchedule> days = new ArrayList<>();
        public String locationId;
        public List<String> blackouts = new ArrayList<>();
    }

    /**
     * One weekday's bookable slots. label holds a location id or the shop domain depending on the
     * fetch, and slots may begin with a select-time prompt.
     */
    public static class DaySchedule {
        String day;
        List<String> slots = new ArrayList<>();
        String label = "";

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public List<String> getSlots() {
            return slots;
        }

        public void setSlots(List<String> slots) {
            this.slots = slots;
        }
    }

    /**
     * One opening-hours row: hours is display text in open - close form, and closed is autoboxed
     * from the JSON boolean.
     */
    private static class OpeningHours {
        String day, hours;
        Boolean closed;

        private OpeningHours(String day, String hours, Boolean closed) {
            this.day = day;
            this.hours = hours;
            this.closed = closed;
        }
    }

    /**
     * Pickup store built from one location entry. hours stays null until addOpeningHour is first
     * called, and postalCode and timezone default to null while the other text fields default to
     * empty strings.
     */
    public static class PickupLocation {
        List<OpeningHours> hours;
        String companyName = "";
        String addressLine1 = "";
        String addressLine2 = "";
        String city = "";
        String country = "";
        String state = "";
        String id = "";
        String postalCode;
        String timezone;

        /**
         * Creates the list lazily on the first call, then appends in call order, which follows the
         * order of the opening_hours array.
         */
        public void addOpeningHour(OpeningHours oh) {
            if (hours == null) {
                hours = new ArrayList<>();
            }
            hours.add(oh);
        }

        public String getAddressLine1() {
            return addressLine1;
        }

        public void setAddressLine1(String addr) {
            addressLine1 = addr;
        }

        public String getAddressLine2() {
            return addressLine2;
        }

        public void setAddressLine2(String addressLine2) {
            this.addressLine2 = addressLine2;
        }

        public String getCity() {
            return city;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCountry() {
            return country;
        }

        public String getId() {
            return id;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public String getState() {
            return state;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }
    }
}
