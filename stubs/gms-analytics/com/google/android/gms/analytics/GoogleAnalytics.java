// Stand-in of Google Analytics v4 (play-services-analytics) for this build: hits are kept on the device, nothing is sent.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    final List<Map<String, String>> localHits = new ArrayList<>();
    public final List<Map<String, String>> dispatchedHits = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /**
     * Here hits only move to dispatchedHits, while Google Analytics sends them.
     */
    public synchronized void dispatchLocalHits() {
        dispatchedHits.addAll(localHits);
        localHits.clear();
    }
}
