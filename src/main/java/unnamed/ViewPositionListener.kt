package unnamed

import android.view.View

/**
 * 监听View位置变化的接口
 */
interface ViewPositionListener {

    /**
     * 位置变化
     */
    fun onPositionChanged(view: View, positionX: Float, positionY: Float)
}
