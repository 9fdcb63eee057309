package unnamed

import com.speed.walker.R

/** App-wide settings; the switches come from the server's config (ConfigLoader.reload). */
object AppConfig {
    /** Red-packet texts and panels of the race screens. */
    @JvmStatic
    var redBag = true

    /** The one ad switch. */
    @JvmStatic
    var adEnabled = true

    @JvmStatic
    fun isRedBag() = redBag

    @JvmStatic
    fun isAdEnabled() = adEnabled

    /** The server's base URL, a setting in res/values/strings.xml. */
    @JvmStatic
    fun getBaseUrl(): String = Utils.app.getString(R.string.server_url)

    @JvmStatic
    fun getVersionName(): String = Utils.app.packageManager.getPackageInfo(Utils.app.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getChannel(): String = Utils.app.getString(R.string.channel)

    /** Query parameters the web pages get: the channel and the version. */
    @JvmStatic
    fun getUrlParams(): String = "?channel=" + getChannel() + "&version=" + getVersionName()
}
