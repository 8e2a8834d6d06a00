package unnamed

import android.content.Context
import android.widget.PopupWindow
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.common.bean.guide.SexyGuideParam

/**
 * The fallback PopupGuide when the guide module is absent: guides are empty popups, nothing is
 * preloaded, and a guide dialog reports at once that it was not shown.
 */
@DefaultImpl(PopupGuide::class)
class GuideDialogProvider : PopupGuide {
    override fun createPopupGuide(
        context: Context,
        title: String,
        isOutsideTouchable: Boolean,
        direction: CornerPosition
    ): PopupWindow = PopupWindow(context)

    override fun bindContext(context: Context) {}

    override fun preloadResources() {}

    override fun showSexyGuide(
        fragmentManager: FragmentManager,
        param: SexyGuideParam,
        isNightMode: Boolean,
        onDismiss: ((lastShowSuccessful: Boolean) -> Unit)?
    ) {
        onDismiss?.invoke(false)
    }
}
