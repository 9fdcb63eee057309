// Stand-in for the ad mediation SDK (com.bytedance.msdk), which can't be had here; nothing is fetched.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.bytedance.msdk.api.v2.StandIn;

/** A loaded native (express) ad: a 120dp "广告" box whose "×" takes it down and tells the dislike callback. */
public class GMNativeAd {
    private final FrameLayout expressView;
    private Runnable dislikeCallback;

    public GMNativeAd(Context ctx) {
        int height = (int) (120 * ctx.getResources().getDisplayMetrics().density);
        expressView = new FrameLayout(ctx);
        expressView.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
        expressView.addView(StandIn.label(ctx, "广告", 0xFF26A69A));
        TextView close = StandIn.label(ctx, "×", 0x66000000);
        close.setOnClickListener(v -> {
            if (expressView.getParent() instanceof ViewGroup) ((ViewGroup) expressView.getParent()).removeView(expressView);
            if (dislikeCallback != null) dislikeCallback.run();
        });
        expressView.addView(close, new FrameLayout.LayoutParams(height / 4, height / 4, Gravity.TOP | Gravity.END));
    }

    public View getExpressView() {
        return expressView;
    }

    public void setDislikeCallback(Runnable callback) {
        dislikeCallback = callback;
    }
}
