// Stand-in for Google Sign-In (play-services-auth, not served by any registry here): only what this project calls.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Google sign-in. The sign-in intent (action SIGN_IN_ACTION) is answered by whoever handles it;
 * the result intent carries the account as extras EXTRA_ID and EXTRA_ID_TOKEN. Without both, the
 * sign-in counts as cancelled (ApiException with SIGN_IN_CANCELLED).
 */
public final class GoogleSignIn {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "googleId";
    public static final String EXTRA_ID_TOKEN = "googleIdToken";
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra(EXTRA_ID);
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(idToken)) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        return Task.forResult(new GoogleSignInAccount(id, idToken));
    }
}
