/*
 * Holds one route's lock settings as read from or written to JSON by Gson, together with runtime
 * flags that callers set through the setters. The five text fields map to snake_case JSON keys,
 * while the four booleans track the route's current state.
 */
package app.lock;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LockedRoute {
     @Expose
      @SerializedName("key_type")
    private String keyType;
     @Expose
      @SerializedName("key_values")
    private String keyValues;
     @Expose
      @SerializedName("route")
    private String route;
     @Expose
      @SerializedName("access_denied_text")
    private String accessDeniedText;
     @Expose
      @SerializedName("login_text")
    private String loginText;
    private boolean locked=false;
    private boolean loggedIn=false;
    private boolean tagMatched=false;
    /**
     * Unlike the other three flags, enabled starts true.
     */
    private boolean enabled=true;

    /**
     * Because a no-argument constructor exists, Gson calls it when building an instance, so the
     * flag initializers apply.
     */
    public LockedRoute() {
        super();
    }

    public String getAccessDeniedText() {
        return accessDeniedText;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getKeyValues() {
        return keyValues;
    }

    public String getRoute() {
        return route;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isTagMatched() {
        return tagMatched;
    }

    public void setAccessDeniedText(String accessDeniedText) {
        this.accessDeniedText = accessDeniedText;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setKeyValues(String keyValues) {
        this.keyValues = keyValues;
    }

    public void setLoginText(String loginText) {
        this.loginText = loginText;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setTagMatched(boolean tagMatched) {
        this.tagMatched = tagMatched;
    }
}
