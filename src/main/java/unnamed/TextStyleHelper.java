package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

/** Task buttons: bold when there is something to claim, normal otherwise. */
public class TextStyleHelper {
    public static void setHighlightStyle(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public static void setNormalStyle(TextView textView) {
        textView.setTypeface(Typeface.DEFAULT);
    }
}
