// Stand-in for the Facebook Android SDK (not served by any registry here): only what this project calls.
package com.facebook;

import android.content.Context;

/** Remembers that the SDK was initialized. */
public final class FacebookSdk {
    /** The application id the stand-in puts into access tokens. */
    public static final String APPLICATION_ID = "stand-in";

    private static volatile boolean initialized;

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getApplicationId() {
        return APPLICATION_ID;
    }
}
