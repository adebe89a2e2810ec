package mobi.zendanix.integrate.listener;

import mobi.zendanix.integrate.httputil.bean.Member;

public interface JiuWanLoginListener {
    void onMemberLogin(Member member);

    void onWrongSend(String state);
}
