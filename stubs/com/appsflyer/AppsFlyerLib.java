// Stand-in for the AppsFlyer Android SDK (not served by any registry here): only what this project calls.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Has no attribution to report (the conversion listener is never called). Records the events it
 * is given, as "name:values", in memory and logs them; nothing is sent.
 */
public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private String devKey;
    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        Log.i(TAG, "init devKey=" + devKey);
        return this;
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking devKey=" + devKey);
    }

    public void sendDeepLinkData(Activity activity) {
        Log.i(TAG, "sendDeepLinkData " + activity);
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
        Log.i(TAG, "setCustomerUserId " + id);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        String event = eventName + ":" + eventValues;
        events.add(event);
        Log.i(TAG, "trackEvent " + event + " customerUserId=" + customerUserId);
    }

    /** The recorded events, oldest first, each "name:values" (values as Map.toString()). */
    public List<String> events() {
        return events;
    }
}
