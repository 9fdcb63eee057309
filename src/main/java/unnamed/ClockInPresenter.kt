/*
 * Sends the clock-in info and claim requests, and hands each answer to the caller's callback.
 */
package unnamed

import android.app.Activity
import com.jallenia.base.data.bean.ClockInInfoBean

class ClockInPresenter {
    fun getClockInInfo(activity: Activity?, cb: (ClockInInfoBean) -> Unit) =
        Api.post(activity, "/clockin/info") {
            val info: ClockInInfoBean = it.bean()
            // Stored before cb runs, so any code the callback calls already sees this info.
            StatsHelper.last = info
            cb(info)
        }

    /** Claims the current window's points. */
    fun clockIn(activity: Activity?, cb: () -> Unit) = Api.post(activity, "/clockin/claim") { cb() }
}
