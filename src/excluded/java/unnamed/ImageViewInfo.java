/*
 * Holds a snapshot of an image view's scale type, image and ready state, filled from a view by
 * update or copied from another instance.
 */
package unnamed;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.mikaelzero.mojito.view.sketch.core.Sketch;

public class ImageViewInfo {

    @Nullable
    private ImageView.ScaleType scaleType;

    @Nullable
    private SketchImage sketchImage;

    private boolean isReady;

    public ImageViewInfo() {
    }

    public ImageViewInfo(@NonNull ImageViewInfo imageViewInfo) {
        copyFrom(imageViewInfo);
    }

    public void copyFrom(@NonNull ImageViewInfo view) {
        scaleType = view.scaleType;
        // Copies the reference, so both instances share one image object.
        sketchImage = view.sketchImage;
        isReady = view.isReady;
    }

    @Nullable
    public SketchImage getSketchImage() {
        return sketchImage;
    }

    @Nullable
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public boolean isReady() {
        return isReady;
    }

    public void update(@Nullable SketchView imageView, @Nullable Sketch sketch) {
        // If either argument is null, the three fields reset to null, null and false instead of
        // keeping their old values.
        if (imageView != null && sketch != null) {
            scaleType = imageView.getScaleType();
            sketchImage = sketch.f().s().a(imageView);
            isReady = imageView.isReady();
        } else {
            scaleType = null;
            sketchImage = null;
            isReady = false;
        }
    }
}
