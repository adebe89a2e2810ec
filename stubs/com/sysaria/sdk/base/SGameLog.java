// Stand-in for the host SDK com.sysaria.sdk.base (not in the repo, not served by any registry here): only what this project calls.
package com.sysaria.sdk.base;

import android.util.Log;

/** The host's log. */
public class SGameLog {
    private static final String TAG = "SGameLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
        System.out.println(TAG + ": " + msg);
    }
}
