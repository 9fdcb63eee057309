/*
 * Holds the progress bar of layout_loading, found once on the root; the binding observes no data.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.speed.walker.R;

/** Binding of layout_loading: the views its screen reads. */
public class LayoutLoadingBinding extends ViewDataBinding {
    public final ProgressBar progressBar;

    public LayoutLoadingBinding(View root) {
        super(null, root, 0);
        // Null if the layout lacks progress_bar.
        progressBar = root.findViewById(R.id.progress_bar);
    }
}
