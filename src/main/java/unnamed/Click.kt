package unnamed

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

private val lastClickTimes = WeakHashMap<View, Long>()

/** The one click rule: a tap within [delay] ms of the view's last accepted tap is ignored. */
fun View.clickWithDebounce(delay: Long = 500, action: () -> Unit) {
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTimes[this]
        if (last == null || now - last >= delay) {
            lastClickTimes[this] = now
            action()
        }
    }
}
