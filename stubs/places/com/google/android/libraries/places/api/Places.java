// Stand-in of Google Places (2.x-3.x) for this build: remembers the initialisation; there is no Places service.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Key and context ignored.
     */
    public static void initialize(Context context, String apiKey) {
        initialized = true;
    }
}
