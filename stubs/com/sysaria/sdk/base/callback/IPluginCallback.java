// Stand-in for the host SDK com.sysaria.sdk.base (not in the repo, not served by any registry here): only what this project calls.
package com.sysaria.sdk.base.callback;

/** Result of a plug-in call: 10000 success, 10001 failure or cancel. */
public interface IPluginCallback {
    void onFinished(int code, String msg);
}
