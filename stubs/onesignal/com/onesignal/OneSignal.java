// Stand-in of the OneSignal SDK (3.x/4.x static API) for this build: keeps the user's tags and ids in memory, sends nothing.
package com.onesignal;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;

public class OneSignal {
    private static final JSONObject tags = new JSONObject();
    private static String email, externalUserId;

    public interface OSGetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public static void getTags(OSGetTagsHandler handler) {
        JSONObject copy;
        synchronized (tags) {
            try {
                copy = new JSONObject(tags.toString());
            } catch (Exception e) {
                copy = new JSONObject();
            }
        }
        // The handler runs at once on the calling thread; the real getTags answers later on a
        // background thread.
        handler.tagsAvailable(copy);
    }

    public static void sendTag(String key, String value) {
        synchronized (tags) {
            try {
                if (value == null || value.isEmpty()) tags.remove(key);
                else tags.put(key, value);
            } catch (Exception ignored) {
            }
        }
    }

    public static void sendTags(JSONObject keyValues) {
        for (Iterator<String> it = keyValues.keys(); it.hasNext(); ) {
            String key = it.next();
            sendTag(key, keyValues.optString(key));
        }
    }

    public static void deleteTag(String key) {
        synchronized (tags) {
            tags.remove(key);
        }
    }

    public static void deleteTags(Collection<String> keys) {
        for (String key : keys) deleteTag(key);
    }

    public static void setEmail(String email) {
        OneSignal.email = email;
    }

    public static void setExternalUserId(String externalUserId) {
        OneSignal.externalUserId = externalUserId;
    }
}
