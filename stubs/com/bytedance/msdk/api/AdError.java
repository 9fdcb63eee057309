// Stand-in for the ad mediation SDK (com.bytedance.msdk), which can't be had here; nothing is fetched.
package com.bytedance.msdk.api;

/** An ad load or show error. */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
