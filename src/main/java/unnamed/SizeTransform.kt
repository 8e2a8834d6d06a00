package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Shrinks the image so that neither side is longer than [size] pixels, keeping its aspect ratio.
 * An image that already fits is returned as it is; images are never enlarged.
 */
class SizeTransform(private val size: Int) : BitmapTransformation() {

    init {
        require(size > 0) { "size must be positive: $size" }
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (toTransform.width <= size && toTransform.height <= size) return toTransform
        // fitCenter into a size x size box scales the longer side to exactly size.
        return TransformationUtils.fitCenter(pool, toTransform, size, size)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(ByteBuffer.allocate(4).putInt(size).array())
    }

    override fun equals(other: Any?): Boolean = other is SizeTransform && other.size == size

    override fun hashCode(): Int = ID.hashCode() * 31 + size

    private companion object {
        const val ID = "unnamed.SizeTransform"
        val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
