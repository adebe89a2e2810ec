package mobi.zendanix.sdk.update.util;

import mobi.zendanix.integrate.helper.RandomStringUtil;

public class StringUtils {

    public static String getRandomString(int length) {
        return RandomStringUtil.randomString(length);
    }
}
