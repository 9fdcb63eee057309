package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of activity_race_rule (no view is read through it). */
public class ActivityRaceRuleBinding extends ViewDataBinding {
    public ActivityRaceRuleBinding(View root) {
        super(null, root, 0);
    }
}
