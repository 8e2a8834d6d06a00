/*
 * Contract for guide popups: building a popup window with a corner direction, binding a context,
 * preloading resources off the main thread and showing a guide through a fragment manager.
 */
package unnamed

import android.content.Context
import android.widget.PopupWindow
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.common.bean.guide.SexyGuideParam

interface PopupGuide {

    fun createPopupGuide(context: Context,
                         title: String,
                         isOutsideTouchable: Boolean = true,
                         direction: CornerPosition = CornerPosition.BOTTOM_RIGHT
    ): PopupWindow

    fun bindContext(context: Context)

    @WorkerThread
    fun preloadResources()

    /**
     * onDismiss reports whether the last show succeeded.
     */
    fun showSexyGuide(
        fragmentManager: FragmentManager,
        param: SexyGuideParam,
        isNightMode: Boolean = false,
        onDismiss: ((lastShowSuccessful: Boolean) -> Unit)? = null
    )
}
