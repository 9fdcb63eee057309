package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of activity_phone_login (no view is read through it). */
public class ActivityPhoneLoginBinding extends ViewDataBinding {
    public ActivityPhoneLoginBinding(View root) {
        super(null, root, 0);
    }
}
