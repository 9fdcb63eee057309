package unnamed;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * The new-user withdraw countdown: it starts at the first login; once it is over, the user binds
 * WeChat to withdraw 0.3 yuan.
 */
public class WithdrawTimer {
    static final long DURATION = 10 * 60 * 1000L;

    private static long startTime() {
        return (Long) SpUtil.get("start_use_time", 0L);
    }

    public static void start(Context context) {
        if (startTime() == 0L) SpUtil.put("start_use_time", System.currentTimeMillis());
        EventBus.getDefault().postSticky(new StartUseEvent());
    }

    public static long getRemainingMillis() {
        long start = startTime();
        if (start == 0L) return DURATION;
        return Math.max(0L, start + DURATION - System.currentTimeMillis());
    }

    public static boolean isBindRequired() {
        return startTime() != 0L && getRemainingMillis() == 0L;
    }

    public static boolean shouldShowTimer() {
        return UserInfoManager.INSTANCE.isLoggedIn(Utils.app);
    }
}
