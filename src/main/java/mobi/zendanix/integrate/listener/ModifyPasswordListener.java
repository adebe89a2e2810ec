package mobi.zendanix.integrate.listener;

import mobi.zendanix.integrate.httputil.bean.ModifyPasswordBean;

public interface ModifyPasswordListener {
    void onModifyPassword(ModifyPasswordBean member);

    void onWrongSend(String message);
}
