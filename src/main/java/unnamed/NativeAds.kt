package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd

/**
 * Loads a native (express) ad for [container]; [listener] hears of it on the main thread (the
 * caller puts `ad.expressView` into the container). A preloaded ad (AdPreloader) is used first.
 * With [preload] the ad is only loaded ahead for a later call.
 */
fun Activity.loadNativeAd(container: ViewGroup?, adId: String = "", preload: Boolean = false, listener: NativeAdListener) {
    if (preload) return AdPreloader.reload()
    if (container == null) return
    val deliver = { ad: GMNativeAd ->
        if (!isFinishing && !isDestroyed) {
            ad.setDislikeCallback { listener.onAdClosed(ad.expressView) }
            listener.onAdLoaded(ad)
        }
    }
    val kept = AdManager.take()
    if (kept != null) {
        Handler(Looper.getMainLooper()).post { deliver(kept) }
        return
    }
    val id = adId.ifEmpty { AdConfig.getAdUnitId(packageName, "native") }
    GMUnifiedNativeAd(this, id).loadAd(object : GMUnifiedNativeAd.GMNativeAdLoadCallback {
        override fun onAdLoaded(ads: List<GMNativeAd>) {
            ads.firstOrNull()?.let(deliver) ?: listener.onAdFailed()
        }

        override fun onAdLoadedFail(adError: AdError) = listener.onAdFailed()
    })
}
