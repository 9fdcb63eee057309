package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jallenia.base.data.bean.UserInfoBean
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * The server client: form POSTs to AppConfig.getBaseUrl() with the session token in the "token"
 * header, one at a time on a background thread. Answers ({"code","msg","data","user"}) come back on
 * the main thread: a non-zero code toasts msg and calls onFail; otherwise the user the server sends
 * along is stored, then onOk gets data. Answers for a destroyed owner are dropped.
 */
object Api {
    val gson = Gson()
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "api").apply { isDaemon = true } }

    @JvmStatic
    @JvmOverloads
    fun post(
        owner: Activity?, path: String, params: Map<String, Any?> = emptyMap(), token: Boolean = true,
        onFail: () -> Unit = {}, onOk: (JsonElement) -> Unit,
    ) {
        val url = AppConfig.getBaseUrl().trimEnd('/') + path
        val sent = if (token) UserInfoManager.getToken(Utils.app) else ""
        worker.execute {
            val answer = try {
                request(url, sent, params)
            } catch (e: Exception) {
                null
            }
            Handler(Looper.getMainLooper()).post {
                if (owner?.isDestroyed == true) return@post
                if (answer == null || answer["code"].asInt != 0) {
                    ToastUtils.show(answer?.get("msg")?.asString ?: "网络异常，请稍后再试")
                    onFail()
                    return@post
                }
                val user = answer["user"]
                if (user != null && sent.isNotEmpty() && sent == UserInfoManager.getToken(Utils.app)) {
                    UserInfoManager.saveUser(Utils.app, gson.fromJson(user, UserInfoBean::class.java))
                }
                onOk(answer["data"] ?: JsonNull.INSTANCE)
            }
        }
    }

    /** A login call answering {token, user}: stores the session and starts the new-user withdraw timer. */
    fun login(owner: Activity?, path: String, params: Map<String, String>, onFail: () -> Unit = {}, onDone: () -> Unit) =
        post(owner, path, params, token = false, onFail = onFail) {
            UserInfoManager.saveToken(Utils.app, it.asJsonObject["token"].asString)
            UserInfoManager.saveUser(Utils.app, gson.fromJson(it.asJsonObject["user"], UserInfoBean::class.java))
            WithdrawTimer.start(Utils.app)
            onDone()
        }

    private fun request(url: String, token: String, params: Map<String, Any?>): JsonObject {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.connectTimeout = 5000
        connection.readTimeout = 10000
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
        connection.setRequestProperty("token", token)
        val body = params.entries.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v.toString(), "UTF-8") }
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection.inputStream.use { JsonParser.parseReader(InputStreamReader(it, Charsets.UTF_8)).asJsonObject }
    }
}

/** The answer's data as a bean. */
inline fun <reified T : Any> JsonElement.bean(): T = Api.gson.fromJson(this, T::class.java)
