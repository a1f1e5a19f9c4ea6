// Stand-in of the CleverTap Android SDK for this build: calls are accepted and dropped, nothing is sent.
package com.clevertap.android.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CleverTapAPI {
    private static CleverTapAPI instance;

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (instance == null) instance = new CleverTapAPI();
        return instance;
    }

    public void pushEvent(String eventName, Map<String, Object> eventActions) {
    }

    public void pushChargedEvent(HashMap<String, Object> chargeDetails, ArrayList<HashMap<String, Object>> items) {
    }

    public void recordScreen(String screenName) {
    }
}
