/*
 * Tracks impressions for list items. Binding stores the item on its holder. Attaching the view
 * registers an impression checker and adds the item to the manager, and detaching removes both.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.common.impr.ImpressionManager

abstract class ImpressionAdapter<T, V : ImpressionAdapter.ImpressionViewHolder<T>>(
    val impressionManager: ImpressionManager
) : BaseListAdapter<T, V>() where T : ImpressionItem, T : Identifiable {
    override fun onBindViewHolder(holder: V, item: T) {
        holder.boundItem = item
        holder.onBindItem(item)
    }

    override fun onViewAttachedToWindow(holder: V) {
        // Skips all registration when the holder has no bound item yet.
        ImpressionChecker.addImpressionChecker(holder.itemView, holder.boundItem ?: return)
        impressionManager.addImpressionItem(holder.boundItem!!)
    }

    override fun onViewDetachedFromWindow(holder: V) {
        ImpressionChecker.removeImpressionChecker(holder.itemView)
        holder.boundItem?.let { impressionManager.removeImpressionItem(it) }
    }

    open class ImpressionViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
        var boundItem: T? = null // 用于在曝光统计中判别 item, UI 展示请使用 item 中的数据
        open fun onBindItem(item: T) {}
    }
}
