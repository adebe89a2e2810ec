/*
 * Reads and writes string, int and long values in the private SharedPreferences file named by
 * PREFS_NAME, committing each write synchronously.
 */
package mobi.zendanix.integrate.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the "ZendaNix" SharedPreferences file; an empty key is a no-op on write.
 */
public class PreferenceStore {

    public static final String PREFS_NAME = "ZendaNix";
    private SharedPreferences prefs;

    private PreferenceStore(Context ctx) {
        prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper, and every instance reads and writes the same file.
     */
    public static PreferenceStore create(Context ctx) {
        return new PreferenceStore(ctx);
    }

    public boolean contains(String key) {
        return !StringUtil.isEmpty(key) && prefs.contains(key);
    }

    public void putString(String key, String value) {
        // An empty value is also skipped, so an empty string can never be stored and any earlier
        // value under the key stays.
        if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key, String... def) {
        if (StringUtil.isEmpty(key)) {
            return null;
        }
        // Only def[0] is used. With no default argument, a missing key returns an empty string,
        // while an empty key returns null.
        String defValue = def.length >= 1 ? def[0] : "";
        return prefs.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        if (StringUtil.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key, int defValue) {
        if (StringUtil.isEmpty(key)) {
            // An empty key returns -1 whatever defValue is, so a result of -1 cannot tell an empty
            // key from a stored -1.
            return -1;
        }
        return prefs.getInt(key, defValue);
    }

    public void putLong(String key, long value) {
        if (StringUtil.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLong(String key, long defValue) {
        if (StringUtil.isEmpty(key)) {
            // Same rule as getInt: an empty key gives -1 and ignores defValue.
            return -1;
        }
        return prefs.getLong(key, defValue);
    }
}
