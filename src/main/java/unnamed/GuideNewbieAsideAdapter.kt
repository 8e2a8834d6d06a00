/*
 * Shows newbie-guide aside lines in a list. BaseListAdapter drives row creation and binding, and
 * each row's data-binding layout receives one AsideItem's text.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.guide.impl.R

internal class GuideNewbieAsideAdapter : BaseListAdapter<GuideNewbieAsideAdapter.AsideItem, GuideNewbieAsideAdapter.AsideViewHolder>() {
    class AsideItem(val content: String) : ListItem {
        /**
         * Uses the identity hash because AsideItem is not a data class, so two items with equal
         * text get distinct ids.
         */
        override val id: Long
            get() = hashCode().toLong()
    }

    override fun onBindViewHolder(holder: AsideViewHolder, item: AsideItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AsideViewHolder {
        val view = inflater.inflate(
            R.layout.guide_newbie_aside_list_item,
            parent,
            false
        )
        return AsideViewHolder(view)
    }

    class AsideViewHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * The binding gets the hosting activity as its lifecycle owner and this holder as a
         * variable for layout expressions.
         */
        private val binding = GuideNewbieAsideListItemBinding.bind(view).apply {
            lifecycleOwner = view.findActivity()
            this.viewHolder = this@AsideViewHolder
        }

        fun bind(item: AsideItem) {
            binding.item = item
            // Applies the new item at once rather than on the next frame, so a reused row shows no
            // stale text.
            binding.executePendingBindings()
        }
    }
}
