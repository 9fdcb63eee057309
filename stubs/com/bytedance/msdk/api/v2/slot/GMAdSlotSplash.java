// Stand-in for the ad mediation SDK (com.bytedance.msdk), which can't be had here; nothing is fetched.
package com.bytedance.msdk.api.v2.slot;

/** The request for a splash ad: the size it is shown at, in px. */
public class GMAdSlotSplash {
    public final int width;
    public final int height;

    public GMAdSlotSplash(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
