/*
 * Renders the single "write it myself" row of the replace dialog as a plain TextView built in
 * code, and forwards each tap to the callback given at construction.
 */
package unnamed

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.garsaren.glow.business.conversation.impl.R

/**
 * The last row of the replace dialog: "write it myself", which opens the rewrite dialog
 * ([onClick]).
 */
class RefreshBinder(
    private val onClick: () -> Unit
) : ItemViewBinder<RefreshBinder.Item, RefreshBinder.Holder>() {

    /** The row; one per list. */
    object Item

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val text = TextView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48.dpToPx())
            gravity = Gravity.CENTER
            textSize = 14f
            setTextColor(ContextUtils.getColor(R.color.c1_65))
            setText(R.string.replace_message_write_own)
        }
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, item: Item) {
        // The listener is set again on every bind, so a reused holder always calls this binder's
        // callback.
        holder.textView.setOnClickListener { onClick() }
    }

    /**
     * Item is an object, so every row gets the same id; this fits because a list holds one such
     * row.
     */
    override fun getItemId(item: Item): Long = Item.hashCode().toLong()
}
