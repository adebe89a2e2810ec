// Stand-in for Google Sign-In (play-services-auth, not served by any registry here): only what this project calls.
package com.google.android.gms.auth.api.signin;

/** A signed-in Google account: its id and id token. */
public class GoogleSignInAccount {
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
