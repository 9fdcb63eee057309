/*
 * Every effect goes through loop, which gives it a one-second duration and an infinite reverse
 * repeat before starting it on the view, so each one keeps running until it is cleared.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/** The walk tab's looping animations: bubbles that fade, buttons that pulse. */
public class AnimUtils {
    private static void loop(View view, Animation animation) {
        if (view == null) return;
        animation.setDuration(1000);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
    }

    public static void fadeOut(View view) {
        loop(view, new AlphaAnimation(1f, 0.5f));
    }

    public static void fadeIn(View view) {
        loop(view, new AlphaAnimation(0.5f, 1f));
    }

    public static void startAnim(View view) {
        // The pulse scales about the view's centre (pivot 0.5 of its own size) up to 110% and
        // back, so a 100 px button peaks at 110 px.
        loop(view, new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
    }

    public static void cancelAnim(View view) {
        view.clearAnimation();
    }

    public static void resetAnim(View view) {
        cancelAnim(view);
        startAnim(view);
    }
}
