// Stand-in for the Adjust Android SDK (not served by any registry here): only what this project calls.
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records tracked events in memory, as "token:revenue:currency:orderId", and logs them; nothing
 * is sent.
 */
public class Adjust {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void trackEvent(AdjustEvent event) {
        String record = event.eventToken + ":" + event.revenue + ":" + event.currency + ":" + event.orderId;
        EVENTS.add(record);
        Log.i("Adjust", "trackEvent " + record);
    }

    /** The tracked events, oldest first. */
    public static List<String> events() {
        return EVENTS;
    }
}
