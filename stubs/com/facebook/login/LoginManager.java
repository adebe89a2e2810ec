// Stand-in for the Facebook Android SDK (not served by any registry here): only what this project calls.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Facebook login. logIn starts an activity for result (action LOGIN_ACTION, request code
 * REQUEST_CODE); the answer comes back through CallbackManager.onActivityResult. A RESULT_OK
 * whose data holds EXTRA_USER_ID and EXTRA_TOKEN becomes the current access token (with the
 * permissions asked for); anything else leaves the current token as it is.
 */
public class LoginManager {
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_USER_ID = "fbUserId";
    public static final String EXTRA_TOKEN = "fbToken";

    private static final LoginManager INSTANCE = new LoginManager();

    private Collection<String> requestedPermissions = Collections.emptyList();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requestedPermissions = new ArrayList<String>(permissions);
        activity.startActivityForResult(new Intent(LOGIN_ACTION), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** Called by CallbackManager with the result of the login activity. */
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String userId = data.getStringExtra(EXTRA_USER_ID);
        String token = data.getStringExtra(EXTRA_TOKEN);
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            return;
        }
        AccessToken.setCurrentAccessToken(new AccessToken(token, FacebookSdk.getApplicationId(), userId,
                requestedPermissions, Collections.<String>emptyList()));
    }
}
