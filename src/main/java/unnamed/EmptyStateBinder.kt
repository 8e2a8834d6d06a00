package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.garsaren.glow.business.conversation.impl.R

/**
 * Empty state of an NPC's memory list: "No memories yet" and, while the item's
 * [EmptyState.createMemoryEnabledLive] is true, a "Create memory" button that calls
 * [onCreateClick]. [isNightMode] draws the text light, for the dark conversation pages.
 */
class EmptyStateBinder(
    private val onCreateClick: () -> Unit,
    private val isNightMode: Boolean,
) : BaseItemAdapter(R.layout.conversation_memory_list_empty) {

    /**
     * The list's footer when it is empty: which list ([subType]) and whether the user may create
     * a memory now ([createMemoryEnabledLive], which the page may switch on later).
     */
    class EmptyState(
        val subType: MemorySubType,
        enableCreateMemory: Boolean,
    ) : BaseItemAdapter.AdapterItem() {
        val createMemoryEnabledLive = MutableLiveData(enableCreateMemory)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseItemAdapter.ItemViewHolder {
        return super.onCreateViewHolder(inflater, parent).apply {
            if (isNightMode) {
                itemView.findViewById<TextView>(R.id.memoryEmptyTv).setTextColor(Color.parseColor("#99FFFFFF"))
            }
            itemView.findViewById<View>(R.id.memoryEmptyCreateTv).setOnClickListener { onCreateClick() }
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    boundLive(v)?.let { (live, observer) -> live.observeForever(observer) }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    boundLive(v)?.let { (live, observer) -> live.removeObserver(observer) }
                }
            })
        }
    }

    /**
     * Shows the create button while the state allows it; the holder follows the live value of
     * the item bound last only.
     */
    override fun onBindViewHolder(holder: BaseItemAdapter.ItemViewHolder, item: BaseItemAdapter.AdapterItem) {
        super.onBindViewHolder(holder, item)
        val button = holder.itemView.findViewById<View>(R.id.memoryEmptyCreateTv)
        @Suppress("UNCHECKED_CAST")
        val previous = holder.itemView.getTag(R.id.memoryEmptyCreateTv) as? Pair<MutableLiveData<Boolean>, Observer<Boolean>>
        previous?.let { (live, observer) -> live.removeObserver(observer) }
        val state = item as? EmptyState
        if (state == null) {
            button.visibility = View.GONE
            holder.itemView.setTag(R.id.memoryEmptyCreateTv, null)
            return
        }
        val observer = Observer<Boolean> { enabled -> button.visibility = if (enabled == true) View.VISIBLE else View.GONE }
        if (holder.itemView.isAttachedToWindow) state.createMemoryEnabledLive.observeForever(observer)
        holder.itemView.setTag(R.id.memoryEmptyCreateTv, state.createMemoryEnabledLive to observer)
    }

    @Suppress("UNCHECKED_CAST")
    private fun boundLive(view: View) =
        view.getTag(R.id.memoryEmptyCreateTv) as? Pair<MutableLiveData<Boolean>, Observer<Boolean>>
}
