package mobi.zendanix.integrate.listener;

public interface LoginSuccessListener {
    void loginSuccess();
}
