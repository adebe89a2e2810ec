/*
 * Picks the app language from the device's system locale, applies it to the given context's
 * resources, and records the choice in Constants.LANGUAGE_TYPE.
 */
package mobi.zendanix.integrate.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

import mobi.zendanix.integrate.game.Constants;

/**
 * 语言的设置
 */

public class LocaleSetter {

	public static void applyLanguage(Context context) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		// Copies the system configuration rather than the app's, so each call decides from the
		// device locale even after an earlier call changed the app locale.
		Configuration conf = new Configuration(Resources.getSystem().getConfiguration());
		Locale loc = conf.locale;
		String countryName = loc.getCountry();
		String languageName = loc.getLanguage();
		DebugLog.logDebug( "language="+languageName);
		DebugLog.logDebug( "country="+countryName);
		// 检测是否为中文语言环境

		if (languageName.equals("zh")) {
			// 判断是否为传说的中国大陆
			if (countryName.equals("CN")) {
				DebugLog.logDebug( "语言类型=英文");
				conf.locale = Locale.ENGLISH;
				res.updateConfiguration(conf, dm);
				Constants.LANGUAGE_TYPE = "EN";
				// 其他中文语言环境，返回繁体
			} else {
				DebugLog.logDebug( "语言类型=繁体");
				conf.locale = Locale.TRADITIONAL_CHINESE;
				res.updateConfiguration(conf, dm);
				Constants.LANGUAGE_TYPE = "TW";
			}
			// 非中文语言环境，都返回英文
		} else {
			DebugLog.logDebug( "语言类型=英文");
			conf.locale = Locale.ENGLISH;
			res.updateConfiguration(conf, dm);
			Constants.LANGUAGE_TYPE = "EN";
		}
	}
}
