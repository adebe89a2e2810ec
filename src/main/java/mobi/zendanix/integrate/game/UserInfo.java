/*
 * Immutable login result: the constructor sets four strings, and getters expose them.
 */
package mobi.zendanix.integrate.game;

public class UserInfo {
    private String uid;
    private String loginAccount;
    private String sessionId;
    private String userType;

    public UserInfo(String uid, String loginAccount, String sessionId, String userType) {
        this.uid = uid;
        this.loginAccount = loginAccount;
        this.sessionId = sessionId;
        this.userType = userType;
    }

    public String getUid() { return uid; }
    public String getLoginAccount() { return loginAccount; }
    public String getSessionId() { return sessionId; }
    public String getUserType() { return userType; }

    @Override
    public String toString() {
        // Leaves out sessionId, so printing or logging the object does not show it.
        return "UserInfo{uid=" + uid + ", loginAccount=" + loginAccount + ", userType=" + userType + "}";
    }
}
