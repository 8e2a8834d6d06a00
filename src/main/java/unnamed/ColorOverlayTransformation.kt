package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.ColorInt
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Paints [color] (usually translucent) over the whole image, e.g. to darken a background picture
 * so that text on it stays readable. Size and alpha of the image are kept.
 */
class ColorOverlayTransformation(@ColorInt private val color: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(toTransform.hasAlpha())
        Canvas(result).apply {
            drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
            drawColor(color)
        }
        return result
    }

    /** The key holds the class id and the colour, so each colour is cached apart. */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((ID + color).toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is ColorOverlayTransformation && other.color == color

    override fun hashCode(): Int = ID.hashCode() * 31 + color

    private companion object {
        const val ID = "unnamed.ColorOverlayTransformation"
    }
}
