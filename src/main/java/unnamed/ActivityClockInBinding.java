/*
 * Finds each view of the clock-in layout once by its id under the root passed in and keeps it in a
 * public final field, so callers change views directly without searching the tree. Nothing is
 * declared for data binding to observe: super gets no component and zero local fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.speed.walker.R;

/** Binding of activity_clock_in: the views its screen reads. */
public class ActivityClockInBinding extends ViewDataBinding {
    public final ImageView ivBack;
    public final RelativeLayout rlButton;
    public final LinearLayout contentLayout;
    public final TextView tvTitle;
    public final TextView tvTimeRange;
    public final ImageView ivClockInImage;
    /**
     * nightView and morningView, like clockInReadyView, are plain Views, so only View methods such
     * as visibility are reachable without a cast.
     */
    public final View nightView;
    public final View morningView;
    public final TextView tvGreeting;
    public final LinearLayout centerLayout;
    public final ImageView ivGreetingIcon;
    public final TextView tvCount;
    public final TextView tvInfo;
    public final TextView tvNickname;
    public final TextView userTag;
    public final View clockInReadyView;
    public final TextView tvButton;

    public ActivityClockInBinding(View root) {
        super(null, root, 0);
        // findViewById gives null for an id that the inflated layout lacks, so such a field would
        // stay null.
        ivBack = root.findViewById(R.id.iv_back);
        rlButton = root.findViewById(R.id.rl_button);
        contentLayout = root.findViewById(R.id.content_layout);
        tvTitle = root.findViewById(R.id.tv_title);
        tvTimeRange = root.findViewById(R.id.tv_time_range);
        ivClockInImage = root.findViewById(R.id.iv_clock_in_image);
        nightView = root.findViewById(R.id.night_view);
        morningView = root.findViewById(R.id.morning_view);
        tvGreeting = root.findViewById(R.id.tv_greeting);
        centerLayout = root.findViewById(R.id.center_layout);
        ivGreetingIcon = root.findViewById(R.id.iv_greeting_icon);
        tvCount = root.findViewById(R.id.tv_count);
        tvInfo = root.findViewById(R.id.tv_info);
        tvNickname = root.findViewById(R.id.tv_nickname);
        userTag = root.findViewById(R.id.user_tag);
        clockInReadyView = root.findViewById(R.id.clock_in_ready_view);
        tvButton = root.findViewById(R.id.tv_button);
    }
}
