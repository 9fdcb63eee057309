/*
 * Looks up the race tab's views once, in the constructor, and keeps them in public final fields
 * for the race screen to read. Nothing is bound or observed; every value is set on these views
 * from outside.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.speed.walker.R;

/** Binding of fragment_race: the views its screen reads. */
public class FragmentRaceBinding extends ViewDataBinding {
    /**
     * The fields are public and final: the constructor sets each one once, and callers read them
     * directly.
     */
    public final TextView tvRaceStep;
    public final LinearLayout llGold;
    public final RelativeLayout rlToday;
    public final RelativeLayout rlYesterday;
    public final ImageView ivRule;
    /**
     * Three parallel groups, each a container plus a text for 1000, 3000 and 8000, looked up
     * separately. Changing the groups means editing the fields here and the ids in the layout.
     */
    public final LinearLayout ll1000;
    public final LinearLayout ll3000;
    public final LinearLayout ll8000;
    public final TextView tv1000;
    public final TextView tv3000;
    public final TextView tv8000;
    public final TextView tvRaceAfterDay;
    public final TextView tvRaceAfterDayDes;
    public final TextView tvHour;
    public final TextView tvMin;
    public final TextView tvMill;
    public final TextView tvFreeEnrollGold;
    public final RelativeLayout rlFreeEnroll;
    public final TextView tvRaceCurrentDay;
    public final TextView tvCurrentNotJoin;
    public final TextView tvRaceGoingCompleteNum;
    public final TextView tvOngoingIncome;
    public final TextView tvRaceGoingJoinNum;
    public final TextView tvOngoingTotalRedWall;
    public final TextView tvRaceBeforeDay;
    public final TextView tvBeforeTotalIncome;
    public final TextView tvBeforeJoinNum;
    /**
     * Despite the tv prefix this is a RelativeLayout. The implicit cast on assignment throws
     * ClassCastException if the layout puts another view type under this id.
     */
    public final RelativeLayout tvGetReward;
    public final LinearLayout llAdContainer;

    /**
     * Runs every lookup once; any field whose id the layout lacks stays null.
     */
    public FragmentRaceBinding(View root) {
        // Passes no component and 0 observed fields, so the binding only holds view references.
        super(null, root, 0);
        tvRaceStep = root.findViewById(R.id.tv_race_step);
        llGold = root.findViewById(R.id.ll_gold);
        rlToday = root.findViewById(R.id.rl_today);
        rlYesterday = root.findViewById(R.id.rl_yesterday);
        ivRule = root.findViewById(R.id.iv_rule);
        ll1000 = root.findViewById(R.id.ll_1000);
        ll3000 = root.findViewById(R.id.ll_3000);
        ll8000 = root.findViewById(R.id.ll_8000);
        tv1000 = root.findViewById(R.id.tv_1000);
        tv3000 = root.findViewById(R.id.tv_3000);
        tv8000 = root.findViewById(R.id.tv_8000);
        tvRaceAfterDay = root.findViewById(R.id.tv_race_after_day);
        tvRaceAfterDayDes = root.findViewById(R.id.tv_race_after_day_des);
        tvHour = root.findViewById(R.id.tv_hour);
        tvMin = root.findViewById(R.id.tv_min);
        tvMill = root.findViewById(R.id.tv_mill);
        tvFreeEnrollGold = root.findViewById(R.id.tv_free_enroll_gold);
        rlFreeEnroll = root.findViewById(R.id.rl_free_enroll);
        tvRaceCurrentDay = root.findViewById(R.id.tv_race_current_day);
        tvCurrentNotJoin = root.findViewById(R.id.tv_current_not_join);
        tvRaceGoingCompleteNum = root.findViewById(R.id.tv_race_going_complete_num);
        tvOngoingIncome = root.findViewById(R.id.tv_ongoing_income);
        tvRaceGoingJoinNum = root.findViewById(R.id.tv_race_going_join_num);
        tvOngoingTotalRedWall = root.findViewById(R.id.tv_ongoing_total_red_wall);
        tvRaceBeforeDay = root.findViewById(R.id.tv_race_before_day);
        // tv_before_total_income and tv_before_join_num are also read by FragmentMyBinding.
        // findViewById searches only this root's subtree, so each binding gets the view from its
        // own layout.
        tvBeforeTotalIncome = root.findViewById(R.id.tv_before_total_income);
        tvBeforeJoinNum = root.findViewById(R.id.tv_before_join_num);
        tvGetReward = root.findViewById(R.id.tv_get_reward);
        llAdContainer = root.findViewById(R.id.ll_ad_container);
    }
}
