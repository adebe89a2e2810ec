package mobi.zendanix.integrate.listener;

import mobi.zendanix.integrate.httputil.bean.Member;

public interface ZendanixBundleListener {
    void onZendanixLogin(Member member);

    void onWrongSend(String state);
}
