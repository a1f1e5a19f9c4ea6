// Stand-in of the Flurry Analytics SDK for this build: sessions start at once, logged events are kept in memory, nothing is sent.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
