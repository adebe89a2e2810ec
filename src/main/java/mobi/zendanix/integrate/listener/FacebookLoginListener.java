package mobi.zendanix.integrate.listener;

import mobi.zendanix.integrate.httputil.bean.Guest;

public interface FacebookLoginListener {
    void onFacebookLogin(Guest guest);

    void onWrongSend(int state);
}
