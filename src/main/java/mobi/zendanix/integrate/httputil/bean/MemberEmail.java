/*
 * Holds a member's user name, password and email in public fields, all filled by the constructor.
 */
package mobi.zendanix.integrate.httputil.bean;

public class MemberEmail {
    public String userName;
    public String password;
    public String email;

    public MemberEmail(String userName, String password, String email) {
        this.userName = userName;
        this.password = password;
        this.email = email;
    }
}
