package mobi.zendanix.sdk.android.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class Logger {

	public static String tag = "UpdateSdk1.0.5";
	public static boolean enable = true;
	
	public static void d(String message){
		if(enable){
		    Log.d(tag,message);
		}
	}
	
	public static void e(Exception exception){
		Log.e(tag,"Exception Caught: "+exception.getMessage(),exception);
	}
	
	public static void e(String error){
		Log.e(tag, error);
	}
	
	/**
	 * 以包名作为 tag，并根据应用是否可调试决定是否开启日志
	 */
	public static void enable(Context context){
		tag = context.getPackageName();
		enable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	
}
