package mobi.zendanix.integrate.helper;

import android.content.Context;

public class ResourceUtil {

    /**
     * The string resource of that name in the application package.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getString(id);
    }
}
