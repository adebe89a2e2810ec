// Stand-in for the host SDK com.sysaria.sdk.base (not in the repo, not served by any registry here): only what this project calls.
package com.sysaria.sdk.base;

import java.util.Map;

/** Analytics part of a plug-in. */
public interface IAnalyticPlugin {
    void trackEvent(String name, Map<String, Object> values);
}
