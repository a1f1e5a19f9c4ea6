// Stand-in of the WebEngage Android SDK for this build: calls are accepted and dropped, nothing is sent.
package com.webengage.sdk.android;

import java.util.Map;

public class WebEngage {
    private static final WebEngage instance = new WebEngage();
    private final User user = new User();
    private final Analytics analytics = new Analytics();

    public static WebEngage get() {
        return instance;
    }

    public User user() {
        return user;
    }

    public Analytics analytics() {
        return analytics;
    }

    public void receive(Map<String, String> data) {
    }

    public void setRegistrationID(String registrationId) {
    }
}
