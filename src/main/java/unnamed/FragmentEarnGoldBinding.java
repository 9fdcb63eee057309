/*
 * Looks up the earn-gold tab's views once, in the constructor, and keeps them in public final
 * fields. The screen code reads these fields directly instead of calling findViewById again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.speed.walker.R;

/** Binding of fragment_earn_gold: the views its screen reads. */
public class FragmentEarnGoldBinding extends ViewDataBinding {
    public final ScrollView scrollView;
    public final TextView tvTotalGold;
    public final TextView tvMoney;
    public final TextView tvDailyTask;
    public final TextView tvSportTask;
    public final ImageView ivWithdraw;
    public final LinearLayout llSign;
    public final TextView tvTotalSignDay;
    /**
     * The seven sign-in day slots are typed as plain View, not as a specific widget class.
     */
    public final View signItem1;
    public final View signItem2;
    public final View signItem3;
    public final View signItem4;
    public final View signItem5;
    public final View signItem6;
    public final View signItem7;
    public final LinearLayout llMotion;
    public final RelativeLayout rlDataDetail;
    public final LinearLayout llTask;
    public final LinearLayout llNewTaskFrame;
    public final LinearLayout llTaskNew;
    public final LinearLayout llAdContent;

    public FragmentEarnGoldBinding(View root) {
        // No DataBindingComponent and a local-field count of 0: the binding observes no data and
        // only holds view references.
        super(null, root, 0);
        // findViewById returns null when the layout has no view with that id, so each field can be
        // used only if the layout file defines the matching id.
        scrollView = root.findViewById(R.id.scrollView);
        tvTotalGold = root.findViewById(R.id.tv_total_gold);
        tvMoney = root.findViewById(R.id.tv_money);
        tvDailyTask = root.findViewById(R.id.tv_daily_task);
        tvSportTask = root.findViewById(R.id.tv_sport_task);
        ivWithdraw = root.findViewById(R.id.iv_withdraw);
        llSign = root.findViewById(R.id.ll_sign);
        tvTotalSignDay = root.findViewById(R.id.tv_total_sign_day);
        // Seven separate ids, one per day slot, are looked up one by one rather than by index.
        signItem1 = root.findViewById(R.id.sign_item1);
        signItem2 = root.findViewById(R.id.sign_item2);
        signItem3 = root.findViewById(R.id.sign_item3);
        signItem4 = root.findViewById(R.id.sign_item4);
        signItem5 = root.findViewById(R.id.sign_item5);
        signItem6 = root.findViewById(R.id.sign_item6);
        signItem7 = root.findViewById(R.id.sign_item7);
        llMotion = root.findViewById(R.id.ll_motion);
        rlDataDetail = root.findViewById(R.id.rl_data_detail);
        llTask = root.findViewById(R.id.ll_task);
        llNewTaskFrame = root.findViewById(R.id.ll_new_task_frame);
        llTaskNew = root.findViewById(R.id.ll_task_new);
        llAdContent = root.findViewById(R.id.ll_ad_content);
    }
}
