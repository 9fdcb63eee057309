package unnamed

import android.content.Context
import com.google.gson.Gson
import com.jallenia.base.data.bean.UserInfoBean

/**
 * The session on the device: the server's token and the user info it returned. Logged out,
 * getUserInfo gives a bean whose valid is 0.
 */
object UserInfoManager {
    private val gson = Gson()
    private var cached: UserInfoBean? = null

    fun getUserInfo(ctx: Context): UserInfoBean {
        cached?.let { return it }
        val text = SpUtil.get("user_info", "") as String
        val user = if (text.isEmpty()) UserInfoBean() else gson.fromJson(text, UserInfoBean::class.java)
        cached = user
        return user
    }

    fun getUserInfoText(ctx: Context): String = gson.toJson(getUserInfo(ctx))

    fun saveUser(ctx: Context, user: UserInfoBean) {
        cached = user
        SpUtil.put("user_info", gson.toJson(user))
    }

    fun getToken(ctx: Context): String = SpUtil.get("token", "") as String

    fun saveToken(ctx: Context, token: String) = SpUtil.put("token", token)

    /** The logged-in user's id, or "" when logged out. */
    fun getUserKey(ctx: Context): String = if (isLoggedIn(ctx)) getUserInfo(ctx).userId else ""

    fun isLoggedIn(ctx: Context = Utils.app): Boolean = getToken(ctx).isNotEmpty() && getUserInfo(ctx).valid != 0

    /** A user counts as newer until the first withdrawal. */
    fun isNewer(): Boolean = getUserInfo(Utils.app).hasWithdraw != 1

    fun clear() {
        cached = null
        SpUtil.put("token", null)
        SpUtil.put("user_info", null)
    }
}
