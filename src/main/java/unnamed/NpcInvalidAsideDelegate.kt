package unnamed

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.common.bean.Position
import com.garsaren.glow.common.bean.message.Message
import com.garsaren.glow.common.impr.ImpressionManager

/**
 * Shows the aside that says the NPC could not answer the last message (an aside whose ext marks
 * the NPC send as failed). Tapping the aside hands the item to [onRetry], which sends the user's
 * last message again.
 */
class NpcInvalidAsideDelegate(
    private val onRetry: (NpcInvalidAsideItem) -> Unit,
    impressionManager: ImpressionManager,
    private val nightMode: Boolean = false,
) : ImpressionAdapter<NpcInvalidAsideDelegate.NpcInvalidAsideItem, NpcInvalidAsideDelegate.NpcInvalidAsideViewHolder>(
    impressionManager
) {

    /** The row is a centred line of small text, built in code (it needs no layout resource). */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NpcInvalidAsideViewHolder {
        val density = parent.resources.displayMetrics.density
        val text = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            val vertical = (8 * density).toInt()
            val horizontal = (24 * density).toInt()
            setPadding(horizontal, vertical, horizontal, vertical)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            // Light text on the night background, dimmed dark text otherwise.
            setTextColor(if (nightMode) Color.argb(102, 255, 255, 255) else Color.argb(87, 0, 0, 0))
        }
        return NpcInvalidAsideViewHolder(text, onRetry)
    }

    /**
     * One failed-send aside.
     * @param content the aside text shown to the user
     * @param fromNpc whether the aside counts as the NPC's
     * @param eventParam the NPC the analytics params are built from
     */
    class NpcInvalidAsideItem(
        val content: String,
        val fromNpc: Boolean,
        private val eventParam: NpcProvider,
        override val mode: ChatMode2,
        override val position: Position,
        override val message: Message,
    ) : MessageItem, Identifiable, ImpressionItem {

        /** The message id when it is numeric, else this item's hash code. */
        override val id: Long
            get() = message.id.toLongOrNull() ?: hashCode().toLong()

        /** Exposure state of the aside, reported as "ai_dialog_content_view" like other asides. */
        private val tracker = ExposureTracker("ai_dialog_content_view")

        override fun reset() = tracker.reset()

        override fun setDismissible(dismissible: Boolean) = tracker.setDismissible(dismissible)

        override fun getTag(): String = tracker.getTag()

        override fun isVisible(): Boolean = tracker.isVisible()

        override fun setVisible(visible: Boolean) = tracker.setVisible(visible)

        override fun isLoading(): Boolean = tracker.isLoading()

        override fun isSelected(): Boolean = tracker.isSelected()

        override fun getExtras(): Map<String, Any?> = ListItemUtils.buildExtras(message, eventParam)
    }

    /** Holds the aside's text view; a tap retries with the bound item. */
    class NpcInvalidAsideViewHolder(
        private val textView: TextView,
        private val onRetry: (NpcInvalidAsideItem) -> Unit,
    ) : ImpressionAdapter.ImpressionViewHolder<NpcInvalidAsideItem>(textView) {

        init {
            textView.setOnClickListener { boundItem?.let(onRetry) }
        }

        override fun onBindItem(item: NpcInvalidAsideItem) {
            textView.text = item.content
        }
    }
}
