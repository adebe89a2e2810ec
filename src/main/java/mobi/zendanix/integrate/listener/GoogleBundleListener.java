package mobi.zendanix.integrate.listener;

public interface GoogleBundleListener {
    void onGoogleLogin();
}
