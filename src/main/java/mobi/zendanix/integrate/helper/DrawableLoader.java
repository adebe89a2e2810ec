package mobi.zendanix.integrate.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the SDK images, which are files in assets/, by file name.
 */
public class DrawableLoader {

    private static Context appContext;

    public DrawableLoader(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Drawable getDrawable(String name) {
        return loadDrawable(name);
    }

    /**
     * Uses the context of the last DrawableLoader made; returns null when the image is missing.
     */
    public static Drawable loadDrawable(String name) {
        try (InputStream is = appContext.getAssets().open(name)) {
            return Drawable.createFromStream(is, name);
        } catch (IOException e) {
            DebugLog.logException(e);
            return null;
        }
    }
}
