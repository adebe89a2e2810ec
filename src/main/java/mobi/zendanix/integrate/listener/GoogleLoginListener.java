package mobi.zendanix.integrate.listener;

public interface GoogleLoginListener {
    void onGoogleLogin();
}
