/*
 * Holds a member's user name and password in public fields filled by the constructor.
 */
package mobi.zendanix.integrate.httputil.bean;

public class Member {
    public String userName;
    public String password;

    public Member(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
