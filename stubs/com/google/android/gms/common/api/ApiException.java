// Stand-in for Google Sign-In (play-services-auth, not served by any registry here): only what this project calls.
package com.google.android.gms.common.api;

/** A failed Google API call, with its status code. */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": ");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
