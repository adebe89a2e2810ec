package mobi.zendanix.integrate.listener;

import mobi.zendanix.integrate.httputil.bean.Member;

public interface NewUserSignUpListener {
    void onNewUserSignUp(Member member);

    void onWrongSend(String message);
}
