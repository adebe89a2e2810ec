package mobi.zendanix.integrate.listener;

import mobi.zendanix.integrate.httputil.bean.Guest;

public interface FacebookBundleListener {
    void onFacebookBundle(Guest guest);

    void onWrongSend(int state);
}
