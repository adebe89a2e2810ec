package mobi.zendanix.integrate.listener;

import mobi.zendanix.integrate.httputil.bean.Guest;

public interface GuestLoginListener {
    void onGuestLogin(Guest guest);

    void onGuestSignUp();
}
