package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Creates a toast's view and gives where the toast is placed.
 */
public interface ViewFactory<V extends View> {
    int getGravity();

    float getHorizontalMargin();

    float getVerticalMargin();

    int getXOffset();

    int getYOffset();

    V createView(Context context);
}
