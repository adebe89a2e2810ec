/*
 * Callbacks for login: success carrying a UserInfo, failure with a code and message, or cancel.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKLoginListener {
    void onLoginSuccess(UserInfo user);

    void onLoginFailed(int resultCode, String errMsg);

    void onLoginCancel();
}
