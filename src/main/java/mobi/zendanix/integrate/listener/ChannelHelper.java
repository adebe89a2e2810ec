package mobi.zendanix.integrate.listener;

public interface ChannelHelper {
    void goToFaceBookService();
}
