// Stand-in of the Intercom Android SDK for this build: calls are accepted and dropped, no messenger is shown.
package io.intercom.android.sdk;

import io.intercom.android.sdk.identity.Registration;

import java.util.Map;

public class Intercom {
    private static final Intercom client = new Intercom();

    public enum Visibility { VISIBLE, GONE }

    public static Intercom client() {
        return client;
    }

    public void registerIdentifiedUser(Registration registration) {
    }

    public void logEvent(String eventName, Map<String, ?> metaData) {
    }

    public void setLauncherVisibility(Visibility visibility) {
    }

    public void handlePushMessage() {
    }
}
