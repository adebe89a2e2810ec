// Stand-in for the Facebook Android SDK (not served by any registry here): only what this project calls.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A Facebook access token, and the current one. Setting another current token tells every
 * tracking AccessTokenTracker at once, on the caller's thread.
 */
public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String applicationId;
    private final String userId;
    private final Set<String> permissions;
    private final Set<String> declinedPermissions;

    public AccessToken(String token, String applicationId, String userId,
                       Collection<String> permissions, Collection<String> declinedPermissions) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = Collections.unmodifiableSet(new HashSet<String>(permissions));
        this.declinedPermissions = Collections.unmodifiableSet(new HashSet<String>(declinedPermissions));
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old;
        synchronized (AccessToken.class) {
            old = current;
            current = accessToken;
        }
        if (old != accessToken) {
            AccessTokenTracker.notifyTrackers(old, accessToken);
        }
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }
}
