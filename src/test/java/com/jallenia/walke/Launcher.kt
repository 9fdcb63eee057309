/*
 * Starts WalkerServer on port 8765, launches the activity named by the app's launcher intent, and
 * lets about two seconds of looper time pass. It then saves a screenshot named screen.png and
 * stops the server. It asserts nothing, so it fails only if a step throws.
 */
package com.jallenia.walke

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import walker.server.WalkerServer
import java.util.concurrent.TimeUnit

/** The start command (README): the server stand-in, then the app's launcher activity; saves target/screen.png. */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        WalkerServer.start(8765)
        val app = RuntimeEnvironment.getApplication()
        val intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<android.app.Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // Twenty rounds of 100 ms looper time, each with a 20 ms real sleep, give the server's
        // answers time to arrive and be applied.
        repeat(20) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }
        println("screen saved to " + TestSupport.screenshot(activity, "screen.png").absolutePath)
        WalkerServer.stop()
    }
}
