package unnamed

import android.app.Activity

class WithdrawPresenter {
    /** The new user's one 0.3 yuan withdrawal (3000 points, WeChat bound). */
    fun withdraw(activity: Activity?, complete: () -> Unit) =
        Api.post(activity, "/withdraw/apply", mapOf("amount" to "0.3")) { complete() }
}
