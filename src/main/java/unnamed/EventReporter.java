package unnamed;

import android.content.Context;

/** Reports usage events; with no analytics service here, they go to the log. */
public class EventReporter {
    public static void onEvent(Context context, String name) {
        LogUtil.log("event " + name);
    }

    public static void onEventValue(Context context, String name, String value) {
        LogUtil.log("event " + name + "=" + value);
    }
}
