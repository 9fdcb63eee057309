package com.jallenia.walke

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.Api
import unnamed.PhoneLoginPresenter
import unnamed.UserInfoManager
import unnamed.Utils
import walker.server.WalkerServer
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.function.Consumer

/** Shared steps of the tests: the server stand-in, waiting for answers, logging in, taps. */
object TestSupport {
    val codes = HashMap<String, String>()

    /** A fresh server on the app's address and an empty session. */
    fun startServer() {
        WalkerServer.log = Consumer { line ->
            Regex("SMS code for (\\d+): (\\d+)").find(line)?.let { synchronized(codes) { codes[it.groupValues[1]] = it.groupValues[2] } }
        }
        WalkerServer.start(8765)
        UserInfoManager.clear()
    }

    /** Runs the main looper until [done] holds (answers come from the client's thread). */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
    }

    /** Waits until every request sent so far is answered: the client sends them one at a time, in order. */
    fun settle() {
        var done = false
        Api.post(null, "/app/config", token = false) { done = true }
        waitUntil("answers") { done }
    }

    /** Logs in through the app's login presenter with the code the server logged. */
    fun login(phone: String = "13800138000") {
        val presenter = PhoneLoginPresenter()
        synchronized(codes) { codes.remove(phone) }
        presenter.sendCode(null, phone) {}
        waitUntil("sms code") { synchronized(codes) { codes.containsKey(phone) } }
        var done = false
        presenter.login(null, phone, synchronized(codes) { codes[phone]!! }) { done = true }
        waitUntil("login") { done }
    }

    /** A tap, after the debounce window of the previous one. */
    fun tap(view: View) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertTrue("view not clickable", view.performClick())
        ShadowLooper.idleMainLooper()
    }

    fun toastText(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    fun <T : Activity> launch(cls: Class<T>, intent: android.content.Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    /** Draws the activity's window into target/[name]. */
    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target", name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun points() = UserInfoManager.getUserInfo(Utils.app).point
}

