package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Builds the toast message view; the protected resolve methods are hooks a subclass can override.
 */
public class ToastTextViewFactory implements ViewFactory<TextView> {
    protected Drawable createBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(-2013265920);
        // Unit 1 is dip: a 10 dp radius becomes 10 times the density in pixels.
        drawable.setCornerRadius(TypedValue.applyDimension(1, 10.0F, context.getResources().getDisplayMetrics()));
        return drawable;
    }

    protected int resolvePaddingHorizontal(Context context) {
        // The cast truncates: 24 dp at density 2.625 is 63 px, and at density 1.5 it is 36 px.
        return (int)TypedValue.applyDimension(1, 24.0F, context.getResources().getDisplayMetrics());
    }

    protected float resolveTextSize(Context context) {
        // Unit 2 is sp, so the size follows the user's font scale.
        return TypedValue.applyDimension(2, 14.0F, context.getResources().getDisplayMetrics());
    }

    protected float resolveElevation(Context context) {
        return TypedValue.applyDimension(1, 3.0F, context.getResources().getDisplayMetrics());
    }

    protected int resolvePaddingVertical(Context context) {
        return (int)TypedValue.applyDimension(1, 16.0F, context.getResources().getDisplayMetrics());
    }

    protected int resolveMaxLines(Context context) {
        return 5;
    }

    protected int resolveTextColor(Context context) {
        return -285212673;
    }

    protected int resolveGravity(Context context) {
        // 17 is Gravity.CENTER.
        return 17;
    }

    @Override
    public int getGravity() {
        return ToastPositions.defaultGravity(this);
    }

    @Override
    public float getHorizontalMargin() {
        return ToastPositions.defaultHorizontalMargin(this);
    }

    @Override
    public float getVerticalMargin() {
        return ToastPositions.defaultVerticalMargin(this);
    }

    @Override
    public int getXOffset() {
        return ToastPositions.defaultXOffset(this);
    }

    @Override
    public int getYOffset() {
        return ToastPositions.defaultYOffset(this);
    }

    @Override
    public TextView createView(Context context) {
        TextView messageView = new TextView(context);
        // Uses android.R.id.message so code looking up the toast text by that id finds this view.
        messageView.setId(android.R.id.message);
        messageView.setGravity(this.resolveGravity(context));
        messageView.setTextColor(this.resolveTextColor(context));
        // Unit 0 is pixels, because resolveTextSize has already converted from sp.
        messageView.setTextSize(0, this.resolveTextSize(context));
        int hPadding = this.resolvePaddingHorizontal(context);
        int vPadding = this.resolvePaddingVertical(context);
        if (Build.VERSION.SDK_INT >= 16) {
            messageView.setPaddingRelative(hPadding, vPadding, hPadding, vPadding);
        } else {
            messageView.setPadding(hPadding, vPadding, hPadding, vPadding);
        }

        // -2 is WRAP_CONTENT for both width and height.
        messageView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        Drawable background = this.createBackground(context);
        if (Build.VERSION.SDK_INT >= 16) {
            messageView.setBackground(background);
        } else {
            messageView.setBackgroundDrawable(background);
        }

        // setZ exists only from API 21, so older devices get no elevation.
        if (Build.VERSION.SDK_INT >= 21) {
            messageView.setZ(this.resolveElevation(context));
        }

        messageView.setMaxLines(this.resolveMaxLines(context));
        return messageView;
    }
}
