package unnamed

import android.content.Context
import android.graphics.Bitmap
import eightbitlab.com.blurview.BlurAlgorithm
import kotlin.math.roundToInt

/**
 * The blur the app's BlurViews use: three passes of a box blur over the bitmap's pixels (close to a
 * Gaussian blur), done on the CPU so it works wherever the view is drawn. [context] is taken for
 * the callers' sake; nothing is read from it.
 */
class DefaultBlurAlgorithm(@Suppress("UNUSED_PARAMETER") context: Context) : BlurAlgorithm {

    /**
     * Blurs [bitmap] with [radius] pixels (rounded, 1 to [MAX_RADIUS]). A mutable bitmap is blurred
     * in place and returned; an immutable one is copied first.
     */
    override fun blur(bitmap: Bitmap, radius: Float): Bitmap {
        val target = if (bitmap.isMutable && bitmap.config == Bitmap.Config.ARGB_8888) bitmap
        else bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val w = target.width
        val h = target.height
        if (w == 0 || h == 0) return target
        val passRadius = (radius.roundToInt().coerceIn(1, MAX_RADIUS) + 1) / 2
        val pixels = IntArray(w * h)
        val buffer = IntArray(w * h)
        target.getPixels(pixels, 0, w, 0, 0, w, h)
        repeat(PASSES) {
            boxBlur(pixels, buffer, w, h, passRadius, horizontal = true)
            boxBlur(buffer, pixels, w, h, passRadius, horizontal = false)
        }
        target.setPixels(pixels, 0, w, 0, 0, w, h)
        return target
    }

    /**
     * Averages each pixel of [src] with its [r] neighbours on each side along rows ([horizontal])
     * or columns into [dst]; edge pixels repeat past the border.
     */
    private fun boxBlur(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val length = if (horizontal) w else h
        val window = 2 * r + 1
        for (line in 0 until lines) {
            fun at(i: Int): Int {
                val k = i.coerceIn(0, length - 1)
                return if (horizontal) src[line * w + k] else src[k * w + line]
            }
            var a = 0
            var red = 0
            var green = 0
            var blue = 0
            for (i in -r..r) {
                val c = at(i)
                a += c ushr 24
                red += (c shr 16) and 0xFF
                green += (c shr 8) and 0xFF
                blue += c and 0xFF
            }
            for (i in 0 until length) {
                val index = if (horizontal) line * w + i else i * w + line
                dst[index] = ((a / window) shl 24) or ((red / window) shl 16) or ((green / window) shl 8) or (blue / window)
                val out = at(i - r)
                val come = at(i + r + 1)
                a += (come ushr 24) - (out ushr 24)
                red += ((come shr 16) and 0xFF) - ((out shr 16) and 0xFF)
                green += ((come shr 8) and 0xFF) - ((out shr 8) and 0xFF)
                blue += (come and 0xFF) - (out and 0xFF)
            }
        }
    }

    private companion object {
        const val MAX_RADIUS = 25
        const val PASSES = 3
    }
}
