/*
 * Shows PreferTagBean tags in a RecyclerView through BaseListAdapter. Each TagItem wraps one bean
 * and exposes its id, its name and a selected LiveData. Each TagViewHolder shows an item through
 * data binding and passes it to onClick when the layout calls handleClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.user.impl.R
import com.garsaren.glow.common.bean.user.PreferTagBean

class PreferTagAdapter(
    val onClick: (TagItem) -> Unit
) : BaseListAdapter<PreferTagAdapter.TagItem, PreferTagAdapter.TagViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TagViewHolder {
        return TagViewHolder(inflater.inflate(R.layout.user_tag_edit_item, parent, false), onClick)
    }

    override fun onBindViewHolder(holder: TagViewHolder, item: TagItem) {
        holder.bind(item)
    }

    class TagItem(
        val bean: PreferTagBean,
        val enableDelete: Boolean = false
    ) : Identifiable {

        override val id: Long
            get() = bean.id
        val name: String = bean.name
        /**
         * Starts false; the binding can observe its changes because the holder sets a lifecycle
         * owner.
         */
        val selected = MutableLiveData(false)
    }

    class TagViewHolder(
        view: View,
        val onClick: (TagItem) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        val binding: UserTagEditItemBinding = UserTagEditItemBinding.bind(view)

        init {
            binding.handler = this
            // Without a lifecycle owner the layout would not observe LiveData such as selected.
            binding.lifecycleOwner = view.findActivity()
        }

        fun bind(item: TagItem) {
            binding.model = item
            binding.executePendingBindings()
        }

        fun handleClick() {
            // Clicks that come before the first bind are dropped, because the model is still null.
            val model = binding.model ?: return
            onClick(model)
        }
    }
}
