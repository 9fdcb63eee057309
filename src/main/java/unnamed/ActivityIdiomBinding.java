package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.speed.walker.R;

/** Binding of activity_idiom: the views its screen reads. */
public class ActivityIdiomBinding extends ViewDataBinding {
    public final ImageView ivBack;

    public ActivityIdiomBinding(View root) {
        super(null, root, 0);
        ivBack = root.findViewById(R.id.iv_back);
    }
}
