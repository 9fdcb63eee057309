/*
 * Holds the sport record screen's views, found by id under the given root: a back button, a
 * LineChartView chart and four text views for distance, hours, minutes and calories.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.jallenia.walke.view.weight.LineChartView;

import androidx.databinding.ViewDataBinding;

import com.speed.walker.R;

/** Binding of activity_sport_record: the views its screen reads. */
public class ActivitySportRecordBinding extends ViewDataBinding {
    public final ImageView ivBack;
    public final LineChartView scrollChart;
    public final TextView tvDistance;
    /**
     * Hours and minutes sit in separate text views, so a duration is written as two numbers, such
     * as 1 in tvHour and 35 in tvMinute for 95 minutes.
     */
    public final TextView tvHour;
    public final TextView tvMinute;
    public final TextView tvCalories;

    public ActivitySportRecordBinding(View root) {
        super(null, root, 0);
        ivBack = root.findViewById(R.id.iv_back);
        scrollChart = root.findViewById(R.id.scroll_chart);
        tvDistance = root.findViewById(R.id.tv_distance);
        tvHour = root.findViewById(R.id.tv_hour);
        tvMinute = root.findViewById(R.id.tv_minute);
        tvCalories = root.findViewById(R.id.tv_calories);
    }
}
