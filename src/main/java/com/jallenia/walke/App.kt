/*
 * Stores the application for shared use, clears the hot-splash flag, and tracks activity starts
 * and stops to spot a return from background. On that return, with ads on, the main screen open
 * and no splash showing, it launches FrontActivity. The showing flag blocks a second launch until
 * FrontActivity is destroyed.
 */
package com.jallenia.walke

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.jallenia.walke.ui.splash.FrontActivity
import unnamed.AppConfig
import unnamed.HotSplashManager
import unnamed.Utils

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        Utils.app = this
        HotSplashManager.setShowing(false)
        registerActivityLifecycleCallbacks(ForegroundHook())
    }

    /** Starts the hot splash (FrontActivity) once when an activity starts after all had stopped. */
    private class ForegroundHook : ActivityLifecycleCallbacks {
        private var started = 0
        private var away = false

        override fun onActivityStarted(activity: Activity) {
            // started counts activities that have started but not stopped. The post-increment lets
            // only the step from 0 to 1 through, and only after a real trip away. For example, the
            // last stop leaves 0 and sets away, so the next start proceeds, while a further start
            // (1 to 2) returns.
            if (started++ > 0 || !away) return
            away = false
            if (AppConfig.isAdEnabled() && !mainActivityClosed && !HotSplashManager.isShowing() && activity !is FrontActivity) {
                HotSplashManager.setShowing(true)
                activity.startActivity(Intent(activity, FrontActivity::class.java))
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // A stop during rotation is not a trip away from the app, so no splash follows a
            // configuration change.
            if (--started == 0 && !activity.isChangingConfigurations) away = true
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Clears the flag also when the splash screen closes without an ad callback.
            if (activity is FrontActivity) HotSplashManager.setShowing(false)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    companion object {
        /** The hot splash only shows while the main screen is open. */
        private var mainActivityClosed = true

        @JvmStatic
        fun setMainActivityClosed(closed: Boolean) {
            mainActivityClosed = closed
        }
    }
}
