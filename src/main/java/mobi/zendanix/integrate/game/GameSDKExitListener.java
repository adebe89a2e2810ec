/*
 * Callbacks for the outcome of an exit request: exit or cancel, each with a code and a message.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKExitListener {
    void onExit(int resultCode, String errMsg);

    void onCancel(int resultCode, String errMsg);
}
