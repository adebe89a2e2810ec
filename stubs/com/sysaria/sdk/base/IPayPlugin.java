// Stand-in for the host SDK com.sysaria.sdk.base (not in the repo, not served by any registry here): only what this project calls.
package com.sysaria.sdk.base;

import android.app.Activity;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZPayChannelInfo;

/** Payment part of a plug-in. */
public interface IPayPlugin {
    void pay(Activity activity, IPluginCallback callback, SZOrderInfo orderInfo);

    SZPayChannelInfo getPayChannelInfo();

    boolean isSupportPay(Activity activity);
}
