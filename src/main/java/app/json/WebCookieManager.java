/*
 * Bridges java.net cookie handling to the Android WebView cookie manager, so HTTP clients and
 * WebViews share cookies. get turns the WebView's cookie string for a URI into a Cookie request
 * header; put forwards each Set-Cookie or Set-Cookie2 response value to the same manager.
 */
package app.json;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebCookieManager extends CookieManager {
    private android.webkit.CookieManager webCookieManager;

    public WebCookieManager(CookieStore store, CookiePolicy cookiePolicy) {
        super(null, cookiePolicy);
        webCookieManager = android.webkit.CookieManager.getInstance();
    }

    @Override
    public Map<String, List<String>> get(URI uri,
                                         Map<String, List<String>> requestHeaders)
            throws IOException {
        // get rejects null arguments with an exception, while put silently ignores them.
        if (uri == null || requestHeaders == null) {
            throw new IllegalArgumentException("Argument is null");
        }

        // apply cookies from the WebView's cookie manager
        String cookie = webCookieManager.getCookie(uri.toString());
        Map<String, List<String>> cookieMap = new HashMap<String, List<String>>();

        // With no WebView cookies for the URI the result is an empty map, so no Cookie header is
        // added.
        if (cookie != null) {
            cookieMap.put("Cookie", Arrays.asList(cookie));
        }
        return cookieMap;
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders)
            throws IOException {
        // pass the cookies on through to the WebView's cookie manager
        if (uri == null || responseHeaders == null)
            return;
        String url = uri.toString();

        for (String headerKey : responseHeaders.keySet()) {
            // Names match case-insensitively; the null key, which HttpURLConnection uses for the
            // status line, is skipped.
            if (headerKey == null
                    || !(headerKey.equalsIgnoreCase("Set-Cookie2") || headerKey
                    .equalsIgnoreCase("Set-Cookie")))
                continue;

            for (String headerValue : responseHeaders.get(headerKey)) {
                webCookieManager.setCookie(url, headerValue);
            }
        }
    }

    @Override
    public CookieStore getCookieStore() {
        // Cookies live only in the WebView manager, so no CookieStore is available.
        throw new UnsupportedOperationException();
    }
}
