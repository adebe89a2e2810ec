package mobi.zendanix.integrate.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import mobi.zendanix.integrate.helper.HexUtil;

/**
 * AES string cipher using a hex encoded 16 byte key and Base64 encoded cipher text.
 */
public class AesCipher implements StringCipher {



    /**
     * Encrypts the content and returns it Base64 encoded.
     * @param key hex encoded key
     * @param content plain text
     * @return the cipher text, or null if key or content is null
     * @throws Exception
     */
    @Override
    public String encrypt(String key, String content) throws Exception {

        if (key == null || content == null) {
            return null;
        }

        byte[] bytes = HexUtil.hexToBytes(key);
        if (bytes.length != 16) {
            throw new IllegalArgumentException("key length must be 16.");
        }

        SecretKeySpec skeySpec = new SecretKeySpec(bytes, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] byteContent = content.getBytes("UTF-8");
        return Base64.encodeToString(cipher.doFinal(byteContent), Base64.NO_CLOSE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * Decrypts Base64 encoded cipher text.
     * @param key hex encoded key
     * @param content Base64 encoded cipher text
     * @return the plain text, or null if key or content is null
     * @throws Exception
     */
    @Override
    public String decrypt(String key, String content) throws Exception {

        if (key == null || content == null ) {
            return null;
        }

        byte[] bytes = HexUtil.hexToBytes( key );
        if ( bytes.length != 16 ) {
            throw new IllegalArgumentException("key length must be 16.");
        }

        SecretKeySpec skeySpec = new SecretKeySpec( bytes, "AES" );
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init( Cipher.DECRYPT_MODE, skeySpec );
        byte[] byteContent = Base64.decode( content, Base64.NO_CLOSE | Base64.NO_WRAP | Base64.NO_PADDING );
        byte[] original = cipher.doFinal( byteContent );

        return new String( original, "UTF-8" );
    }


}
