/*
 * Binds a user info layout of fixed views to typed fields through the data binding library, with
 * no variables or expressions. The constructor maps the view tree into a 14-slot array using the
 * id table from the static block. It casts each slot into the base class constructor and requests
 * a first rebind. dirtyFlags, held under the instance lock, only tracks whether that rebind is
 * pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jallenia.walke.view.weight.CircleImageView;
import com.speed.walker.R;

public class UserInfoBinding extends BaseUserInfoBinding {
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags;

    public UserInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots cover index 0, the root, plus slots 1 through 13 from the static block.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private UserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: the first view passed is
        // slot 3, civ_head, cast to CircleImageView.
        super(bindingComponent, root, 0, (CircleImageView)bindings[3], (ImageView)bindings[2], (RelativeLayout)bindings[5], (RelativeLayout)bindings[12], (RelativeLayout)bindings[7], (RelativeLayout)bindings[1], (RelativeLayout)bindings[9], (RelativeLayout)bindings[11], (TextView)bindings[6], (TextView)bindings[13], (TextView)bindings[4], (TextView)bindings[8], (TextView)bindings[10]);
        // Marked fully dirty; invalidateAll then sets the flag to 1 and asks for the first rebind.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    static {
        // Each slot here must match a cast in the private constructor; changing the layout's view
        // types without updating both breaks construction.
        sViewsWithIds.put(R.id.rl_top, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.civ_head, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.rl_code, 5);
        sViewsWithIds.put(R.id.tv_code, 6);
        sViewsWithIds.put(R.id.rl_phone, 7);
        sViewsWithIds.put(R.id.tv_phone_status, 8);
        sViewsWithIds.put(R.id.rl_wechat, 9);
        sViewsWithIds.put(R.id.tv_wechat_status, 10);
        sViewsWithIds.put(R.id.rl_yinsi, 11);
        sViewsWithIds.put(R.id.rl_fuwu, 12);
        sViewsWithIds.put(R.id.tv_login_out, 13);
    }
}
