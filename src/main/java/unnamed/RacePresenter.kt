package unnamed

import android.app.Activity
import com.jallenia.base.data.bean.EarnGoldBean
import com.jallenia.base.data.bean.RaceBean

/** The race's server calls; logged out, the race info is "not enrolled" everywhere. */
class RacePresenter {
    fun getRaceInfo(activity: Activity?, map: HashMap<String, Int>, cb: (RaceBean) -> Unit) {
        if (!UserInfoManager.isLoggedIn()) cb(RaceBean())
        else Api.post(activity, "/race/info", map) { cb(it.bean()) }
    }

    /** Free enrollment for tomorrow. */
    fun joinRace(activity: Activity?, map: HashMap<String, Int>, cb: () -> Unit) =
        Api.post(activity, "/race/join", map) { cb() }

    /** map: stepData (the steps, EncryptUtil-encrypted with the user's stepSalt) and targetStepNumber. */
    fun receiveRaceReward(activity: Activity?, map: HashMap<String, String>, cb: () -> Unit) =
        Api.post(activity, "/race/reward", map) { cb() }

    fun loadEarnGold(activity: Activity?, cb: (EarnGoldBean) -> Unit) =
        Api.post(activity, "/earn/data") { cb(it.bean()) }
}
