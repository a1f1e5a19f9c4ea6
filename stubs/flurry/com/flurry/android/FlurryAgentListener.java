// Stand-in of the Flurry Analytics SDK for this build: sessions start at once, events are dropped, nothing is sent.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
