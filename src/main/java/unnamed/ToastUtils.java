/*
 * Builds a new styled TextView and a new Toast for each message, placing it with the factory's
 * gravity, offsets and margins.
 */
package unnamed;

import android.widget.TextView;
import android.widget.Toast;

/** Shows a short toast whose view is built by ToastTextViewFactory. */
public class ToastUtils {
    private static final ToastTextViewFactory FACTORY = new ToastTextViewFactory();

    public static void show(CharSequence text) {
        // Utils.app must be set before the first call.
        TextView view = FACTORY.createView(Utils.app);
        view.setText(text);
        Toast toast = new Toast(Utils.app);
        // A Toast built with its constructor has no view of its own, so the view must be set
        // before show.
        toast.setView(view);
        toast.setGravity(FACTORY.getGravity(), FACTORY.getXOffset(), FACTORY.getYOffset());
        toast.setMargin(FACTORY.getHorizontalMargin(), FACTORY.getVerticalMargin());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
