// Stand-in for the AppsFlyer Android SDK (not served by any registry here): only what this project calls.
package com.appsflyer;

import java.util.Map;

/** Attribution results (the stand-in has none to report). */
public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
