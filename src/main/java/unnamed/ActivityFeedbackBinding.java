package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of activity_feedback (no view is read through it). */
public class ActivityFeedbackBinding extends ViewDataBinding {
    public ActivityFeedbackBinding(View root) {
        super(null, root, 0);
    }
}
