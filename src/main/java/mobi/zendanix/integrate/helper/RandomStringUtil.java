/*
 * Builds random strings, each character drawn independently from 62 letters and digits by
 * SecureRandom.
 */
package mobi.zendanix.integrate.helper;

import java.security.SecureRandom;

public class RandomStringUtil {

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** letters and digits */
    public static String randomString(int length) {
        // A length of 0 gives "". A negative length makes the StringBuilder constructor throw
        // NegativeArraySizeException.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
