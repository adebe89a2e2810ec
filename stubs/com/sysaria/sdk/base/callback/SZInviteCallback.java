// Stand-in for the host SDK com.sysaria.sdk.base (not in the repo, not served by any registry here): only what this project calls.
package com.sysaria.sdk.base.callback;

/** Result of an invite. */
public interface SZInviteCallback {
    void onFinished(int code, String msg);
}
