/*
 * Loads the loyalty-rewards settings into static fields and opens the rewards web page in
 * HTMLActivity. loadConfig reads the "reward" object from AppSettings.addonConfigJson, maps "tool"
 * to toolType and stores the key, URL, CSS and JS strings. openRewards rereads the same object,
 * fills customer and app placeholders into the URL and passes the URL and scripts as intent
 * extras. toolType is set only in loadConfig, so the customer-id append for marsello depends on
 * loadConfig having run first.
 */
package app.cart.limits;

import android.content.Context;
import android.content.Intent;

import com.qualaro.model.AppConfig;
import com.qualaro.model.AppSettings;
import com.qualaro.model.UserSession;
import com.qualaro.robin.activity.HTMLActivity;

import org.json.JSONObject;

import analytics2.AppUtils;

public class RewardsManager {

    // 0 = smile_io, 1 = marsello, 2 = loyaltylion
    private static int toolType;
    /**
     * openRewards reloads these fields from config before changing them, so repeated calls do not
     * stack CSS into jsCode or substitutions into rewardUrl.
     */
    private static String androidKey = "";
    private static String rewardUrl = "";
    private static String jsCode = "";
    private static String postInjectJs = "";
    private static String cssCode = "";

    public static void loadConfig() {
        try {
            // Without a "reward" entry, every field keeps its earlier value.
            if (!AppSettings.addonConfigJson.has("reward")) return;
            JSONObject rewardsJson = AppSettings.addonConfigJson.getJSONObject("reward");
            if (rewardsJson == null) return;

            if (rewardsJson.has("tool")) {
                // An unrecognised tool name leaves toolType unchanged; before any match it is 0.
                if (rewardsJson.getString("tool").equalsIgnoreCase("smile_io")) {
                    toolType = 0;
                } else if (rewardsJson.getString("tool").equalsIgnoreCase("marsello")) {
                    toolType = 1;
                } else if (rewardsJson.getString("tool").equalsIgnoreCase("loyaltylion")) {
                    toolType = 2;
                }
            }

            androidKey = rewardsJson.optString("android_key", AppConfig.EMPTY_STRING);
            rewardUrl = rewardsJson.optString("url", AppConfig.EMPTY_STRING);
            cssCode = rewardsJson.optString("css", AppConfig.EMPTY_STRING);
            jsCode = rewardsJson.optString("js", AppConfig.EMPTY_STRING);
            postInjectJs = rewardsJson.optString("post_inject_js", AppConfig.EMPTY_STRING);
            // A missing key defaults showRewardsInChrome to true.
            AppSettings.showRewardsInChrome = rewardsJson.optBoolean("showRewardsInChrome", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openRewards(Context context) {
        try {
            JSONObject jsonObject = AppSettings.addonConfigJson.getJSONObject("reward");
            // getString throws if "android_key" or "url" is missing; the outer catch then prints
            // it and no page opens.
            androidKey = jsonObject.getString("android_key");
            rewardUrl = jsonObject.getString("url");
            cssCode = jsonObject.optString("css", AppConfig.EMPTY_STRING);
            jsCode = jsonObject.optString("js", AppConfig.EMPTY_STRING);
            postInjectJs = jsonObject.optString("post_inject_js", AppConfig.EMPTY_STRING);
            // With rewards disabled, the fields are still refreshed above but no activity starts.
            if (AppSettings.loyaltyRewardEnabled) {
                if (cssCode.length() > 0) {
                    // The CSS is put verbatim inside a single-quoted JS string. For example, css
                    // "body{margin:0}" yields style.innerHTML = 'body{margin:0}'.
                    String codeStart = " var style = document.createElement('style'); style.innerHTML = 'CSS_SCRIPT'; document.head.appendChild(style);";
                    codeStart = codeStart.replace("CSS_SCRIPT", cssCode);
                    jsCode = jsCode + codeStart;
                }
                if (UserSession.getCurrentUser() != null) {
                    if (toolType == 1) {
                        // For marsello, the extracted customer id is appended straight onto the
                        // configured URL before any placeholder is replaced.
                        rewardUrl = rewardUrl + AppUtils.extractCustomerId(UserSession.getCurrentUser().id);
                    }
                    rewardUrl = rewardUrl.replace("{{CUSTOMER_ID}}", AppUtils.extractCustomerId(UserSession.getCurrentUser().id));
                    rewardUrl = rewardUrl.replace("{{APPID}}", AppConfig.APP_ID);
                    rewardUrl = rewardUrl.replace("{{CUSTOMEREMAIL}}", UserSession.getCurrentUser().email);
                    rewardUrl = rewardUrl.replace("{{DEVICE}}", "android");
                }

                // With no signed-in user, any placeholders stay unreplaced in the URL passed on.
                Intent intent = new Intent(context, HTMLActivity.class);
                try {
                    intent.putExtra("url", rewardUrl);
                    intent.putExtra("after_load_js", jsCode);
                    intent.putExtra("after_inject_js", postInjectJs);
                    intent.putExtra("title", "");
                    intent.putExtra("progresswheel_enabled", true);
                    intent.putExtra("hide_titlebar", true);
                    intent.putExtra("reward_page_flag", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                context.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
