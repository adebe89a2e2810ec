// Stand-in for the host SDK com.sysaria.sdk.base (not in the repo, not served by any registry here): only what this project calls.
package com.sysaria.sdk.base.model;

/** Pay channel description (nothing the project reads). */
public class SZPayChannelInfo {
}
