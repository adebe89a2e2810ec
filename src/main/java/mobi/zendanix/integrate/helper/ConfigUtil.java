/*
 * Each call re-reads the application's meta-data Bundle. A missing Bundle, or a package that is
 * not found, gives an empty one, so every getter then returns its default.
 */
package mobi.zendanix.integrate.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the SDK settings, which are meta-data of the application in its manifest.
 */
public class ConfigUtil {

    private static Bundle metaData(Context context) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data != null ? data : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static int getInt(Context context, String key, int def) {
        return metaData(context).getInt(key, def);
    }

    public static String getString(Context context, String key, String def) {
        // Reads the raw value, so a manifest value that was parsed as a number still comes back as
        // text: 123 becomes "123". getInt instead gives def for a value stored as a string.
        Object value = metaData(context).get(key);
        return value != null ? value.toString() : def;
    }
}
