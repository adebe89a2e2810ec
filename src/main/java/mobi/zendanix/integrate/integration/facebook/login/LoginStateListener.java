package mobi.zendanix.integrate.integration.facebook.login;

import com.facebook.AccessToken;

/**
 * Told when the current Facebook access token changes (login gives a new token, logout null).
 */
public interface LoginStateListener {
    void onLoginStateChanged(AccessToken oldToken, AccessToken currentToken);
}
