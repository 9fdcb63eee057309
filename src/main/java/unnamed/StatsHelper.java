package unnamed;

import com.jallenia.base.data.bean.ClockInInfoBean;

/** The clock-in screen's count and line, from the last clock-in info the server gave. */
public class StatsHelper {
    static ClockInInfoBean last;

    public static int getCount() {
        return last == null ? 0 : last.getCount();
    }

    public static String getText() {
        return getCount() == 0 ? "坚持打卡，养成好习惯" : "已坚持打卡" + getCount() + "次，继续加油";
    }
}
