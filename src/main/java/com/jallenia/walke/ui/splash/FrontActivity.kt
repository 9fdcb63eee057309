/*
 * Shows a splash ad whenever this activity resumes. Each onResume builds a new GMSplashAd, hands
 * it to SplashAdManager, loads it and, on success, shows it in adContainer. Every ending path
 * (load failure, load timeout, show failure, skip and dismiss) clears HotSplashManager's showing
 * flag and finishes the activity. All reported events carry the same request tag, so they can be
 * matched to one request. Meanwhile a looping progress bar runs and back presses are ignored, and
 * onDestroy releases the held ad and empties the container.
 */
package com.jallenia.walke.ui.splash

import android.widget.FrameLayout
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback
import com.speed.walker.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityFrontSplashBinding
import unnamed.AdConfig
import unnamed.AdSlotFactory
import unnamed.Utils
import unnamed.BaseActivity
import unnamed.EventReporter
import unnamed.HotSplashManager
import unnamed.LogUtil
import unnamed.SplashAdManager

class FrontActivity : BaseActivity<SplashViewModel, ActivityFrontSplashBinding>() {
    private lateinit var splashAdContainer: FrameLayout

    override fun getLayoutId() = R.layout.activity_front_splash

    override fun initDataObserver() {

    }

    override fun initData() {
    }

    override fun initView() {
        showProgressLoading()
        splashAdContainer = findViewById(R.id.splashAdContainer)
    }

    // 循环推进加载进度条，每秒增加5
    private fun showProgressLoading(){
        launch {
            // Has no exit condition of its own; the loop ends only when the coroutine running it
            // is cancelled.
            while (true){
                var progress: Int = getBinding().layoutLoading.progressBar.progress
                // Wraps to 0 before adding, so the bar runs 5, 10 … 100 and then 5 again: 95
                // becomes 100, and 100 becomes 0+5.
                if (progress>=100){
                    progress=0
                }
                getBinding().layoutLoading.progressBar.progress=progress+5
                withContext(Dispatchers.Main){
                    delay(1000)
                }
            }
        }
    }

    /**
     * Left empty so the back key cannot close the splash; only an ad outcome finishes it.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        // Drops every pending callback and message on the main handler before the ad is released.
        getMainHandler().removeCallbacksAndMessages(null)
        SplashAdManager.release()
        getBinding().adContainer.removeAllViews()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Read once per resume and attached to each event below, so the load, show and failure
        // events of one request share it.
        val eventRequest: String = HotSplashManager.getRequestTag().toString()
        EventReporter.onEvent(this, "enter_hot_splash")
        EventReporter.onEventValue(this, "splash_ad_request", eventRequest)

        LogUtil.log("xcy-adRequest-reSplash")
        val splashAd = GMSplashAd(
            this,
            AdConfig.getSplashAdUnitId(Utils.app.packageName)
        )
        SplashAdManager.hold(splashAd)
        splashAd.setAdSplashListener(object : GMSplashAdListener {
            override fun onAdClicked() {
            }

            override fun onAdShow() {
                EventReporter.onEventValue(this@FrontActivity, "hot_splash_show", eventRequest)
            }

            override fun onAdShowFail(adError: AdError) {
                LogUtil.log("xcy-adEvent-reSplash-skipAdShowFail")
                EventReporter.onEventValue(this@FrontActivity, "splash_ad_show_fail", eventRequest)
                // Load failure, show failure, skip, dismiss and timeout all clear the showing flag
                // before finishing.
                HotSplashManager.setShowing(false)
                finish()
            }

            override fun onAdSkip() {
                LogUtil.log("xcy-adEvent-reSplash-skip")
                HotSplashManager.setShowing(false)
                finish()
            }

            override fun onAdDismiss() {
                LogUtil.log("xcy-adEvent-reSplash-skipAdDismiss")
                EventReporter.onEventValue(this@FrontActivity, "splash_ad_dismiss", eventRequest)
                HotSplashManager.setShowing(false)
                finish()
            }
        })
        splashAd.loadAd(AdSlotFactory.createSplashSlot(this), object : GMSplashAdLoadCallback {
            override fun onSplashAdLoadFail(adError: AdError) {
                LogUtil.log("xcy-adEvent-reSplash-skipAdLoadFail")
                // The error code is appended to the tag, e.g. tag 3 with code 40 is reported as
                // 3-40.
                EventReporter.onEventValue(this@FrontActivity, "splash_ad_load_fail", eventRequest +"-${adError.code}")
                HotSplashManager.setShowing(false)
                finish()
            }

            override fun onSplashAdLoadSuccess() {
                EventReporter.onEventValue(this@FrontActivity, "splash_ad_loaded", eventRequest)
                // Clears earlier views so only this ad is in the container when it is shown.
                getBinding().adContainer.removeAllViews()
                splashAd.showAd(getBinding().adContainer)
            }

            override fun onAdLoadTimeout() {
                LogUtil.log("xcy-adEvent-reSplash-skipAdLoadTimeout")
                HotSplashManager.setShowing(false)
                finish()
            }

        })
    }
}
