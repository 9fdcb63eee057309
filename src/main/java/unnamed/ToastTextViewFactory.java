/*
 * Builds the TextView used as a toast's content, with every visual choice coming from protected
 * resolve and create methods that a subclass can override one at a time. createView calls each of
 * them with the same context, converting dp and sp sizes to pixels, and guards newer View calls
 * behind SDK version checks. Position and offsets are not decided here; they are delegated to
 * ToastPositions, with this factory passed in.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class ToastTextViewFactory implements ViewFactory<TextView> {
    protected Drawable createBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // ARGB 0x88000000 is black with alpha 0x88 out of 0xFF, about 53 percent opaque.
        drawable.setColor(0x88000000);
        // A 10 dp radius becomes 10 times the density in pixels.
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, context.getResources().getDisplayMetrics()));
        return drawable;
    }

    protected int resolvePaddingHorizontal(Context context) {
        // The int cast truncates: at density 1.33, 24 dp is 31.92 and becomes 31 px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, context.getResources().getDisplayMetrics());
    }

    protected float resolveTextSize(Context context) {
        // In sp, so the size follows the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0F, context.getResources().getDisplayMetrics());
    }

    protected float resolveElevation(Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, context.getResources().getDisplayMetrics());
    }

    protected int resolvePaddingVertical(Context context) {
        // Same conversion as the horizontal padding: 16 dp gives 32 px at density 2.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, context.getResources().getDisplayMetrics());
    }

    protected int resolveMaxLines(Context context) {
        return 5;
    }

    protected int resolveTextColor(Context context) {
        // Near-opaque white, with alpha 0xEE out of 0xFF.
        return 0xEEFFFFFF;
    }

    protected int resolveGravity(Context context) {
        return Gravity.CENTER;
    }

    @Override
    public int getGravity() {
        // These getters hand this factory to ToastPositions for the default placement values.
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
        // Gives the text view the platform's standard message id.
        messageView.setId(android.R.id.message);
        messageView.setGravity(this.resolveGravity(context));
        messageView.setTextColor(this.resolveTextColor(context));
        // In pixels, because resolveTextSize has already converted from sp.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.resolveTextSize(context));
        int hPadding = this.resolvePaddingHorizontal(context);
        int vPadding = this.resolvePaddingVertical(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Relative padding follows layout direction; with equal start and end values, the
            // result matches plain setPadding.
            messageView.setPaddingRelative(hPadding, vPadding, hPadding, vPadding);
        } else {
            messageView.setPadding(hPadding, vPadding, hPadding, vPadding);
        }

        messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Drawable background = this.createBackground(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            messageView.setBackground(background);
        } else {
            messageView.setBackgroundDrawable(background);
        }

        // Below Lollipop no elevation is set, so the view draws with no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            messageView.setZ(this.resolveElevation(context));
        }

        messageView.setMaxLines(this.resolveMaxLines(context));
        return messageView;
    }
}
