package unnamed

import android.view.View

interface ViewScrollListener {
    /**
     * 当视图滚动时回调此方法.
     *
     * @param view      视图
     * @param distanceX 水平滚动距离
     * @param distanceY 垂直滚动距离
     */
    fun onScrolled(view: View, distanceX: Float, distanceY: Float)
}
