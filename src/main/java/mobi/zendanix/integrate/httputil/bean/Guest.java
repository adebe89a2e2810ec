/*
 * Holds a guest's user name and password in public fields filled by the constructor.
 */
package mobi.zendanix.integrate.httputil.bean;

public class Guest {
    public String userName;
    public String passWord;

    public Guest(String userName, String passWord) {
        this.userName = userName;
        this.passWord = passWord;
    }
}
