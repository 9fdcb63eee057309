// Stand-in for the ad mediation SDK (com.bytedance.msdk), which can't be had here; nothing is fetched.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.bytedance.msdk.api.v2.StandIn;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/**
 * A splash ad: loading always succeeds (on the main thread); showAd puts a plain "广告" view with a
 * "跳过" button in the container, then ends with onAdSkip (button) or onAdDismiss (after SHOW_MS).
 * A view already taken out of its container ends silently.
 */
public class GMSplashAd {
    private GMSplashAdListener listener;
    private boolean ended;

    public GMSplashAd(Activity activity, String adUnitId) {
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash slot, GMSplashAdLoadCallback callback) {
        StandIn.post(callback::onSplashAdLoadSuccess);
    }

    public void showAd(ViewGroup container) {
        Context ctx = container.getContext();
        FrameLayout ad = new FrameLayout(ctx);
        ad.addView(StandIn.label(ctx, "广告", 0xFFFF7043));
        TextView skip = StandIn.label(ctx, "跳过", 0x66000000);
        int pad = (int) (12 * ctx.getResources().getDisplayMetrics().density);
        skip.setPadding(pad, pad / 2, pad, pad / 2);
        skip.setOnClickListener(v -> end(ad, true));
        ad.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        if (listener != null) listener.onAdShow();
        StandIn.postDelayed(() -> end(ad, false), StandIn.SHOW_MS);
    }

    /** Ends the ad: no callback comes after this. */
    public void destroy() {
        ended = true;
        listener = null;
    }

    private void end(View ad, boolean skipped) {
        if (ended || ad.getParent() == null) return;
        ended = true;
        if (listener == null) return;
        if (skipped) listener.onAdSkip();
        else listener.onAdDismiss();
    }
}
