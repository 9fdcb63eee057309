package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of activity_race (no view is read through it). */
public class RaceViewBinding extends ViewDataBinding {
    public RaceViewBinding(View root) {
        super(null, root, 0);
    }
}
