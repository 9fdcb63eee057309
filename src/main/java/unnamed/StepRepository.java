/*
 * Keeps daily step counts on the device as one JSON map under the "step_history" preference, keyed
 * by DateUtil's day key, plus a separate count per day of steps already exchanged. Every read
 * parses the stored JSON afresh through history(), and saveTodaySteps writes the whole map back
 * after changing today's entry.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallenia.base.data.bean.StepDataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Steps per day kept on the device, and how many of today's steps were already exchanged. */
public class StepRepository {
    private static Map<String, Integer> history() {
        String text = (String) SpUtil.get("step_history", "");
        Map<String, Integer> map = new Gson().fromJson(text, new TypeToken<TreeMap<String, Integer>>() {}.getType());
        // Gson gives null for empty text, so callers always get a mutable map, never null.
        return map == null ? new TreeMap<>() : map;
    }

    public static List<StepDataBean> getHistoryDataList(Context context) {
        List<StepDataBean> list = new ArrayList<>();
        // A TreeMap keeps its keys sorted, so the list comes out in ascending string order of the
        // day keys.
        for (Map.Entry<String, Integer> entry : history().entrySet()) {
            list.add(new StepDataBean(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    public static int getTodaySteps(Context context) {
        Integer steps = history().get(DateUtil.todayKey());
        return steps == null ? 0 : steps;
    }

    public static void saveTodaySteps(Context context, int steps) {
        Map<String, Integer> map = history();
        map.put(DateUtil.todayKey(), steps);
        SpUtil.put("step_history", new Gson().toJson(map));
    }

    public static int getTodayRewarded(Context context) {
        // The key carries today's day key, so each day has its own entry and an earlier day's
        // count is never read here.
        return (Integer) SpUtil.get("rewarded_" + DateUtil.todayKey(), 0);
    }

    public static void setTodayRewarded(Context context, int steps) {
        SpUtil.put("rewarded_" + DateUtil.todayKey(), steps);
    }
}
