// Stand-in of the WebEngage Android SDK for this build: calls are accepted and dropped, nothing is sent.
package com.webengage.sdk.android;

public class UserProfile {
    private UserProfile() {
    }

    public static class Builder {
        public Builder setEmail(String email) { return this; }
        public Builder setFirstName(String firstName) { return this; }
        public Builder setLastName(String lastName) { return this; }
        public Builder setPhoneNumber(String phoneNumber) { return this; }

        public UserProfile build() {
            // Setter values are never kept.
            return new UserProfile();
        }
    }
}
