package mobi.zendanix.integrate.listener;

import mobi.zendanix.integrate.httputil.bean.MemberEmail;

public interface EmailBindingListener {
    void onBindingEmail(MemberEmail member);

    void onWrongSend(String message);
}
