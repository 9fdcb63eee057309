package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of activity_setting (no view is read through it). */
public class ActivitySettingBinding extends ViewDataBinding {
    public ActivitySettingBinding(View root) {
        super(null, root, 0);
    }
}
