/*
 * Converts a string of hex digit pairs to bytes, checking the length before any digit.
 */
package mobi.zendanix.integrate.helper;

public class HexUtil {

    /**
     * "0a1B" -> {0x0a, 0x1b}; an odd length or a non-hex character throws
     * IllegalArgumentException.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + hex);
            }
            // The high digit shifts four bits left. For example, 'f' and '3' give 15<<4|3 = 0xf3,
            // which the byte cast stores as -13.
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }
}
