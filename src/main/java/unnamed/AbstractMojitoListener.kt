/*
 * Gives every PhotoViewerListener callback an empty body, so a subclass overrides only the events
 * it cares about, such as page selection, scale and alpha changes, photo visibility or the dismiss
 * gestures, and the rest do nothing.
 */
package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import net.mikaelzero.mojito.MojitoView

abstract class AbstractMojitoListener : PhotoViewerListener {
    override fun onAlphaChange(alpha: Float) {}

    override fun onScaleChanged(view: MojitoView, scale: Float, alpha: Float) {

    }
    override fun onDismissTransform(
        activity: FragmentActivity?,
        view: View,
        x: Float,
        y: Float,
        screenRate: Int
    ) {

    }
    override fun onPageIndexChanged(index: Int) {

    }
    override fun onPhotoVisible(mojitoView: MojitoView, visible: Boolean) {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onFlingDismiss(
        view: View,
        x: Float,
        y: Float,
        closeDirection: Int
    ) {

    }
}
