/*
 * Callbacks for a payment: success, failure with a code and message, or cancel.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKPaymentListener {
    void onPaySuccess();

    void onPayFailed(int resultCode, String errMsg);

    void onPayCancel();
}
