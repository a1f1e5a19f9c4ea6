// Stand-in of the WebEngage Android SDK for this build: tracked events and screens are kept in memory, nothing is sent.
package com.webengage.sdk.android;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Analytics {
    /**
     * Not in WebEngage's SDK; these lists grow without limit.
     */
    public final List<Map.Entry<String, Map<String, ? extends Object>>> events = Collections.synchronizedList(new ArrayList<>());
    public final List<Map.Entry<String, Map<String, ? extends Object>>> screens = Collections.synchronizedList(new ArrayList<>());

    public void screenNavigated(String screenName) {
        screenNavigated(screenName, Collections.emptyMap());
    }

    public void screenNavigated(String screenName, Map<String, ? extends Object> screenData) {
        screens.add(new AbstractMap.SimpleImmutableEntry<>(screenName, screenData));
    }

    public void track(String eventName, Map<String, ? extends Object> attributes) {
        events.add(new AbstractMap.SimpleImmutableEntry<>(eventName, attributes));
    }
}
