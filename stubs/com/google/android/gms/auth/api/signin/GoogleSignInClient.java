// Stand-in for Google Sign-In (play-services-auth, not served by any registry here): only what this project calls.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/** Gives the sign-in intent; sign-out and revoke keep no state here and complete at once. */
public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.SIGN_IN_ACTION);
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }

    public Task<Void> revokeAccess() {
        return Task.forResult(null);
    }
}
