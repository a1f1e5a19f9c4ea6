// Stand-in of the WebEngage Android SDK for this build: calls are accepted and dropped, nothing is sent.
package com.webengage.sdk.android;

import java.util.Map;

public class Analytics {
    public void screenNavigated(String screenName) {
    }

    public void screenNavigated(String screenName, Map<String, ? extends Object> screenData) {
    }

    public void track(String eventName, Map<String, ? extends Object> attributes) {
    }
}
