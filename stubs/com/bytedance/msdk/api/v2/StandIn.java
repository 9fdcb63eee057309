// Stand-in for the ad mediation SDK (com.bytedance.msdk), which can't be had here; nothing is fetched.
package com.bytedance.msdk.api.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** What the stand-in ads share: main-thread callbacks and plain views in place of ad creatives. */
public final class StandIn {
    /** How long a splash, reward video or interstitial stays up, in ms. */
    public static final long SHOW_MS = 3000;

    public static void post(Runnable r) {
        postDelayed(r, 0);
    }

    public static void postDelayed(Runnable r, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(r, ms);
    }

    public static TextView label(Context ctx, String text, int background) {
        TextView view = new TextView(ctx);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(background);
        return view;
    }

    /** A full-screen ad: closes on a tap, the back key or after SHOW_MS; then onClosed. */
    public static void showFullScreen(Activity activity, String text, Runnable onClosed) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            post(onClosed);
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = label(activity, text, 0xFF3F51B5);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
        postDelayed(() -> {
            if (dialog.isShowing() && !activity.isDestroyed()) dialog.dismiss();
        }, SHOW_MS);
    }
}
