package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 启动一个WebBrowser (网页浏览器)页面.
 *
 * @param url 网页链接
 * @param builder 弹窗配置
 */
fun View.startWebBrowser(url: String, builder: SheetBuilder.() -> Unit = {}) {
    // The view is captured here because inside the lambda `this` is the builder.
    val anchor = this
    SheetLauncher.launch(context) {
        setUrl(url)
        setAnchor(anchor)
        // The caller's builder runs last, so it can override the url and anchor set above.
        builder.invoke(this@launch)
    }
}

/**
 * 以 RecyclerView 的指定条目位置为目标启动弹窗页面.
 *
 * @param position 指定条目位置
 * @param builder 弹窗配置
 */
fun RecyclerView.scrollToPosition(position: Int, builder: SheetBuilder.() -> Unit = {}) {
    SheetLauncher.launch(context) {
        setScrollTarget(this@scrollToPosition, position)
        // The caller's builder runs last, so it can override the scroll target.
        builder.invoke(this@launch)
    }
}
