/*
 * Holds the two views of the splash layout: the included loading layout, wrapped in its own
 * binding, and the frame that receives the splash ad.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.speed.walker.R;

/** Binding of activity_front_splash: the views its screen reads. */
public class ActivityFrontSplashBinding extends ViewDataBinding {
    public final LayoutLoadingBinding layoutLoading;
    public final FrameLayout adContainer;

    public ActivityFrontSplashBinding(View root) {
        super(null, root, 0);
        // The include's root is looked up by id and handed to LayoutLoadingBinding.
        layoutLoading = new LayoutLoadingBinding(root.findViewById(R.id.layout_loading));
        adContainer = root.findViewById(R.id.ad_container);
    }
}
