// Stand-in for the ad mediation SDK (com.bytedance.msdk), which can't be had here; nothing is fetched.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.StandIn;

/** A reward video: loading always succeeds; showRewardAd shows a full-screen plain view until tapped or SHOW_MS. */
public class GMRewardAd {
    public interface GMRewardedAdLoadCallback {
        void onRewardVideoAdLoad();

        void onRewardVideoLoadFail(AdError adError);
    }

    public interface GMRewardedAdListener {
        void onRewardedAdClosed();
    }

    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMRewardedAdLoadCallback callback) {
        StandIn.post(callback::onRewardVideoAdLoad);
    }

    public void showRewardAd(Activity activity) {
        StandIn.showFullScreen(activity, "激励视频广告", () -> {
            if (listener != null) listener.onRewardedAdClosed();
        });
    }
}
