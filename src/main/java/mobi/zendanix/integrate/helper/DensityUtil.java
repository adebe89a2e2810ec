package mobi.zendanix.integrate.helper;

import android.content.Context;
import android.util.TypedValue;

/**
 * dip和像素转换的类
 */
public class DensityUtil {

	/** 
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	 */  
	public static int dpToPx(Context context, float dpValue) {
	    // The cast truncates. For example, 1.5 dp at density 1.5 is 2.25 and becomes 2 px.
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dpToPx(Context context, int dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel. For example, 3 dp at density 1.5 is 4.5, which
		// becomes 5 px.
		return (int) (dpValue * scale + 0.5f);
	}
	/** 
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
	 */  
	public static float pxToDp(Context context, int pxValue) {
	    float scale = context.getResources().getDisplayMetrics().density;  
	    // No rounding; the result keeps its fraction.
	    return (pxValue / scale);  
	}
}
