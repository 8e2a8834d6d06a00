/*
 * A Glide bitmap transformation that scales the source uniformly and keeps the region anchored at
 * its top-left corner. A fixed ID string is fed into the disk cache key so that its results are
 * cached separately. A bitmap that already matches the target size or aspect ratio is returned
 * unchanged, and so is the source if building the new bitmap throws.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class FitStartBitmapTransformation : BitmapTransformation() {
    companion object {
        private const val TRANSFORM_ID = "FitStartBitmapTransformation"
        private val idBytes = TRANSFORM_ID.toByteArray(Key.CHARSET)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val wBitmap = toTransform.width
        val hBitmap = toTransform.height
        if (wBitmap == outWidth && hBitmap == outHeight) return toTransform

        val wRatioTarget = outWidth.toFloat() / outHeight
        val wRatioBitmap = wBitmap.toFloat() / hBitmap

        if (wRatioTarget == wRatioBitmap) return toTransform

        // The scale follows the bitmap's longer side. For example, 400x200 into 100x100 gives a
        // ratio of 100/400 = 0.25 and a source region of min(400, 400) by min(200, 400), so the
        // output is 100x50.
        val ratio: Float = if (wBitmap <= hBitmap) {
            outHeight.toFloat() / hBitmap
        } else {
            outWidth.toFloat() / wBitmap
        }
        val m = Matrix()
        m.setScale(ratio, ratio)
        return try {
            val srcWidth = minOf(wBitmap, (outWidth / ratio).toInt())
            val srcHeight = minOf(hBitmap, (outHeight / ratio).toInt())
            Bitmap.createBitmap(toTransform, 0, 0, srcWidth, srcHeight, m, true)
        } catch (e: Exception) {
            toTransform
        }
    }
}
