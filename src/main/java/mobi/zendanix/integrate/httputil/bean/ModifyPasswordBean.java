/*
 * Holds a user name with the old and new passwords in public fields filled by the constructor.
 */
package mobi.zendanix.integrate.httputil.bean;

public class ModifyPasswordBean {
    public String userName;
    public String oldPassword;
    public String newPassword;

    public ModifyPasswordBean(String userName, String oldPassword, String newPassword) {
        this.userName = userName;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
