package unnamed

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Binder for a single stand-alone row of a list, such as its empty state or its footer: it shows
 * [AdapterItem]s either with the layout [layoutResId] or, when that is 0, with a centered text
 * view. [text], when given, is put into that text view, or into the first TextView of the layout.
 * Subclasses may override onCreateViewHolder (calling super to get the inflated holder) to wire
 * up the row's own views.
 */
open class BaseItemAdapter(
    @LayoutRes val layoutResId: Int = 0,
    val text: String? = null,
) : BaseListAdapter<BaseItemAdapter.AdapterItem, BaseItemAdapter.ItemViewHolder>() {

    /**
     * The list item this binder shows. All instances made with the default [id] share one stable
     * id, since a list holds at most one such row; pass another id to show several.
     */
    open class AdapterItem(
        override val id: Long = DEFAULT_ID,
        /**
         * Text for this row only; null falls back to the binder's text.
         */
        val text: String? = null,
    ) : Identifiable

    /**
     * Holder of the row; [textView] is the view that shows the text, or null when the layout has
     * no TextView.
     */
    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView? = findFirstTextView(itemView)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        val view = if (layoutResId != 0) {
            inflater.inflate(layoutResId, parent, false)
        } else {
            createTextRow(parent)
        }
        return ItemViewHolder(view).also { holder ->
            text?.let { holder.textView?.text = it }
        }
    }

    /**
     * Shows the item's own text when it has one, else the binder's [text]; with neither, the
     * layout's text is left as it is.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, item: AdapterItem) {
        (item.text ?: text)?.let { holder.textView?.text = it }
    }

    private fun createTextRow(parent: ViewGroup): View {
        val density = parent.resources.displayMetrics.density
        return TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            val vertical = (48 * density).toInt()
            val horizontal = (16 * density).toInt()
            setPadding(horizontal, vertical, horizontal, vertical)
            textSize = 14f
            setTextColor(Color.GRAY)
        }
    }

    companion object {
        /**
         * Stable id shared by all [AdapterItem]s made without an id.
         */
        const val DEFAULT_ID = -0x7A11L

        /**
         * The view itself when it is a TextView, else the first TextView found breadth-first.
         */
        private fun findFirstTextView(root: View): TextView? {
            if (root is TextView) return root
            val queue = ArrayDeque<View>()
            queue.add(root)
            while (queue.isNotEmpty()) {
                val v = queue.removeFirst()
                if (v is TextView) return v
                if (v is ViewGroup) {
                    for (i in 0 until v.childCount) queue.add(v.getChildAt(i))
                }
            }
            return null
        }
    }
}
