package mobi.zendanix.integrate.crypto;

public interface StringCipher {
    String encrypt(String key, String content) throws Exception;

    String decrypt(String key, String content) throws Exception;
}
