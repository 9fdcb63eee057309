package unnamed

import android.app.Activity
import com.jallenia.base.data.bean.GetGuaGuaBean
import com.jallenia.base.data.bean.GuaGuaBean

/** The scratch card's server calls: today's cards, a new set of cards, one scratch and its reward. */
class GuaGuaPresenter {
    /** [refresh] is the screen's own flag: every answer is the server's current state. */
    fun fetchData(activity: Activity?, @Suppress("UNUSED_PARAMETER") refresh: Boolean, cb: (GuaGuaBean) -> Unit) =
        Api.post(activity, "/guagua/info") { cb(it.bean()) }

    fun drawCard(activity: Activity?, onSuccess: (GuaGuaBean) -> Unit, onFail: () -> Unit) =
        Api.post(activity, "/guagua/draw", onFail = onFail) { onSuccess(it.bean()) }

    /** Scratches one card: the server takes it and answers the fish and the prize. */
    fun drawFish(cb: (GetGuaGuaBean) -> Unit) = Api.post(null, "/guagua/scratch") { cb(it.bean()) }

    fun receiveReward(activity: Activity?, receivePoint: Long, point: Long, money: Double, cb: () -> Unit) =
        Api.post(activity, "/guagua/receive", mapOf("receivePoint" to receivePoint, "point" to point, "money" to money)) { cb() }
}
