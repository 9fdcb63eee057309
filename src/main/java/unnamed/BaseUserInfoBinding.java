/*
 * Base binding for the user info layout that only stores views: the protected constructor hands
 * the component, root and field count to ViewDataBinding, then copies each passed view into the
 * public final field of the same name.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jallenia.walke.view.weight.CircleImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Fields of the user info layout (activity_personal), in the order UserInfoBinding passes them. */
public abstract class BaseUserInfoBinding extends ViewDataBinding {
    /**
     * civHead is a CircleImageView from com.jallenia.walke.view.weight, not a plain ImageView.
     */
    public final CircleImageView civHead;
    public final ImageView ivBack;
    public final RelativeLayout rlCode;
    public final RelativeLayout rlFuwu;
    public final RelativeLayout rlPhone;
    public final RelativeLayout rlTop;
    public final RelativeLayout rlWechat;
    public final RelativeLayout rlYinsi;
    public final TextView tvCode;
    public final TextView tvLoginOut;
    public final TextView tvName;
    public final TextView tvPhoneStatus;
    public final TextView tvWechatStatus;

    /**
     * Six RelativeLayout parameters follow ivBack in a row and five TextViews close the list, so
     * an argument swapped within either run still compiles but binds the wrong view, for example
     * rlPhone landing in rlWechat.
     */
    protected BaseUserInfoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            CircleImageView civHead, ImageView ivBack, RelativeLayout rlCode, RelativeLayout rlFuwu,
            RelativeLayout rlPhone, RelativeLayout rlTop, RelativeLayout rlWechat, RelativeLayout rlYinsi,
            TextView tvCode, TextView tvLoginOut, TextView tvName, TextView tvPhoneStatus,
            TextView tvWechatStatus) {
        super(bindingComponent, root, localFieldCount);
        this.civHead = civHead;
        this.ivBack = ivBack;
        this.rlCode = rlCode;
        this.rlFuwu = rlFuwu;
        this.rlPhone = rlPhone;
        this.rlTop = rlTop;
        this.rlWechat = rlWechat;
        this.rlYinsi = rlYinsi;
        this.tvCode = tvCode;
        this.tvLoginOut = tvLoginOut;
        this.tvName = tvName;
        this.tvPhoneStatus = tvPhoneStatus;
        this.tvWechatStatus = tvWechatStatus;
    }
}
