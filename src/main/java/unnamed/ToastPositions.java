/*
 * Supplies fixed default toast placement values that a ViewFactory implementation can return.
 */
package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * The default placement of a toast: bottom center, no margins, 64 dp above the bottom.
 */
public final class ToastPositions {
    private ToastPositions() {
    }

    public static int defaultGravity(ViewFactory<?> factory) {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    public static float defaultHorizontalMargin(ViewFactory<?> factory) {
        return 0F;
    }

    public static float defaultVerticalMargin(ViewFactory<?> factory) {
        return 0F;
    }

    public static int defaultXOffset(ViewFactory<?> factory) {
        return 0;
    }

    public static int defaultYOffset(ViewFactory<?> factory) {
        // The 64 dp become pixels with the system display density and the cast truncates: at
        // density 2.625 that is 168 px, and at 1.5 it is 96 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64F, Resources.getSystem().getDisplayMetrics());
    }
}
