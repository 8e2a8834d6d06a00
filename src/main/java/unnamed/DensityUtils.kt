package unnamed

import android.content.Context
import android.content.res.Resources
import android.os.Build
import kotlin.math.roundToInt

fun pxToDp(px: Float) = (px / density).roundToInt()

/** These pixels in dp, unrounded. */
fun Int.px2dp(): Float = this / density

fun dpToPx(dp: Float) = dp * density

fun dpToPxRounded(dp: Float) = (dp * density).roundToInt()

fun Float.dp() = (this * density).roundToInt()

fun Int.dp() = (this * density).roundToInt()

/** Property form of [Int.dp] and [Float.dp], as most callers write it. */
val Int.dp: Int get() = dp()

val Float.dp: Int get() = dp()

/** This many dp in pixels, rounded to the nearest whole pixel; same as [Float.dp]. */
@JvmName("floatDpToPxRounded")
fun Float.dpToPxRounded(): Int = dpToPxRounded(this)

/** This many dp in pixels, rounded to the nearest whole pixel; same as [Int.dp]. */
@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPxRounded(toFloat())

/**
 * Truncates rather than rounds: 10dp at density 2.75 is 27.5, giving 27 here but 28 from
 * dpToPxRounded.
 */
fun dpToPxTruncated(dp: Float) = (dp * density).toInt()

fun Context.dp2px(dp: Float) = (dp * density).roundToInt()

/**
 * Read once from the system resources when the file loads, so every helper here uses the same
 * density, whatever Context is involved.
 */
private val density = 1 * Resources.getSystem().displayMetrics.density

fun getDensity() = density

/**
 * 获取品牌
 */
fun getBrand(): String {
    return Build.BRAND
}

/**
 * 获取型号
 */
fun getModel(): String {
    return Build.MODEL
}

/**
 * 获取系统版本
 */
fun getOsVersion(): String {
    return Build.VERSION.RELEASE
}
