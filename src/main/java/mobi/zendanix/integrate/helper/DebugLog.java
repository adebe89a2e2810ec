/*
 * Sends messages to the error log under tag sdk_debug and prints exception stack traces, but only
 * while debugEnabled is true.
 */
package mobi.zendanix.integrate.helper;

import android.util.Log;

public class DebugLog {

	public static boolean debugEnabled = false;

	public static void logDebug(String msg) {
		if (debugEnabled) {
			Log.e("sdk_debug", msg + "");
		}
	}

	public static void logException(Exception e) {
		if (debugEnabled) {
			e.printStackTrace();
		}
	}

}
