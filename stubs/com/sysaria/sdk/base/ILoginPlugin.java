// Stand-in for the host SDK com.sysaria.sdk.base (not in the repo, not served by any registry here): only what this project calls.
package com.sysaria.sdk.base;

import android.app.Activity;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZRoleInfo;

/** Account part of a plug-in: init, login, logout, exit. */
public interface ILoginPlugin {
    void init(Activity activity, IPluginCallback callback);

    void login(Activity activity, IPluginCallback callback, SZRoleInfo roleInfo);

    void userLogin(Activity activity, IPluginCallback callback);

    void logout(Activity activity, IPluginCallback callback);

    void switchAccount(Activity activity, IPluginCallback callback);

    void userCenter(Activity activity);

    int getServerLoginType();

    void exit(Activity activity, IPluginCallback callback);
}
