package mobi.zendanix.integrate.httputil.bean;

/**
 * Share or invite content as the server gives it.
 */
public class FacebookShareBean {
    public String title;
    public String description;
    public String link;
    public String imageUrl;
}
