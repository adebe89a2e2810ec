package mobi.zendanix.integrate.listener;

/**
 * The two buttons of the guest login tip dialog.
 */
public interface GuestLoginTipListener {
    void guestLogin();

    void register();
}
