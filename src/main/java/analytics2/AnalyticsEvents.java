/*
 * Builds JSON payloads for add-to-cart, app-session, order, favorite and collection-viewed events
 * and posts each one through sendRecord, which puts the record type in the query string.
 * sendRecord is the shared exit point: in preview mode it skips the request, otherwise it signs
 * the URL and hands the body to StoreApi. Collection views also go to the Growlytics, Klaviyo and
 * WebEngage trackers, depending on AppSettings flags. JSON errors are logged and not rethrown.
 */
package analytics2;

import com.qualaro.model.Order;
import com.qualaro.model.Product2;
import com.qualaro.model.AppConfig;
import com.qualaro.model.UserSession;
import com.qualaro.model.AppSettings;
import com.qualaro.robin.kotlin.MyApplicationKt;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import analytics.WebEngageTracker;
import app.json.ResultCallback;
import app.json.StoreApi;
import marketing.KlaviyoTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEvents {


    public static void recordAddToCart(Product2 product)
    {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("productid",product.productID);
            jsonObject.put("title",product.name);
            jsonObject.put("handle",product.handle);
            jsonObject.put("campaign_id",product.campaignId);
            sendRecord(jsonObject,"recordAddToCartProducts");


        } catch (JSONException e) {
            MyApplicationKt.logException(e,false);
            e.printStackTrace();
        }
    }

    public static void recordAppSession(String userId)
    {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("unique_user_id",userId);
            sendRecord(jsonObject,"recordAppSession");
        } catch (JSONException e) {
            MyApplicationKt.logException(e,false);
            e.printStackTrace();
        }
    }


    /**
     * recordApiName picks the record type, so this one payload shape serves any order-related
     * record id the caller passes.
     */
    public static void recordOrder(Order order,String recordApiName)
    {

        try {


            JSONObject jsonObjectParent = new JSONObject();
            jsonObjectParent.put("order_id",order.randomOrderID);
            // Derives the currency by removing the amount placeholder from the price format, e.g.
            // "{{amount}} USD" becomes " USD" and then "USD" after trimming.
            jsonObjectParent.put("currency",AppSettings.getPriceFormat().replace("{{amount}}","").trim());
            jsonObjectParent.put("order_total",order.getTotalPrice());

            JSONArray jsonArray = new JSONArray();

            // Adds one items entry per ordered item, so an empty order still sends an empty items
            // array.
            for (int i=0;i<order.orderedItems.size();i++)
            {
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("quantity", order.orderedItems.get(i).getQuantity());
                jsonObject.put("id",order.orderedItems.get(i).getProductID());
                jsonObject.put("title",order.orderedItems.get(i).getName());
                jsonObject.put("price",order.orderedItems.get(i).getSellingPrice());
                jsonObject.put("handle",order.orderedItems.get(i).getHandle());
                jsonObject.put("campaign_id",order.orderedItems.get(i).getCampaignId());

                jsonArray.put(jsonObject);

            }

            jsonObjectParent.put("items",jsonArray);
            // At the order level, orders are always sent as not from push and with empty campaign
            // fields; campaign ids are sent per item instead.
            jsonObjectParent.put("from_push",false);
            jsonObjectParent.put("campaign_id","");
            jsonObjectParent.put("campaign_title","");

            // With no signed-in user, customer_id and customer_name are left out rather than sent
            // as nulls.
            if (UserSession.getCurrentUser()!=null)
            {
                jsonObjectParent.put("customer_id", AppUtils.extractCustomerId(UserSession.getCurrentUser().id));
                jsonObjectParent.put("customer_name", UserSession.getCurrentUser().name);

            }

            sendRecord(jsonObjectParent,recordApiName);

        } catch (JSONException e) {
            MyApplicationKt.logException(e,false);
            e.printStackTrace();
        }


    }

    public static void recordFavoriteProduct(Product2 product)
    {
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("productid",product.productID);
            jsonObject.put("title",product.name);
            jsonObject.put("handle",product.handle);

            sendRecord(jsonObject,"recordMostFavoriteProduct");
        } catch (JSONException e) {
            MyApplicationKt.logException(e,false);
            e.printStackTrace();
        }
    }


    /**
     * The caller's object is sent unchanged and then reused for each enabled tracker. Because the
     * catch covers Exception, a failure in an earlier step skips the trackers after it.
     */
    public static void recordCollectionViewed(JSONObject jsonObject) {
        try {
            sendRecord(jsonObject,"recordMostVisitedCollection");
            if (AppSettings.GrowlyticsEnabled)
            {

                GrowlyticsTracker growlyticsTracker=new GrowlyticsTracker();
                growlyticsTracker.trackCollectionViewed(jsonObject);

            }

            if (AppSettings.renberixEnabled)
            {

                // The shared AppConfig.EVENT field is set before LoadModels runs, so during that
                // call it holds the collection-viewed event.
                AppConfig.EVENT=AppSettings.eventCollectionViewed;

                KlaviyoTracker.INSTANCE.LoadModels(jsonObject);
            }




            if (AppSettings.webEngageEnabled)
            {
                HashMap<String,Object> attr=new HashMap<>();

                // Title wins over handle for the category name; if neither key is present, no
                // category name is sent.
                if (jsonObject.has("title"))
                    attr.put(WebEngageTracker.INSTANCE.getCategoryName(),jsonObject.getString("title"));
                else if (jsonObject.has("handle"))
                    attr.put(WebEngageTracker.INSTANCE.getCategoryName(),jsonObject.getString("handle"));

                if (jsonObject.has("collection_id"))

                    attr.put(WebEngageTracker.INSTANCE.getCategoryId(),jsonObject.getString("collection_id"));

                if (jsonObject.has("count"))

                    attr.put(WebEngageTracker.INSTANCE.getItemCount(),jsonObject.getString("count"));

               WebEngageTracker.INSTANCE.trackEvent(WebEngageTracker.INSTANCE.getEventCategoryViewed(),attr);

            }



        } catch (Exception e) {
            MyApplicationKt.logException(e,false);
            e.printStackTrace();
        }


    }

    /**
     * id goes straight into the query string, so it must be a plain record name such as
     * recordAppSession.
     */
    public static void sendRecord(JSONObject jsonObject,String id)
    {

        // In preview mode no request is built or sent, so nothing is recorded.
        if (AppConfig.HAS_PREVIEW_MODE_ENABLED)
            return;

        String apiLink = AppConfig.BASE_API_URL + "/v4/analytics/record?id=" + id + "&appid=" + AppConfig.APP_ID ;


        JSONObject header =new JSONObject();

        try {
            // The request is authorized with a hash of its own URL.
            header.put("Authorization", AppUtils.bytesToHex(AppUtils.sha256(apiLink)));

            StoreApi.requestWithStatus(apiLink, header, jsonObject, new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {

                }

                @Override
                public void onFailure(String e) {

                }
            });

        } catch (NoSuchAlgorithmException | JSONException e) {
            // NoSuchAlgorithmException can only come from the SHA-256 step; in either case the
            // method returns before the request is issued.
            MyApplicationKt.logException(e,false);
            e.printStackTrace();
        }

    }

}
