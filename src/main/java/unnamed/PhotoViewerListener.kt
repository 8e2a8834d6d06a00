package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import net.mikaelzero.mojito.MojitoView

/**
 * Callbacks from a MojitoView-based photo viewer. No method has a default body, so every
 * implementation must override all eight.
 */
interface PhotoViewerListener {

    /**
     * On alpha change
     */
    fun onAlphaChange(alpha: Float)

    /**
     * On scale changed
     */
    fun onScaleChanged(view: MojitoView, x: Float, y: Float)

    /**
     * On dismiss end transform
     */
    fun onDismissTransform(
        activity: FragmentActivity?,
        shareView: View,
        x: Float, y: Float,
        currentPosition: Int
    )

    /**
     * On page index changed.
     */
    fun onPageIndexChanged(index: Int)

    /**
     * On photo visible
     */
    fun onPhotoVisible(view: MojitoView, isVisible: Boolean)

    /**
     * On page selected
     */
    fun onPageSelected(position: Int)

    /**
     * On page scroll state changed
     */
    fun onPageScrollStateChanged(state: Int)

    /**
     * On fling dismiss
     */
    fun onFlingDismiss(shareView: View, x: Float, y: Float, currentPosition: Int)

}
