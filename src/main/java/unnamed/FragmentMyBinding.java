/*
 * Looks up the "my" tab's views once, in the constructor, and keeps them in public final fields
 * for the screen code. No data is bound through this class; it only saves repeated lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.jallenia.walke.view.weight.CircleImageView;

import androidx.databinding.ViewDataBinding;

import com.speed.walker.R;

/** Binding of fragment_my: the views its screen reads. */
public class FragmentMyBinding extends ViewDataBinding {
    public final TextView tvLogin;
    public final ImageView ivSetting;
    /**
     * The head image uses the app's own CircleImageView, so the layout must declare that class for
     * this id.
     */
    public final CircleImageView ivHead;
    public final LinearLayout llNotLogin;
    public final LinearLayout llLogin;
    public final TextView tvUserName;
    public final TextView tvInviteCode;
    public final TextView tvCopy;
    public final TextView tvBeforeTotalIncome;
    public final TextView tvBeforeJoinNum;
    public final ImageView ivBanner;
    /**
     * The field's type comes from the layout, not from the rl prefix. The assignment casts to
     * LinearLayout, so any other view type under rl_fankui throws ClassCastException when the
     * binding is built.
     */
    public final LinearLayout rlFankui;
    public final LinearLayout llAdBanner;
    /**
     * Likewise this is a ConstraintLayout despite the ll prefix, and the layout must match that
     * type.
     */
    public final ConstraintLayout llWithdraw;
    public final LinearLayout ll;
    public final LinearLayout rlDoubleGold;
    public final RelativeLayout rlMineInvite;
    public final RelativeLayout rlMineLung;
    public final RelativeLayout rlMineSport;
    public final RelativeLayout rlMineEarn;
    /**
     * An android.widget.Switch, not the AppCompat or Material switch classes.
     */
    public final Switch switchPushButton;

    public FragmentMyBinding(View root) {
        // No component and 0 observed fields: this binding observes no data and only holds views.
        super(null, root, 0);
        tvLogin = root.findViewById(R.id.tv_login);
        ivSetting = root.findViewById(R.id.iv_setting);
        ivHead = root.findViewById(R.id.iv_head);
        llNotLogin = root.findViewById(R.id.ll_not_login);
        llLogin = root.findViewById(R.id.ll_login);
        tvUserName = root.findViewById(R.id.tv_user_name);
        tvInviteCode = root.findViewById(R.id.tv_invite_code);
        tvCopy = root.findViewById(R.id.tv_copy);
        tvBeforeTotalIncome = root.findViewById(R.id.tv_before_total_income);
        tvBeforeJoinNum = root.findViewById(R.id.tv_before_join_num);
        ivBanner = root.findViewById(R.id.iv_banner);
        rlFankui = root.findViewById(R.id.rl_fankui);
        llAdBanner = root.findViewById(R.id.ll_ad_banner);
        llWithdraw = root.findViewById(R.id.ll_withdraw);
        ll = root.findViewById(R.id.ll);
        rlDoubleGold = root.findViewById(R.id.rl_double_gold);
        rlMineInvite = root.findViewById(R.id.rl_mine_invite);
        rlMineLung = root.findViewById(R.id.rl_mine_lung);
        rlMineSport = root.findViewById(R.id.rl_mine_sport);
        rlMineEarn = root.findViewById(R.id.rl_mine_earn);
        switchPushButton = root.findViewById(R.id.switch_push_button);
    }
}
