/*
 * Builds the splash ad request sized to the whole display.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/** Ad requests. */
public class AdSlotFactory {
    /** A full-screen splash request. */
    public static GMAdSlotSplash createSplashSlot(Context ctx) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // Width and height are raw display pixels; for example, a 1080 by 2340 screen asks for a
        // 1080 by 2340 splash.
        return new GMAdSlotSplash(metrics.widthPixels, metrics.heightPixels);
    }
}
