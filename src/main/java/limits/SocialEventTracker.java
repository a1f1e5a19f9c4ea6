/*
 * Sends an analytics event whose JSON properties hold the event name under "Name", passing the
 * application context. Any exception is logged rather than thrown.
 */
package limits;

import org.json.JSONObject;

import analytics2.AnalyticsTracker;
import com.qualaro.robin.kotlin.MyApplicationKt;

public class SocialEventTracker {
    public static void trackEvent(String eventName) {
        try {
            AnalyticsTracker.trackEvent(eventName, new JSONObject().put("Name", eventName), MyApplicationKt.instance.getApplicationContext());
        } catch (Exception e) {
            MyApplicationKt.logException(e, false);
        }
    }
}
