// Stand-in for the ad mediation SDK (com.bytedance.msdk), which can't be had here; nothing is fetched.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.StandIn;

/** An interstitial: loading always succeeds; showAd shows a full-screen plain view until tapped or SHOW_MS. */
public class GMInterstitialFullAd {
    public interface GMInterstitialFullAdLoadCallback {
        void onInterstitialFullAdLoad();

        void onInterstitialFullLoadFail(AdError adError);
    }

    public interface GMInterstitialFullAdListener {
        void onInterstitialFullClosed();
    }

    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMInterstitialFullAdLoadCallback callback) {
        StandIn.post(callback::onInterstitialFullAdLoad);
    }

    public void showAd(Activity activity) {
        StandIn.showFullScreen(activity, "插屏广告", () -> {
            if (listener != null) listener.onInterstitialFullClosed();
        });
    }
}
