/*
 * Checks two helper libraries against their rules. The two AesCipher classes, a static one in
 * helper and an instance one in crypto, must each decrypt what they encrypted with the same key,
 * and they throw IllegalArgumentException for a key that is too short. The crypto one returns null
 * for a null key. AccountStorage must give back saved accounts in stored order, and
 * countNewAccounts must remember the names it has counted.
 */
package mobi.zendanix.integrate.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.zendanix.integrate.model.Account;

@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    private static final String KEY = "00112233445566778899aabbccddeeff";

    @Test
    public void bothAesCiphersRoundTripAndRefuseShortKeys() throws Exception {
        // The static helper's output must differ from the plain text and decrypt back to it with
        // the same key.
        String helperText = AesCipher.encrypt(KEY, "secret text");
        assertNotEquals("secret text", helperText);
        assertEquals("secret text", AesCipher.decrypt(KEY, helperText));

        mobi.zendanix.integrate.crypto.AesCipher cipher = new mobi.zendanix.integrate.crypto.AesCipher();
        String cryptoText = cipher.encrypt(KEY, "secret text");
        assertEquals("secret text", cipher.decrypt(KEY, cryptoText));
        assertEquals(null, cipher.encrypt(null, "x"));

        // A four-character key is refused on both paths: encrypt in the helper cipher and decrypt
        // in the crypto cipher.
        assertThrows(IllegalArgumentException.class, () -> AesCipher.encrypt("0011", "x"));
        assertThrows(IllegalArgumentException.class, () -> cipher.decrypt("0011", cryptoText));
    }

    @Test
    public void accountStorageKeepsOrderAndCountsNewAccounts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Account> accounts = new ArrayList<>();
        for (String name : new String[]{"first", "second"}) {
            Account account = new Account();
            account.setUserName(name);
            account.setPassword(name + "-pw");
            accounts.add(account);
        }
        AccountStorage.replaceAccounts(context, accounts);
        List<Account> loaded = AccountStorage.loadAccounts(context);
        assertEquals(2, loaded.size());
        assertEquals("first", loaded.get(0).getUserName());
        assertEquals("second-pw", loaded.get(1).getPassword());

        // The first call finds both names new and records them. The second call relies on that
        // record, so the order of the two calls matters.
        assertEquals(2, AccountStorage.countNewAccounts(context, new ArrayList<>(Arrays.asList("a", "b"))));
        // "a" and "b" were seen less than 7 days ago: only "c" and "d" are new
        assertEquals(2, AccountStorage.countNewAccounts(context, new ArrayList<>(Arrays.asList("a", "b", "c", "d"))));
    }
}
