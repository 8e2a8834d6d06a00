/*
 * Applies the status-bar padding at once, before the first insets dispatch arrives.
 */
package unnamed

import android.view.View

/** 将顶部内边距设为状态栏高度，并随窗口 insets 更新内边距 */
fun View.fixWindowTopInset() {
    setPaddingTop(context.getStatusBarHeight())
    setOnApplyWindowInsetsListener(WindowInsetsPaddingListener)
}
