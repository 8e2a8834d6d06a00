/*
 * Stateless listener that pads a view's top to clear the status bar, using the window's top inset
 * when one is reported; the insets are returned unchanged.
 */
package unnamed

import android.view.View
import android.view.WindowInsets
import com.tencent.mmkv.MMKV

object StatusBarInsetsListener: View.OnApplyWindowInsetsListener{

    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsets
    ): WindowInsets {
        val insetTop = insets.getSystemWindowInsetTop()

        // 非零时缓存状态栏高度，为零时改用计算出的状态栏高度
        val safeTopHeight =insetTop.takeIf { it != 0 }
            ?.also{ currInsetTop ->
                MMKV
                    .defaultMMKV()
                    .encode("status_bar_height", currInsetTop)
            }
            ?: MainThreadRunner.getStatusBarHeight(v.context)

        v.setPaddingTop(safeTopHeight)

        return insets
    }
}
