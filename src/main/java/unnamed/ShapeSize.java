/*
 * Holds a width and a height with an optional ImageView.ScaleType, where equality and hashing use
 * only the two sizes.
 */
package unnamed;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public class ShapeSize {

    private int width;
    private int height;

    @Nullable
    private ImageView.ScaleType scaleType;

    private ShapeSize() {
    }

    public ShapeSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ShapeSize(int width, int height, @Nullable ImageView.ScaleType scaleType) {
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
    }

    @NonNull
    public static ShapeSize getEmpty() {
        // The shared empty instance has width and height 0, so it equals any other 0x0 ShapeSize.
        return EmptyShapeSize.EMPTY;
    }

    public static class EmptyShapeSize extends ShapeSize {
        public static final EmptyShapeSize EMPTY = new EmptyShapeSize();

        public EmptyShapeSize() {
            super();
        }
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    @Nullable
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(@Nullable ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // scaleType is ignored, so 100x50 with CENTER_CROP equals 100x50 with no scale type.
        if (o instanceof ShapeSize) {
            ShapeSize newO = (ShapeSize) o;
            return width == newO.width && height == newO.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal sizes hash alike; 100x50 gives 3150.
        return 31 * width + height;
    }

    @NonNull
    @Override
    public String toString() {
        // Locale.US keeps the digits ASCII whatever the device locale, giving for example
        // ShapeSize(100x50).
        return String.format(Locale.US, "ShapeSize(%dx%d)", width, height);
    }
}
