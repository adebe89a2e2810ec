// Stand-in for the Facebook Android SDK (not served by any registry here): only what this project calls.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

/** Routes activity results: the login request code goes to LoginManager. */
public final class CallbackManager {

    private CallbackManager() {
    }

    /** Returns true when the result was Facebook's (request code LoginManager.REQUEST_CODE). */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE) {
            return false;
        }
        LoginManager.getInstance().onActivityResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
