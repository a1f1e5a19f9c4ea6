// Stand-in of the Flurry Analytics SDK for this build: sessions start at once, logged events are kept in memory, nothing is sent.
package com.flurry.android;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    public static final List<Map.Entry<String, Map<String, String>>> events = Collections.synchronizedList(new ArrayList<>());

    /**
     * The timed flag is ignored, and the parameters map is stored as given.
     */
    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
        events.add(new AbstractMap.SimpleImmutableEntry<>(eventId, parameters));
    }

    public static class Builder {
        private FlurryAgentListener listener;

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * These options are accepted and dropped.
         */
        public Builder withLogEnabled(boolean enabled) { return this; }
        public Builder withCaptureUncaughtExceptions(boolean capture) { return this; }
        public Builder withContinueSessionMillis(long millis) { return this; }
        public Builder withLogLevel(int level) { return this; }
        public Builder withReportLocation(boolean report) { return this; }

        public void build(Context context, String apiKey) {
            if (listener != null) listener.onSessionStarted();
        }
    }
}
