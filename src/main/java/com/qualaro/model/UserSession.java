/*
 * Holds a user's profile, access token, reward points, tags and addresses, plus one current user
 * in a static field. initCurrentUser installs a blank session, setCurrentUser installs a given one
 * and logoutUser sets it to null. Callers of getCurrentUser must therefore handle null before any
 * user is installed and after logout.
 */
package com.qualaro.model;

import java.util.ArrayList;
import java.util.List;

public class UserSession {
    /**
     * Public as well as behind the static accessors, so direct assignments bypass them.
     */
    public static UserSession currentUser;

    public String id;
    public String email;
    public String name;
    public String firstName;
    public String lastName;
    public String phoneNumber = "";
    public String accessToken;
    public String initial;
    public String imageUrl = "";
    public float currentRewardPoints;
    public List<String> tags = new ArrayList<>();
    public List<Address> addressList = new ArrayList<>();
    public Address defaultAddress;

    public static UserSession getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(UserSession user) {
        currentUser = user;
    }

    public static void initCurrentUser() {
        currentUser = new UserSession();
    }

    public static void logoutUser() {
        currentUser = null;
    }
}
