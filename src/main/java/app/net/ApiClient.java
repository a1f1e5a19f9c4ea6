/*
 * Sends JSON requests over HttpURLConnection and returns the parsed response body as a JSONObject,
 * or null on any failure or on a status other than 200 or 201. getJson, postJson and putJson merge
 * a fixed set of app and device headers into the caller's header object, including an
 * Authorization value computed for the URL and method. They then copy every entry onto the
 * connection before it opens. Only getJson follows 301, 302 and 304 responses, by recursing when
 * staysOnHost accepts the target. getJsonPath and postJsonPath turn a relative path into a full
 * API URL and send only the default headers.
 */
package app.net;

import com.qualaro.robin.kotlin.MyApplicationKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import analytics2.AppUtils;

import app.dialog.DialogHelper;

public class ApiClient {

    /**
     * The caller's inputHeaders object is changed in place: the default headers are added to it
     * and overwrite entries with the same names.
     */
    public static JSONObject getJson(String url,JSONObject inputHeaders) {
        HttpURLConnection httpURLConnection = null;
        BufferedReader br;
        StringBuffer responseBuffer;
        String requestUrl =url;
        JSONObject json=null;
        try {
            URL obj = new URL(requestUrl);
            httpURLConnection = (HttpURLConnection) obj.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(30 * 1000);
            // Redirects are handled by hand below so that the target can be checked with
            // staysOnHost before it is followed.
            httpURLConnection.setInstanceFollowRedirects(false);
            // The read timeout is 2000 * 1000 = 2,000,000 ms, about 33 minutes, while connecting
            // may take at most 30 s.
            httpURLConnection.setReadTimeout(2000 * 1000);
            if(inputHeaders==null){
                inputHeaders=new JSONObject();
            }
            // Computed for this URL and method, so each redirect hop replaces it with a value for
            // the new URL.
            inputHeaders.put("Authorization",AppUtils.getAuthorizationHeader(requestUrl, "GET"));
            inputHeaders.put("X-OS-PLATFORM", "ANDROID");
            inputHeaders.put("X-APP-VERSION", DialogHelper.getDeviceInfo().getAppVersion());
            inputHeaders.put("X-BUILD-VERSION", DialogHelper.getDeviceInfo().getBuildVersion());
            inputHeaders.put("X-OS-VERSION", DialogHelper.getDeviceInfo().getOsVersion());
            inputHeaders.put("X-DEVICE-HASH", DialogHelper.getDeviceInfo().getDeviceHash());
            inputHeaders.put("X-PREVIEW-APP", DialogHelper.getDeviceInfo().getPreviewApp());
            inputHeaders.put("X-SHOPIFY-CUSTOMER-ID", DialogHelper.getDeviceInfo().getShopifyCustomerId());
            inputHeaders.put("X-APP-SESSION-ID", DialogHelper.getDeviceInfo().getSessionId());
            inputHeaders.put("X-APP-ID", DialogHelper.getDeviceInfo().getAppId());

            try{
                // Request properties must be set before connect(). An exception here stops the
                // loop but not the request, and headers already set are kept.
                for (int loopCount = 0; loopCount < inputHeaders.names().length(); loopCount++) {
                    String key = inputHeaders.names().get(loopCount).toString();
                    httpURLConnection.setRequestProperty(key, inputHeaders.getString(key));
                }
            }catch (Exception e){
                MyApplicationKt.logException(e,true);
                e.printStackTrace();
            }

            httpURLConnection.connect();

            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {

                // readLine drops line breaks, so the lines are joined without separators, which
                // JSON parsing tolerates. The reader uses the platform default charset.
                br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                responseBuffer = new StringBuffer();

                String input;
                while ((input = br.readLine()) != null) {
                    responseBuffer.append(input);
                }
                br.close();
                try {
                    // A body that is not a JSON object is logged and leaves json null.
                    json = new JSONObject(responseBuffer.toString());
                } catch (JSONException e) {
                    MyApplicationKt.logException(e,true);
                }


            }else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                    || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {

                // redirects on the same host are followed manually with the same headers
                String location = httpURLConnection.getHeaderFields().get("Location").get(0);
                // Resolving against obj turns a relative Location such as /v2/items into an
                // absolute URL. A missing Location header throws on the line above, is caught by
                // the last catch, and null is returned.
                URL target = new URL(obj, location);
                if (staysOnHost(obj, target)) {
                    // The same header object, already holding the defaults, is reused for the next
                    // hop, and its Authorization entry is recomputed there.
                    json= getJson(target.toString(),inputHeaders);
                }
            }



        } catch (MalformedURLException e) {
            MyApplicationKt.logException(e,true);
            e.printStackTrace();
        } catch (ProtocolException e) {
            MyApplicationKt.logException(e,true);
            e.printStackTrace();
        } catch (IOException e) {
            MyApplicationKt.logException(e,true);
            e.printStackTrace();
        } catch (Exception e) {
            MyApplicationKt.logException(e,true);
            e.printStackTrace();
        }
        // Null unless a 200 or 201 body parsed, or a followed redirect produced one.
        return json;
    }

    public static JSONObject postJson(String url,JSONObject inputHeaders, JSONObject inputIaram) {

        BufferedReader br = null;
        StringBuffer responseBuffer;
        String input;
        HttpsURLConnection httpURLConnection = null;
        String requestUrl = url;
        JSONObject json = null;
        try {
            URL obj = null;
            try {
                obj = new URL(requestUrl);
            } catch (MalformedURLException e) {
                MyApplicationKt.logException(e,true);
                e.printStackTrace();
            }

            // The cast to HttpsURLConnection lets only https URLs through; any other scheme throws
            // ClassCastException, which is caught below, and null is returned. A malformed URL
            // leaves obj null, so this call throws and null is returned as well.
            httpURLConnection = (HttpsURLConnection) obj.openConnection();

            // These are set before the header loop, so a caller header with the same name replaces
            // them.
            httpURLConnection.setRequestProperty("Accept-Encoding", "");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setConnectTimeout(30 * 1000);
            httpURLConnection.setReadTimeout(2000 * 1000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            if(inputHeaders==null){
                inputHeaders=new JSONObject();
            }
            inputHeaders.put("Authorization",AppUtils.getAuthorizationHeader(requestUrl, "POST"));
            inputHeaders.put("X-OS-PLATFORM", "ANDROID");
            inputHeaders.put("X-APP-VERSION", DialogHelper.getDeviceInfo().getAppVersion());
            inputHeaders.put("X-BUILD-VERSION", DialogHelper.getDeviceInfo().getBuildVersion());
            inputHeaders.put("X-OS-VERSION", DialogHelper.getDeviceInfo().getOsVersion());
            inputHeaders.put("X-DEVICE-HASH", DialogHelper.getDeviceInfo().getDeviceHash());
            inputHeaders.put("X-PREVIEW-APP", DialogHelper.getDeviceInfo().getPreviewApp());
            inputHeaders.put("X-SHOPIFY-CUSTOMER-ID", DialogHelper.getDeviceInfo().getShopifyCustomerId());
            inputHeaders.put("X-APP-SESSION-ID", DialogHelper.getDeviceInfo().getSessionId());
            inputHeaders.put("X-APP-ID", DialogHelper.getDeviceInfo().getAppId());

            try{
                for (int loopCount = 0; loopCount < inputHeaders.names().length(); loopCount++) {
                    String key = inputHeaders.names().get(loopCount).toString();
                    httpURLConnection.setRequestProperty(key, inputHeaders.getString(key));
                }
            }catch (Exception e){
                MyApplicationKt.logException(e,true);
                e.printStackTrace();
            }

            // write the request body
            OutputStream os = httpURLConnection.getOutputStream();
            // Opening the output stream connects, so every request property must already be set.
            // The body is the parameter's JSON text in UTF-8, and a null inputIaram throws and
            // yields null.
            os.write(inputIaram.toString().getBytes(StandardCharsets.UTF_8));
            os.close();

            // The connection is already open once the body is written, so this call has no effect.
            httpURLConnection.connect();

            int responseCode = httpURLConnection.getResponseCode();

            // No redirect is followed here, unlike in getJson; any status other than 200 or 201
            // returns null.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                responseBuffer = new StringBuffer();

                while ((input = br.readLine()) != null) {
                    responseBuffer.append(input);
                }
                br.close();

                try {
                    json = new JSONObject(responseBuffer.toString());
                } catch (JSONException e) {
                    MyApplicationKt.logException(e,true);
                }

            }
        } catch (MalformedURLException e) {
            MyApplicationKt.logException(e,true);
            e.printStackTrace();
        } catch (ProtocolException e) {
            MyApplicationKt.logException(e,true);
            e.printStackTrace();
        } catch (IOException e) {
            MyApplicationKt.logException(e,true);
            e.printStackTrace();
        } catch (Exception e) {
            MyApplicationKt.logException(e,true);
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Same flow as postJson but with the PUT method, including the https-only cast.
     */
    public static JSONObject putJson(String url,JSONObject inputHeaders, JSONObject inputIaram) {

        BufferedReader br = null;
        StringBuffer responseBuffer;
        String input;
        HttpsURLConnection httpURLConnection = null;
        String requestUrl = url;
        JSONObject json = null;
        try {
            URL obj = null;
            try {
                obj = new URL(requestUrl);
            } catch (MalformedURLException e) {
                MyApplicationKt.logException(e,true);
                e.printStackTrace();
            }

            httpURLConnection = (HttpsURLConnection) obj.openConnection();

            httpURLConnection.setRequestProperty("Accept-Encoding", "");
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            httpURLConnection.setRequestMethod("PUT");
            httpURLConnection.setConnectTimeout(30 * 1000);
            httpURLConnection.setReadTimeout(2000 * 1000);

            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            if(inputHeaders==null){
                inputHeaders=new JSONObject();
            }
            // Header failures are caught here, inside, so a failing device-info getter skips the
            // remaining headers but the body is still sent. In getJson and postJson the same
            // failure aborts the request and returns null.
            if(inputHeaders!=null){
                try{
                    inputHeaders.put("Authorization",AppUtils.getAuthorizationHeader(requestUrl, "PUT"));
                    inputHeaders.put("X-OS-PLATFORM", "ANDROID");
                    inputHeaders.put("X-APP-VERSION", DialogHelper.getDeviceInfo().getAppVersion());
                    inputHeaders.put("X-BUILD-VERSION", DialogHelper.getDeviceInfo().getBuildVersion());
                    inputHeaders.put("X-OS-VERSION", DialogHelper.getDeviceInfo().getOsVersion());
                    inputHeaders.put("X-DEVICE-HASH", DialogHelper.getDeviceInfo().getDeviceHash());
                    inputHeaders.put("X-PREVIEW-APP", DialogHelper.getDeviceInfo().getPreviewApp());
                    inputHeaders.put("X-SHOPIFY-CUSTOMER-ID", DialogHelper.getDeviceInfo().getShopifyCustomerId());
                    inputHeaders.put("X-APP-SESSION-ID", DialogHelper.getDeviceInfo().getSessionId());
                    inputHeaders.put("X-APP-ID",  DialogHelper.getDeviceInfo().getAppId());

                    for (int loopCount = 0; loopCount < inputHeaders.names().length(); loopCount++) {
                        String key = inputHeaders.names().get(loopCount).toString();
                        httpURLConnection.setRequestProperty(key, inputHeaders.getString(key));
                    }
                }catch (Exception e){
                    MyApplicationKt.logException(e,true);
                    e.printStackTrace();
                }
            }

            // write the request body
            OutputStream os = httpURLConnection.getOutputStream();
            os.write(inputIaram.toString().getBytes(StandardCharsets.UTF_8));
            os.close();

            httpURLConnection.connect();

            int responseCode = httpURLConnection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
                br = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                responseBuffer = new StringBuffer();

                while ((input = br.readLine()) != null) {
                    responseBuffer.append(input);
                }
                br.close();

                try {
                    json = new JSONObject(responseBuffer.toString());
                } catch (JSONException e) {
                    MyApplicationKt.logException(e,true);
                }

            }
        } catch (MalformedURLException e) {
            MyApplicationKt.logException(e,true);
            e.printStackTrace();
        } catch (ProtocolException e) {
            MyApplicationKt.logException(e,true);
            e.printStackTrace();
        } catch (IOException e) {
            MyApplicationKt.logException(e,true);
            e.printStackTrace();
        } catch (Exception e) {
            MyApplicationKt.logException(e,true);
            e.printStackTrace();
        }
        return json;
    }



    /**
     * Allows a redirect only to the same host, ignoring case, and only when the target is https or
     * keeps the source's scheme. For example, http to https on the same host passes, https to http
     * does not, and a different host always fails.
     */
    private static boolean staysOnHost(URL from, URL to) {
        if (from.getHost() == null || !from.getHost().equalsIgnoreCase(to.getHost())) {
            return false;
        }
        return "https".equalsIgnoreCase(to.getProtocol())
                || to.getProtocol().equalsIgnoreCase(from.getProtocol());
    }

    /**
     * Passing null headers means only the default headers are sent, since null is replaced with an
     * empty object.
     */
    public static JSONObject getJsonPath(String path){
        return getJson(AppUtils.toApiUrl(path),null);
    }
    /**
     * Posts inputParam to the API URL built from path, with only the default headers.
     */
    public static JSONObject postJsonPath(String path,JSONObject inputParam){
        return postJson(AppUtils.toApiUrl(path),null,inputParam);
    }
}
