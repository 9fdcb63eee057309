package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of activity_withdraw (no view is read through it). */
public class ActivityWithdrawBinding extends ViewDataBinding {
    public ActivityWithdrawBinding(View root) {
        super(null, root, 0);
    }
}
