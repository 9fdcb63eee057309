/*
 * Shows reward, interstitial and native feed ads through the ad SDK, with unit ids built by
 * AdConfig from the package name and kind; for example, package a.b and kind reward give
 * a.b.reward. Both full-screen calls hand control back through onClose: at once when ads are off,
 * when the load fails, or from the ad's listener. The feed call takes no callback and returns
 * quietly when it cannot show an ad.
 */
package unnamed

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd

/** Full-screen and feed ads through the ad SDK; onClose runs on the main thread once the ad is gone. */
object AdHelper {
    @JvmStatic
    fun showRewardVideoAd(activity: Activity, onClose: () -> Unit) {
        if (!AppConfig.isAdEnabled()) return onClose()
        val ad = GMRewardAd(activity, AdConfig.getAdUnitId(activity.packageName, "reward"))
        // The listener is set before loading so that it is in place when the shown ad closes.
        ad.setRewardAdListener { onClose() }
        ad.loadAd(object : GMRewardAd.GMRewardedAdLoadCallback {
            override fun onRewardVideoAdLoad() = ad.showRewardAd(activity)
            override fun onRewardVideoLoadFail(adError: AdError) = onClose()
        })
    }

    @JvmStatic
    fun showInterstitialAd(activity: Activity, onClose: () -> Unit) {
        if (!AppConfig.isAdEnabled()) return onClose()
        val ad = GMInterstitialFullAd(activity, AdConfig.getAdUnitId(activity.packageName, "interstitial"))
        ad.setAdInterstitialFullListener { onClose() }
        ad.loadAd(object : GMInterstitialFullAd.GMInterstitialFullAdLoadCallback {
            override fun onInterstitialFullAdLoad() = ad.showAd(activity)
            override fun onInterstitialFullLoadFail(adError: AdError) = onClose()
        })
    }

    /** Loads a native ad into [container]. */
    @JvmStatic
    fun showFeedAd(activity: Activity, container: ViewGroup?) {
        if (container == null || !AppConfig.isAdEnabled()) return
        activity.loadNativeAd(container, listener = object : NativeAdListener {
            override fun onAdLoaded(ad: GMNativeAd) {
                // The container is emptied and the ad view is detached from any earlier parent
                // first, because a view can have only one parent and addView would otherwise
                // throw.
                container.removeAllViews()
                AdViewHelper.removeFromParent(ad.expressView)
                container.addView(ad.expressView)
                AdViewHelper.fitContainer(container)
            }
        })
    }
}
