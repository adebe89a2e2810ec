package mobi.zendanix.integrate.listener;

public interface RetrievePasswordListener {
    void onRePassword(String account);
}
