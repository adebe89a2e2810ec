package mobi.zendanix.integrate.listener;

public interface CustomServiceListener {
    void goToFaceBookService();
}
