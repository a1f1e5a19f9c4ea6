/*
 * Decides whether a navigation route may be opened, using lock rules from the JSON array in
 * AppSettings.lockedRoutes and the current user session. findRouteLock walks the rules and returns
 * the first one whose route matches the requested path. customer_tag rules go through
 * applyTagAccess and hasMatchingTag. Password rules check the unlock strings that saveLockKeys
 * stores as a Gson-encoded list in the default shared preferences and loadLockKeys reads back.
 * Each method catches its own exceptions, prints them and falls back to a default result.
 */
package app.lock;

import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.qualaro.model.AppSettings;
import com.qualaro.model.UserSession;
import com.qualaro.robin.kotlin.ui.passwordlock.activity.PasswordLockActivityKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteLockManager {

    /**
     * Returns null when the preference is missing or empty, or when decoding fails, so callers
     * must handle null as isLocked does.
     */
    public static ArrayList<String> loadLockKeys(Context context) {
        Gson gson = new Gson();
        ArrayList<String> mylist = null;
        try {
            String json = PreferenceManager.getDefaultSharedPreferences(context).
                    getString("lock_key_values", "");
            if (!json.isEmpty()) {
                mylist = gson.fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mylist;
    }

    /**
     * Looks for an entry of the form keyValues, separator, route. The exact contains test must
     * pass before the case-insensitive loop runs, so in effect only an exact match returns true. A
     * null list returns false.
     */
    private boolean isLocked(Context context, String keyValues, String route) {
        try {
            ArrayList<String> lockedList = loadLockKeys(context);
            String checkString = keyValues + AppSettings.lockedRouteSeparator + route;
            if (lockedList != null && lockedList.contains(checkString)) {
                for (String sval : lockedList) {
                    if (checkString.equalsIgnoreCase(sval)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Replaces the whole list under the key that loadLockKeys reads. apply() updates the in-memory
     * preferences at once and writes to disk in the background, so a disk failure is not reported
     * here.
     */
    public static void saveLockKeys(Context context, ArrayList<String> list) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(list);
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putString("lock_key_values", json)
                    .apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When no rule matches routePath, or the rule array is null, the default object is returned
     * with enabled set. If an exception escapes the loop, it is returned with enabled cleared.
     * Rules with other key types are parsed but never returned.
     */
    public LockedRoute findRouteLock(Context context, String routePath) {
        LockedRoute route = new LockedRoute();
        try {
            route.setEnabled(true);
            JSONArray lockedRoutes = AppSettings.lockedRoutes;
            if (lockedRoutes != null) {
                for (int i = 0; i < lockedRoutes.length(); ++i) {
                    JSONObject routeObject = null;
                    LockedRoute lockedRoute = new LockedRoute();
                    try {
                        routeObject = lockedRoutes.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (routeObject.has("key_type")) {
                        try {
                            lockedRoute.setKeyType(routeObject.getString("key_type"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (routeObject.has("route")) {
                        try {
                            lockedRoute.setRoute(routeObject.getString("route"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (routeObject.has("key_values")) {
                        try {
                            lockedRoute.setKeyValues(routeObject.getString("key_values"));

                            // The shared price-hiding flag is set for every rule that has
                            // key_values, even when its route does not match. It is cleared if the
                            // user holds a listed tag, so the value left behind comes from the
                            // last such rule read before the method returns.
                            AppSettings.lockedRouteHidePrice = true;
                            // Values are split on commas without trimming. For example, "vip,
                            // gold" yields "vip" and " gold", and a user tag "gold" matches
                            // neither.
                            String[] str = routeObject.getString("key_values").split(",");
                            List<String> tempLockProductArray = Arrays.asList(str.clone());

                            if (UserSession.getCurrentUser() != null && UserSession.getCurrentUser().tags != null) {
                                //check the user tags from userSession and if the user have the tag then not hide the price
                                for (int ti = 0; ti < UserSession.getCurrentUser().tags.size(); ti++) {
                                    for (int tp = 0; tp < tempLockProductArray.size(); tp++) {
                                        if (tempLockProductArray.get(tp).equals(UserSession.getCurrentUser().tags.get(ti))) {
                                            AppSettings.lockedRouteHidePrice = false;
                                            // Leaves only the inner loop. The outer loop keeps
                                            // scanning, which cannot change the result because the
                                            // flag is only ever cleared.
                                            break;
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Paths compare case-insensitively, and the first customer_tag or password
                    // rule whose route matches ends the scan.
                    if (lockedRoute.getKeyType().equalsIgnoreCase("customer_tag")) {
                        if (lockedRoute.getRoute().equalsIgnoreCase(routePath)) {
                            LockedRoute returnLockRoute = applyTagAccess(lockedRoute);
                            // Texts are copied only for a signed-in user, and applyTagAccess sets
                            // loggedIn only when a current user exists.
                            if (returnLockRoute.isLoggedIn()) {
                                if (routeObject.has("login_text")) {
                                    try {
                                        returnLockRoute.setLoginText(routeObject.getString("login_text"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (routeObject.has("access_denied_text")) {
                                    try {
                                        returnLockRoute.setAccessDeniedText(routeObject.getString("access_denied_text"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            return returnLockRoute;
                        }
                    } else if (lockedRoute.getKeyType().equalsIgnoreCase("password")) {
                        if (lockedRoute.getRoute().equalsIgnoreCase(routePath)) {
                            // The route counts as unlocked only when its key-and-route string was
                            // saved earlier. Without that string the rule comes back locked and
                            // disabled.
                            if (!isLocked(context, lockedRoute.getKeyValues(), routePath)) {
                                lockedRoute.setLocked(true);
                                lockedRoute.setEnabled(false);
                            } else {
                                lockedRoute.setLocked(false);
                                lockedRoute.setEnabled(true);
                            }
                            return lockedRoute;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            route.setEnabled(false);
        }
        return route;
    }

    /**
     * Passes the route details to the password screen as Intent extras, whose names must match
     * those the screen reads. FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity
     * context.
     */
    public void openPasswordLock(Context context, String source, String uri, String path,
                                 String title, String keyValues, String productId) {
        try {
            Intent intent = new Intent(context, PasswordLockActivityKt.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("source", source);
            intent.putExtra("uri", uri);
            intent.putExtra("path", path);
            intent.putExtra("title", title);
            intent.putExtra("key_values", keyValues);
            intent.putExtra("productID", productId);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates and returns the same object. With no user, enabled and loggedIn are both false. With
     * a user who has no tags or no matching tag, enabled and tagMatched are false. A matching tag
     * sets tagMatched and leaves enabled as the caller set it.
     */
    public LockedRoute applyTagAccess(LockedRoute lockedRoute) {
        try {
            if (UserSession.getCurrentUser() != null) {
                lockedRoute.setLoggedIn(true);

                if (UserSession.getCurrentUser().tags != null &&
                        UserSession.getCurrentUser().tags.size() > 0) {
                    if (hasMatchingTag(lockedRoute.getKeyValues())) {
                        lockedRoute.setTagMatched(true);
                    } else {
                        lockedRoute.setEnabled(false);
                        lockedRoute.setTagMatched(false);
                    }
                } else {
                    // if no user tags found on current user
                    lockedRoute.setEnabled(false);
                    lockedRoute.setTagMatched(false);
                }


            } else { // user is not logged in
                lockedRoute.setEnabled(false);
                lockedRoute.setLoggedIn(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lockedRoute;
    }

    /**
     * Returns true when any comma-separated value equals one of the user's tags, case-sensitively.
     * For example, "vip,gold" against tags [gold] keeps [gold] after retainAll, so the result is
     * true. Any exception, such as a missing current user or a null keyValues, yields false.
     */
    public boolean hasMatchingTag(String keyValues) {
        try {
            String[] str = keyValues.split(",");
            List<String> lockedRouteTagsList = Arrays.asList(str);
            List<String> userTagsList = UserSession.getCurrentUser().tags;
            if (UserSession.getCurrentUser().tags != null &&
                    UserSession.getCurrentUser().tags.size() > 0) {
                // This copy is needed because the Arrays.asList view is fixed-size and retainAll
                // must remove from it. Only the copies change, so the user's tag list stays
                // intact.
                Collection<String> lose = new ArrayList<String>(lockedRouteTagsList);
                Collection<String> sub2 = new ArrayList<String>(userTagsList);
                lose.retainAll(sub2);
                return (lose.size() > 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
