package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.max

/**
 * Blurs the image: it is shrunk by [sampling], then blurred with three box-blur passes of
 * [radius] pixels each way (close to a Gaussian blur). The result keeps the shrunk size; the view
 * scales it back up, which smooths it further.
 */
class BlurBitmapTransformation(
    private val radius: Int,
    private val sampling: Int = DEFAULT_SAMPLING
) : BitmapTransformation() {

    init {
        require(radius > 0) { "radius must be positive: $radius" }
        require(sampling > 0) { "sampling must be positive: $sampling" }
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = max(1, toTransform.width / sampling)
        val height = max(1, toTransform.height / sampling)
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        Canvas(result).apply {
            scale(width.toFloat() / toTransform.width, height.toFloat() / toTransform.height)
            drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        }
        val pixels = IntArray(width * height)
        result.getPixels(pixels, 0, width, 0, 0, width, height)
        val buffer = IntArray(pixels.size)
        repeat(PASSES) {
            // Each pass writes its rows as columns, so two passes blur both ways and restore the
            // orientation.
            blurRows(pixels, buffer, width, height)
            blurRows(buffer, pixels, height, width)
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    /**
     * Averages each pixel of [src] (rows of [width], [height] rows) with [radius] neighbours on
     * each side of its row, edges repeated, and writes the row transposed into [dst].
     */
    private fun blurRows(src: IntArray, dst: IntArray, width: Int, height: Int) {
        val window = 2 * radius + 1
        for (y in 0 until height) {
            val row = y * width
            var a = 0
            var r = 0
            var g = 0
            var b = 0
            for (i in -radius..radius) {
                val c = src[row + i.coerceIn(0, width - 1)]
                a += c ushr 24
                r += (c shr 16) and 0xFF
                g += (c shr 8) and 0xFF
                b += c and 0xFF
            }
            for (x in 0 until width) {
                dst[x * height + y] = ((a / window) shl 24) or ((r / window) shl 16) or
                    ((g / window) shl 8) or (b / window)
                val added = src[row + (x + radius + 1).coerceAtMost(width - 1)]
                val removed = src[row + (x - radius).coerceAtLeast(0)]
                a += (added ushr 24) - (removed ushr 24)
                r += ((added shr 16) and 0xFF) - ((removed shr 16) and 0xFF)
                g += ((added shr 8) and 0xFF) - ((removed shr 8) and 0xFF)
                b += (added and 0xFF) - (removed and 0xFF)
            }
        }
    }

    /**
     * The key holds the class id, [radius] and [sampling], so only equal blurs share cached
     * results.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(sampling).array())
    }

    override fun equals(other: Any?): Boolean =
        other is BlurBitmapTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode(): Int = (ID.hashCode() * 31 + radius) * 31 + sampling

    companion object {
        /**
         * Shrink factor used when none is given: a quarter of the width and height.
         */
        const val DEFAULT_SAMPLING = 4
        private const val PASSES = 3
        private const val ID = "unnamed.BlurBitmapTransformation"
        private val ID_BYTES = ID.toByteArray(Key.CHARSET)
    }
}
