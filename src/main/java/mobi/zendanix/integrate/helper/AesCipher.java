/*
 * Encrypts and decrypts strings with AES, taking the key as a hex string and exchanging the
 * ciphertext as URL-safe Base64 without padding or line wraps. decrypt undoes encrypt only with
 * the same key, the same "AES" transformation and the same Base64 flags.
 */
package mobi.zendanix.integrate.helper;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密用工具类
 */
public class AesCipher {
    /**
     * 对字符串进行加密
     *
     * @param key 加密Key
     * @param str 加密对象(字符串)
     * @return 加密结果
     * @throws Exception
     */
    public static String encrypt(String key, String str)
            throws Exception {
        // A null key or input returns null instead of throwing.
        if (key == null || str == null) {
            return null;
        }
        byte[] bytes = HexUtil.hexToBytes(key);
        // The hex key must decode to exactly 16 bytes, an AES-128 key. Any other length throws
        // before a cipher is created.
        if (bytes.length != 16) {
            throw new IllegalArgumentException("key length must be 16.");
        }
        SecretKeySpec skeySpec = new SecretKeySpec(bytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(str.getBytes("UTF-8"));
        // These Base64 flags must match the ones used in decrypt, or decoding fails or yields
        // different bytes.
        return Base64.encodeToString(encrypted, Base64.NO_PADDING | Base64.URL_SAFE | Base64.NO_WRAP);
    }

    /**
     * 对字符串进行解密
     *
     * @param key 加密Key
     * @param str 加密后的字符串
     * @return 解密后的字符串
     * @throws Exception
     */
    public static String decrypt(String key, String str)
            throws Exception {
        if (key == null || str == null) {
            return null;
        }
        byte[] bytes = HexUtil.hexToBytes(key);
        if (bytes.length != 16) {
            throw new IllegalArgumentException("key length must be 16.");
        }
        SecretKeySpec skeySpec = new SecretKeySpec(bytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        // Decodes with the same flags encrypt used. doFinal may throw if the bytes are not
        // ciphertext made with this key.
        byte[] decode = Base64.decode(str, Base64.NO_PADDING | Base64.URL_SAFE | Base64.NO_WRAP);
        byte[] decrypted = cipher.doFinal(decode);
        // Reads the plain text back as UTF-8, matching how encrypt encoded it.
        return new String(decrypted, "UTF-8");
    }


}
