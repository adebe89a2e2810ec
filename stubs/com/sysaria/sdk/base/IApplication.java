// Stand-in for the host SDK com.sysaria.sdk.base (not in the repo, not served by any registry here): only what this project calls.
package com.sysaria.sdk.base;

import android.app.Application;

/** The host calls this when the application is created. */
public interface IApplication {
    void onCreate(Application app);
}
