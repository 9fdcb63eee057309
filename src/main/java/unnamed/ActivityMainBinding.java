/*
 * Holds the main screen's tab row and its ViewPager2, each found once by id under the root view
 * passed to the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.databinding.ViewDataBinding;

import com.speed.walker.R;

/** Binding of activity_main: the views its screen reads. */
public class ActivityMainBinding extends ViewDataBinding {
    public final LinearLayout tabContainer;
    public final ViewPager2 viewPager;

    public ActivityMainBinding(View root) {
        super(null, root, 0);
        tabContainer = root.findViewById(R.id.tab_container);
        viewPager = root.findViewById(R.id.view_pager);
    }
}
