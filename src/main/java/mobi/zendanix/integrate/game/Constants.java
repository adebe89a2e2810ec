package mobi.zendanix.integrate.game;

public class Constants {
    /** device id the server gave at activation */
    public static String DEVICE_ID = "";
    /** "EN" or "TW", set by LocaleSetter */
    public static String LANGUAGE_TYPE = "EN";
    /** package id from the ZENDANIX_PACKAGE_ID setting */
    public static String ZENDANIX_PACKET_ID = "";
    /** 1 when "remember me" is ticked on the login dialog */
    public static int choose = 0;
}
