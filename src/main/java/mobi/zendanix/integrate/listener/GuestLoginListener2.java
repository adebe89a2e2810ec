package mobi.zendanix.integrate.listener;

/**
 * The two buttons of the guest login tip dialog.
 */
public interface GuestLoginListener2 {
    void guestLogin();

    void register();
}
