/*
 * Maps a layout resource id to the binding class that reads that layout's views from the given
 * root. An id that is not listed yields null, so callers must check the result before using it.
 */
package unnamed;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.speed.walker.R;

/** Creates the binding of an inflated layout; null for a layout without one. */
public final class DataBindingMapper {
    /**
     * There are no instances: the class offers only the static bind.
     */
    private DataBindingMapper() {
    }

    /**
     * Tests the ids one after another and returns on the first match, so an id listed twice would
     * never reach its later entry.
     */
    public static ViewDataBinding bind(int layoutId, View root) {
        // HomeBinding and UserInfoBinding take an extra first argument, passed here as null; every
        // other binding takes only the root.
        if (layoutId == R.layout.fragment_main) return new HomeBinding(null, root);
        if (layoutId == R.layout.activity_personal) return new UserInfoBinding(null, root);
        if (layoutId == R.layout.activity_main) return new ActivityMainBinding(root);
        if (layoutId == R.layout.activity_idiom) return new ActivityIdiomBinding(root);
        if (layoutId == R.layout.activity_sport_record) return new ActivitySportRecordBinding(root);
        if (layoutId == R.layout.activity_front_splash) return new ActivityFrontSplashBinding(root);
        if (layoutId == R.layout.activity_clock_in) return new ActivityClockInBinding(root);
        if (layoutId == R.layout.fragment_my) return new FragmentMyBinding(root);
        if (layoutId == R.layout.fragment_earn_gold) return new FragmentEarnGoldBinding(root);
        if (layoutId == R.layout.fragment_race) return new FragmentRaceBinding(root);
        if (layoutId == R.layout.activity_race_rule) return new ActivityRaceRuleBinding(root);
        if (layoutId == R.layout.activity_feedback) return new ActivityFeedbackBinding(root);
        if (layoutId == R.layout.activity_choose_login) return new ActivityChooseLoginBinding(root);
        if (layoutId == R.layout.activity_phone_login) return new ActivityPhoneLoginBinding(root);
        if (layoutId == R.layout.activity_setting) return new ActivitySettingBinding(root);
        if (layoutId == R.layout.activity_withdraw) return new ActivityWithdrawBinding(root);
        // activity_race maps to RaceViewBinding, which exposes no views.
        if (layoutId == R.layout.activity_race) return new RaceViewBinding(root);
        return null;
    }
}
