package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of activity_choose_login (no view is read through it). */
public class ActivityChooseLoginBinding extends ViewDataBinding {
    public ActivityChooseLoginBinding(View root) {
        super(null, root, 0);
    }
}
