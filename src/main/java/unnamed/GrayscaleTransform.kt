/*
 * Redraws the source bitmap through a zero-saturation colour matrix into a pooled ARGB_8888 bitmap
 * of the same size. Equality, hash code and disk-cache key all come from one fixed id, so Glide
 * treats every instance as the same transformation when caching.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Turns the image grey: saturation 0, brightness and opacity kept.
 */
class GrayscaleTransform : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // outWidth and outHeight are ignored, so the result keeps the source's own size.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        // Carries over the source's alpha flag, so opaque images stay marked opaque.
        result.setHasAlpha(toTransform.hasAlpha())
        val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
            colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        }
        // Drawn at the origin with no scaling, so every pixel maps one to one.
        Canvas(result).drawBitmap(toTransform, 0f, 0f, paint)
        return result
    }

    /**
     * The key holds only the class id: the transformation has no parameters.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun equals(other: Any?): Boolean = other is GrayscaleTransform

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val ID = "unnamed.GrayscaleTransform"
        val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
