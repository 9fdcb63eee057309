package unnamed

import android.app.Activity
import com.jallenia.base.data.bean.RandomDataBean

/** The walk tab's server calls: its data, the step exchange, storm levels, top bubbles and double gold. */
class MainPresenter(private val view: MainView) {
    /** The four top bubbles, hidden until the server's answer fills them. */
    private val bubbles = MutableList(4) { RandomDataBean().apply { status = 1 } }

    fun loadRandomDataList(): List<RandomDataBean> = bubbles

    fun loadData(activity: Activity?) {
        if (!UserInfoManager.isLoggedIn()) return
        Api.post(activity, "/walk/home") {
            val home = it.asJsonObject
            view.setStormIndex(home["stormIndex"].asInt)
            home["bubbles"].asJsonArray.forEachIndexed { i, bubble -> bubbles[i] = bubble.bean() }
            view.refreshTopGolds()
            val seconds = home["doubleSeconds"].asInt
            if (seconds > 0) view.startDoubleGoldCountdown(seconds)
            view.showEarnGold(home["earnGold"].bean())
        }
    }

    fun requestExchange(activity: Activity?, rewardSteps: Int, currStep: Int, onDone: () -> Unit) =
        Api.post(activity, "/walk/exchange", mapOf("steps" to rewardSteps, "todaySteps" to currStep)) { onDone() }

    /** Claims the current storm level; the server checks today's steps against its target. */
    fun openStormDialog(activity: Activity?) =
        Api.post(activity, "/walk/storm", mapOf("steps" to StepRepository.getTodaySteps(Utils.app))) {
            view.setStormIndex(it.asJsonObject["stormIndex"].asInt)
        }

    fun openRewardItem(activity: Activity?, index: Int, bean: RandomDataBean) {
        if (bean.status == 1) return
        Api.post(activity, "/walk/bubble", mapOf("index" to index)) { view.updateRandomData(index, it.bean()) }
    }

    fun startDoubleGold(activity: Activity?) =
        Api.post(activity, "/walk/double") { view.startDoubleGoldCountdown(it.asJsonObject["seconds"].asInt) }
}
