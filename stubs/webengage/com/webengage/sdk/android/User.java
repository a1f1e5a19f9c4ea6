// Stand-in of the WebEngage Android SDK for this build: calls are accepted and dropped, nothing is sent.
package com.webengage.sdk.android;

public class User {
    public void login(String userId) {
    }

    public void setUserProfile(UserProfile profile) {
    }
}
