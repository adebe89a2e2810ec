package mobi.zendanix.integrate.model;

/**
 * A saved login: the account name and, when "remember me" was chosen, its password.
 */
public class Account {
    private String userName;
    private String password;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    public String getAccount() {
        return userName;
    }

    public String getDisplayName() {
        return userName;
    }
}
