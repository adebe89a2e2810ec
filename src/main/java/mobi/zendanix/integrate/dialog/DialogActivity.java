/*
 * A landscape-locked host activity that shows a full-screen background image and measures the
 * display into static fields that dialogs read. On display heights of 1080, 720 or 540 it
 * overrides the resource density and scaledDensity with 1.5, 1.0 or 0.75. It stores itself in the
 * static current field, which killBackgroundApp needs. The back key is swallowed, and
 * launchComponent starts the activity named by the static packageName and startCode.
 */
package mobi.zendanix.integrate.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import mobi.zendanix.integrate.helper.DebugLog;
import mobi.zendanix.integrate.helper.DrawableLoader;

@SuppressLint("NewApi")
public class DialogActivity extends Activity {
	
	DrawableLoader resourceLoader;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Density values forced for 1080, 720 and 540 pixel screen heights respectively.
	 */
	public static final float HIGH_DENSITY_SCALE = 1.5f;
	public static final float BASE_DENSITY_SCALE = 1.0f;
	public static final float LOW_DENSITY_SCALE = 0.75f;
	public static int mode = 1;
	/**
	 * Set at the end of onCreate; killBackgroundApp dereferences it, so it must run only after an
	 * instance was created.
	 */
	public static DialogActivity current = null;
	/**
	 * packageName and startCode must both be set before launchComponent; startCode is used as the
	 * class name of the component.
	 */
	public static String startCode = null;
	public static String packageName = null;
	public String label;
	int pendingState = 1;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		resourceLoader = new DrawableLoader(this);
		
		LayoutParams llp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		llp.gravity = Gravity.CENTER;
		
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(llp);
		ll.setBackgroundDrawable(resourceLoader.getDrawable("bj003.png"));
		setContentView(ll);
		
		// Must run before the density checks, which compare screenHeight. For example, a 1920x1080
		// display gets density 1.5, so 400 dp becomes 600 px wherever dp is converted with these
		// metrics. Any other height leaves the metrics untouched.
		readScreenSize();
		if (DialogActivity.screenHeight == 1080 && getResources().getDisplayMetrics().density != HIGH_DENSITY_SCALE) {
			getResources().getDisplayMetrics().density = HIGH_DENSITY_SCALE;
		} else if (DialogActivity.screenHeight == 720 && getResources().getDisplayMetrics().density != BASE_DENSITY_SCALE) {
			getResources().getDisplayMetrics().density = BASE_DENSITY_SCALE;
		} else if (DialogActivity.screenHeight == 540 && getResources().getDisplayMetrics().density != LOW_DENSITY_SCALE) {
			getResources().getDisplayMetrics().density = LOW_DENSITY_SCALE;
		}
		// scaledDensity is forced separately so sp text sizes follow the same scale as dp sizes.
		if (DialogActivity.screenHeight == 1080 && getResources().getDisplayMetrics().scaledDensity != HIGH_DENSITY_SCALE) {
			getResources().getDisplayMetrics().scaledDensity = HIGH_DENSITY_SCALE;
		} else if (DialogActivity.screenHeight == 720 && getResources().getDisplayMetrics().scaledDensity != BASE_DENSITY_SCALE) {
			getResources().getDisplayMetrics().scaledDensity = BASE_DENSITY_SCALE;
		} else if (DialogActivity.screenHeight == 540 && getResources().getDisplayMetrics().scaledDensity != LOW_DENSITY_SCALE) {
			getResources().getDisplayMetrics().scaledDensity = LOW_DENSITY_SCALE;
		} 
		current = this;
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity is not finished by it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DebugLog.logDebug("DialogActivity  onKeyDown()");
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	private void launchComponent() {
		System.out.println("PackageName = " + packageName + "startCode = " + startCode);
		// Builds an explicit intent from the two static strings.
		ComponentName cn = new ComponentName(packageName, startCode);
		Intent intent = new Intent();
		intent.setComponent(cn);
		startActivity(intent);
	}

	public static void killBackgroundApp(){
		System.out.println("!!!!!!!!!!!!");
		// 获取ActivityManager
        ActivityManager am = (ActivityManager) current.getSystemService(ACTIVITY_SERVICE);
        System.out.println("!!!!!!!!!!!!");
        // 结束进程的方法
        am.killBackgroundProcesses(current.getPackageName());
        System.out.println("!!!!!!!!!!!!");
	}

	@Override
	protected void onResume() {
		// Landscape is re-applied on every resume, and only when it differs, so an unchanged
		// orientation triggers no extra request.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
	}

	protected void readScreenSize(){
	    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	    // Without a WindowManager the static sizes keep their earlier values, which are 0 on first
	    // use.
	    if (null == windowManager){
	        return;
	    }

	    // Display.getSize exists from API 13; older devices use the deprecated getWidth and
	    // getHeight instead.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
	        Point point = new Point();
	        windowManager.getDefaultDisplay().getSize(point);
	        screenWidth = point.x;
	        screenHeight = point.y;
	    } else {
	    	Display display = windowManager.getDefaultDisplay();
	    	screenWidth = display.getWidth();
	        screenHeight = display.getHeight();
	    }       
	}
	
}
