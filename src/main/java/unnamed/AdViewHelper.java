package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Moving ad views into their containers. */
public class AdViewHelper {
    /** Detaches the view from its parent, so that it can be added elsewhere. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Makes the container show its ad: visible and as high as its content. */
    public static void fitContainer(ViewGroup container) {
        container.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(params);
        }
    }
}
