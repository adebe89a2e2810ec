// Stand-in for the Facebook Android SDK (not served by any registry here): only what this project calls.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Records app events in memory and logs them; nothing is sent. Records are "name",
 * "name:value", "name:value:{params}", "fb_mobile_activate_app" and
 * "fb_mobile_purchase:amount:currency".
 */
public class AppEventsLogger {
    private static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void activateApp(Context context) {
        record("fb_mobile_activate_app");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        record(eventName);
    }

    public void logEvent(String eventName, double valueToSum) {
        record(eventName + ":" + valueToSum);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Map<String, Object> params = new TreeMap<String, Object>();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                params.put(key, parameters.get(key));
            }
        }
        record(eventName + ":" + valueToSum + ":" + params);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        record("fb_mobile_purchase:" + purchaseAmount + ":" + currency.getCurrencyCode());
    }

    /** The logged events, oldest first. */
    public static List<String> events() {
        return EVENTS;
    }

    private static void record(String event) {
        EVENTS.add(event);
        Log.i("AppEventsLogger", event);
    }
}
