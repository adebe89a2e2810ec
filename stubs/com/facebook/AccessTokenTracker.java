// Stand-in for the Facebook Android SDK (not served by any registry here): only what this project calls.
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hears changes of the current access token while tracking; it tracks from creation on. */
public abstract class AccessTokenTracker {
    private static final List<AccessTokenTracker> TRACKING = new CopyOnWriteArrayList<AccessTokenTracker>();

    public AccessTokenTracker() {
        startTracking();
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
                                                        AccessToken currentAccessToken);

    public void startTracking() {
        if (!TRACKING.contains(this)) {
            TRACKING.add(this);
        }
    }

    public void stopTracking() {
        TRACKING.remove(this);
    }

    public boolean isTracking() {
        return TRACKING.contains(this);
    }

    static void notifyTrackers(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        for (AccessTokenTracker tracker : TRACKING) {
            tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
        }
    }
}
