/*
 * Registered through ServiceImpl as the PopupGuide implementation, it forwards each call to a
 * concrete helper: SexyGuideDialog for the sexy guide, GuidePopupWindow for corner-anchored
 * popups, and NewUserRepository for guide data. preloadResources fetches the guide and must run
 * off the main thread. bindContext then reads whatever guide is cached to decide whether to open
 * NewbieActivity.
 */
package unnamed

import android.content.Context
import android.widget.PopupWindow
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.business.guide.impl.newbie.NewbieActivity
import com.garsaren.glow.common.bean.guide.SexyGuideParam

@ServiceImpl(PopupGuide::class)
class GuideDialogHelper : PopupGuide {

    override fun showSexyGuide(
        fragmentManager: FragmentManager,
        param: SexyGuideParam,
        isNightMode: Boolean,
        onDismiss: ((completed: Boolean) -> Unit)?
    ) {
        SexyGuideDialog.show(fragmentManager, param, isNightMode, onDismiss)
    }

    @WorkerThread
    override fun preloadResources() {
        NewUserRepository.fetchGuide()
    }

    override fun createPopupGuide(
        context: Context,
        title: String,
        isOutsideTouchable: Boolean,
        direction: CornerPosition
    ): PopupWindow {
        return GuidePopupWindow(context, title, isOutsideTouchable, direction)
    }

    override fun bindContext(context: Context) {
        // Nothing starts if no guide is cached, the newbie flag is not true, or the config is
        // null.
        NewUserRepository.cachedGuide?.takeIf {
            isTrue(it.newbieFlag) && it.newbieConfig != null
        }?.let {
            NewbieActivity.start(context)
        }
    }

}
