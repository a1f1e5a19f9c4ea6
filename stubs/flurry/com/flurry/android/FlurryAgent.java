// Stand-in of the Flurry Analytics SDK for this build: sessions start at once, events are dropped, nothing is sent.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

    public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
    }

    public static class Builder {
        private FlurryAgentListener listener;

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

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
