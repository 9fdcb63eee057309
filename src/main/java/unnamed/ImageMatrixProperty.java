/*
 * Exposes an ImageView's image matrix as a Property, so it can drive property animations.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class ImageMatrixProperty extends Property<ImageView, Matrix> {
    private final Matrix matrix = new Matrix();

    public ImageMatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
    }

    @Override
    @NonNull
    public Matrix get(@NonNull ImageView object) {
        // Copies into one reused Matrix, so every get returns the same instance and a caller must
        // copy it before the next call.
        this.matrix.set(object.getImageMatrix());
        return this.matrix;
    }

    @Override
    public void set(@NonNull ImageView object, @NonNull Matrix value) {
        object.setImageMatrix(value);
    }
}
