package unnamed

import android.app.Activity

/** Phone login by SMS code; logged in, the same call binds the phone instead. */
class PhoneLoginPresenter {
    fun sendCode(activity: Activity?, phone: String, onSent: () -> Unit) =
        Api.post(activity, "/user/sendCode", mapOf("mobile" to phone), token = false) { onSent() }

    fun login(activity: Activity?, phone: String, code: String, onDone: () -> Unit) {
        val params = mapOf("mobile" to phone, "code" to code)
        if (UserInfoManager.isLoggedIn()) Api.post(activity, "/user/bindMobile", params) { onDone() }
        else Api.login(activity, "/user/login", params, onDone = onDone)
    }
}
