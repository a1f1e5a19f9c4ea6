// Stand-in of the CleverTap Android SDK for this build: pushed events and recorded screens are kept in memory, nothing is sent.
package com.clevertap.android.sdk;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleverTapAPI {
    private static CleverTapAPI instance;
    public final List<Map.Entry<String, Map<String, Object>>> events = Collections.synchronizedList(new ArrayList<>());
    public final List<String> screens = Collections.synchronizedList(new ArrayList<>());

    /**
     * Ignores the context and always returns one shared instance, whereas the real SDK can return
     * null when the app manifest lacks account details.
     */
    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (instance == null) instance = new CleverTapAPI();
        return instance;
    }

    public void pushEvent(String eventName, Map<String, Object> eventActions) {
        events.add(new AbstractMap.SimpleImmutableEntry<>(eventName, eventActions));
    }

    public void pushChargedEvent(HashMap<String, Object> chargeDetails, ArrayList<HashMap<String, Object>> items) {
        Map<String, Object> charged = new HashMap<>(chargeDetails);
        charged.put("Items", items);
        events.add(new AbstractMap.SimpleImmutableEntry<>("Charged", charged));
    }

    public void recordScreen(String screenName) {
        screens.add(screenName);
    }
}
