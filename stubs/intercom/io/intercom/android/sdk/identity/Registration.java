// Stand-in of the Intercom Android SDK for this build: calls are accepted and dropped, no messenger is shown.
package io.intercom.android.sdk.identity;

public class Registration {
    public static Registration create() {
        return new Registration();
    }

    public Registration withEmail(String email) {
        return this;
    }
}
