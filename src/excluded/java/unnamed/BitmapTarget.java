/*
 * Thumbnail target for bitmaps. It wraps a drawable image target, and setResource hands each
 * loaded bitmap back unchanged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * 用于加载位图
 */
public class BitmapTarget extends ThumbnailTarget<Bitmap> {
    public BitmapTarget(@NonNull ImageTarget<Drawable> proxy) {
        super(proxy);
    }

    @NonNull
    @Override
    public Bitmap setResource(@NonNull Bitmap resource) {
        return resource;
    }
}
