/*
 * Reads single theme attributes with defaults. Each getter resolves one attribute at index 0
 * through withStyledAttributes and returns the default when the theme is null or the attribute is
 * unset. The convenience properties build on these getters.
 */
package unnamed

import android.content.res.Resources.Theme
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import androidx.annotation.AttrRes
import com.garsaren.glow.common.util.R

val Theme?.actionBarSize: Int
    get() = getDimensionAttr(R.attr.actionBarSize, dpToPxRounded(44f))

fun Theme?.getBooleanAttr(@AttrRes attr: Int, default: Boolean) =
    if (this != null) {
        withStyledAttributes(intArrayOf(attr)) {
            it.getBoolean(0, default)
        }
    } else {
        default
    }

fun Theme?.getColorAttr(@AttrRes attr: Int, default: Int) =
    if (this != null) {
        withStyledAttributes(intArrayOf(attr)) {
            it.getColor(0, default)
        }
    } else {

        default
    }

fun Theme?.getDimensionAttr(@AttrRes attr: Int, default: Int) =
    if (this != null) {
        withStyledAttributes(intArrayOf(attr)) {
            // toInt truncates the dimension toward zero.
            it.getDimension(0, default.toFloat()).toInt()
        }
    } else {

        default
    }

fun Theme?.getIntAttr(@AttrRes attr: Int, default: Int) =
    if (this != null) {
        withStyledAttributes(intArrayOf(attr)) {
            it.getInt(0, default)
        }
    } else {

        default
    }

val Theme?.textPrimaryColor: Int
    get() = getColorAttr(android.R.attr.textColorPrimary, Color.BLACK)

val Theme?.windowLightNavigationBar: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && getBooleanAttr(android.R.attr.windowLightNavigationBar, false)

val Theme?.windowLightStatusBar: Boolean
    get() = getBooleanAttr(android.R.attr.windowLightStatusBar, false)

inline fun <T> Theme.withStyledAttributes(attrs: IntArray, block: (a: TypedArray) -> T): T {
    val array = obtainStyledAttributes(attrs)
    val result = block(array)
    // The array is recycled once block has run, so block must not keep a reference to it.
    array.recycle()
    return result
}
