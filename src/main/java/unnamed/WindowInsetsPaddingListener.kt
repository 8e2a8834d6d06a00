/*
 * Shared listener with no fields that sets all four paddings from the system window insets. It
 * records each nonzero top inset in the default MMKV under status_bar_height.
 */
package unnamed

import android.view.View
import android.view.WindowInsets
import androidx.core.view.updatePadding
import com.tencent.mmkv.MMKV

object WindowInsetsPaddingListener : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        val left = insets.systemWindowInsetLeft

        // A zero top inset falls back to getStatusBarHeight() and is not stored.
        val top = insets.systemWindowInsetTop.takeIf {
            it != 0
        }?.also {
            MMKV.defaultMMKV().encode("status_bar_height", it)
        } ?: v.context.getStatusBarHeight()

        v.updatePadding(
            left = left,
            top = top,
            right = insets.systemWindowInsetRight,
            bottom = insets.systemWindowInsetBottom
        )
        // Returned unconsumed, so child views can still receive the same insets.
        return insets
    }
}
