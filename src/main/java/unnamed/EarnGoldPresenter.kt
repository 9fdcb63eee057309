package unnamed

import android.app.Activity

/** The earn-gold tab's server calls; each payment's answer carries the refreshed user info. */
class EarnGoldPresenter(private val view: EarnGoldView) {
    fun loadEarnGoldData() {
        if (UserInfoManager.isLoggedIn()) Api.post(null, "/earn/data") { view.onEarnGoldData(it.bean()) }
    }

    fun receivePoint(
        activity: Activity?, path: String, params: Map<String, String> = emptyMap(), addToken: Boolean = true,
        callback: () -> Unit,
    ) = Api.post(activity, path, params, addToken) { callback() }

    fun doubleSign(activity: Activity?, secret: String, callback: () -> Unit) =
        Api.post(activity, "/earn/doubleSign", mapOf("secret" to secret)) { callback() }

    fun startSport(activity: Activity?, path: String, params: Map<String, String>, callback: () -> Unit) =
        Api.post(activity, path, params) { callback() }

    fun refreshUserInfo(callback: () -> Unit) {
        if (UserInfoManager.isLoggedIn()) Api.post(null, "/user/info") { callback() }
    }
}
