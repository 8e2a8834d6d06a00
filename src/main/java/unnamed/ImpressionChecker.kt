/*
 * Checks, before each draw of a root view, whether an item's view shows enough to count as an
 * impression. The first time more than 20 percent is visible, it marks the item visible, resets
 * it, tells the view if it tracks impressions, and sends an analytics event with the item's tag
 * and non-null extras. The checker is stored as a view tag, so add can replace the previous
 * listener and remove can detach it. The view is held weakly.
 */
package unnamed

import android.view.View
import android.view.ViewTreeObserver
import com.garsaren.glow.common.util.R
import java.lang.ref.WeakReference

class ImpressionChecker(val item: ImpressionItem, private val imprView: WeakReference<View>) :
    ViewTreeObserver.OnPreDrawListener {
    companion object {

        fun setImpressionChecker(rootView: View, checker: ImpressionChecker?) {
            rootView.setTag(R.id.impressionChecker, checker)
        }

        fun getImpressionChecker(rootView: View): ImpressionChecker? {
            return rootView.getTag(R.id.impressionChecker) as? ImpressionChecker
        }

        /**
         * 移除 ImpressionChecker 释放内存，一般来说由于是弱引用，可以不用手动移除，但还是提供该功能。
         */
        fun removeImpressionChecker(rootView: View) {
            // A dead ViewTreeObserver cannot be changed; in that case only the item and the tag
            // are reset.
            val viewTreeObserver = rootView.viewTreeObserver.takeIf { it.isAlive }
            viewTreeObserver?.removeOnPreDrawListener(getImpressionChecker(rootView))
            // Marks the item not visible, so a later checker can count it again.
            getImpressionChecker(rootView)?.let { it.item.setVisible(false) }
            setImpressionChecker(rootView, null)
        }

        fun addImpressionChecker(rootView: View, item: ImpressionItem) {
            val checker = ImpressionChecker(item, WeakReference(rootView))
            val viewTreeObserver = rootView.viewTreeObserver.takeIf { it.isAlive }
            viewTreeObserver?.let {
                // Removes the previous checker first, so one view never has two listeners. If the
                // observer is dead, nothing is added and the tag is left unchanged.
                it.removeOnPreDrawListener(getImpressionChecker(rootView))
                it.addOnPreDrawListener(checker)
                setImpressionChecker(rootView, checker)
            }
        }
    }

    private fun checkImpression() {
        // Skips while selected, loading, or already marked visible.
        if (item.isSelected() || item.isLoading() || item.isVisible()) return
        // The view has been collected, so there is nothing to check.
        val view = imprView.get() ?: return

        // 可见比例超过 20% 才算一次曝光
        if (ViewUtils.visiblePercent(view) > 20) {
            item.setVisible(true)
            item.reset()
            (view as? ImpressionTracker)?.trackImpression()
            // Null-valued extras are left out; the event carries only present values.
            val extras = item.getExtras().mapNotNull { (k, v) -> v?.let { k to it } }.toMap()
            AnalyticsEvent(item.getTag(), extras).send()
        }
    }

    fun checkNow() {
        checkImpression()
    }

    override fun onPreDraw(): Boolean {
        //实际执行逻辑
        checkImpression()
        // Returning true lets the draw go ahead.
        return true
    }

}
