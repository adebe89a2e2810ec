// Stand-in for Google Sign-In (play-services-auth, not served by any registry here): only what this project calls.
package com.google.android.gms.auth.api.signin;

/** Sign-in options; the stand-in keeps none of them. */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestProfile() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
