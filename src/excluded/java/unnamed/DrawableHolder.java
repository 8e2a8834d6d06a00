/*
 * Supplies a drawable from either a held instance or a resource id that is resolved on each
 * request. When the display options carry a target size or an image shaper, a bitmap drawable is
 * wrapped in a ShapeBitmapDrawable with those settings before it is returned.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DrawableHolder implements DrawableProvider {

    @Nullable
    private Drawable drawable;
    /**
     * -1 means no resource id was given; the drawable constructor leaves it at this value.
     */
    private int resId = -1;

    public DrawableHolder(@NonNull Drawable drawable) {
        this.drawable = drawable;
    }

    public DrawableHolder(int resId) {
        this.resId = resId;
    }

    @Override
    @Nullable
    public Drawable getDrawable(@NonNull Context context, @NonNull SketchView sketchView,
                                @NonNull DisplayOptions displayOptions) {
        // A held drawable wins over the resource id; with neither set, the result is null.
        Drawable key = drawable;
        if (key == null) {
            if (resId != -1) {
                key = context.getResources().getDrawable(resId);
            }
        }
        ShapeSize targetImgSize = displayOptions.getShapeSize();
        ImageShaper ovalImageShaper = displayOptions.getImageShaper();
        if (targetImgSize != null || ovalImageShaper != null) {
            // Only bitmap drawables are wrapped; other drawable types come back unshaped even when
            // a size or shaper is set.
            if (key instanceof BitmapDrawable) {
                key = new ShapeBitmapDrawable(context, (BitmapDrawable) key,
                        targetImgSize, ovalImageShaper);
            }
        }
        return key;
    }

    @Nullable
    public Drawable getBaseDrawable() {
        return drawable;
    }

    public int getResId() {
        return resId;
    }
}
