package unnamed

import android.app.Activity

class PersonalPresenter {
    /** Logs out on the server; onDone runs even when the server can't be reached. */
    fun logout(activity: Activity?, onDone: () -> Unit) = Api.post(activity, "/user/logout", onFail = onDone) { onDone() }
}
