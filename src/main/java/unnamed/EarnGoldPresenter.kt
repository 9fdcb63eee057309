package unnamed

import android.app.Activity
import androidx.fragment.app.Fragment

/** The earn-gold tab's server calls; each payment's answer carries the refreshed user info. */
class EarnGoldPresenter(private val view: EarnGoldView) {
    /** The screen's activity: answers that come after it is destroyed are dropped. */
    private val owner get() = (view as? Fragment)?.activity

    /** Fetches the page data (its answer carries the user info) and hands it to the screen, then [then]. */
    fun loadEarnGoldData(then: () -> Unit = {}) {
        if (UserInfoManager.isLoggedIn()) Api.post(owner, "/earn/data") { view.onEarnGoldData(it.bean()); then() }
    }

    fun receivePoint(
        activity: Activity?, path: String, params: Map<String, String> = emptyMap(), addToken: Boolean = true,
        callback: () -> Unit,
    ) = Api.post(activity, path, params, addToken) { callback() }

    fun doubleSign(activity: Activity?, secret: String, callback: () -> Unit) =
        Api.post(activity, "/earn/doubleSign", mapOf("secret" to secret)) { callback() }

    fun startSport(activity: Activity?, path: String, params: Map<String, String>, callback: () -> Unit) =
        Api.post(activity, path, params) { callback() }

    fun refreshUserInfo(callback: () -> Unit) = loadEarnGoldData(callback)
}
