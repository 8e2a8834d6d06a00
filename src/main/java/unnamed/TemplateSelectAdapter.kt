/*
 * Shows NPC portrait templates in a RecyclerView. Each TemplateItem wraps a NpcPortraitFilter,
 * exposing its url, name and prompt plus a selected flag as LiveData. The view holder binds the
 * item into a data-binding layout with itself as handler, and it forwards avatar loading and
 * selection to the callbacks given to the adapter. Every bind also reports its item through
 * templateBindCallback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.ugc.impl.R

class TemplateSelectAdapter(
    private val templateSelectCallback: ItemListener?,
    private val templatePreviewCallback: (ImageView, String) -> Unit,
    private val templateBindCallback: (TemplateSelectAdapter.TemplateItem) -> Unit,
) : BaseListAdapter<TemplateSelectAdapter.TemplateItem, TemplateSelectAdapter.TemplateViewHolder>() {

    override fun onBindViewHolder(holder: TemplateViewHolder, item: TemplateItem) {
        AppLogger.log("ugc_dev") { "onBindViewHolder: $item" }
        holder.bind(item)
        // Runs after the holder is bound, on every bind including rebinds while scrolling, so the
        // same item can be reported many times.
        templateBindCallback(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TemplateViewHolder {
        val root = inflater.inflate(R.layout.ugc_avatar_template_item, parent, false)
        return TemplateViewHolder(root, templateSelectCallback, templatePreviewCallback)
    }

    class TemplateItem(val bean: NpcPortraitFilter) : ListItem {

        val selectedState = MutableLiveData(false)

        val avatarUrl = bean.url

        val title = bean.name

        val subtitle = bean.prompt

        /**
         * TemplateItem does not override hashCode, so the id follows object identity: a new
         * TemplateItem for the same bean counts as a different entry.
         */
        override val id: Long get() = hashCode().toLong()
    }

    class TemplateViewHolder(
        view: View,
        private val templateSelectCallback: ItemListener?,
        private val templatePreviewCallback: (ImageView, String) -> Unit,
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Null until the first bind, so loadAvatar and select do nothing before then.
         */
        var item: TemplateItem? = null

        /**
         * The handler lets the layout reach this holder's methods, and using the activity as
         * lifecycle owner lets bound LiveData such as selectedState refresh the row.
         */
        val binding = UgcAvatarTemplateItemBinding.bind(view).apply {
            handler = this@TemplateViewHolder
            lifecycleOwner = view.findActivity()
            executePendingBindings()
        }

        fun bind(item: TemplateItem) {
            this.item = item
            binding.item = item
            // Applies the new item at once, so a recycled row does not keep showing its previous
            // item.
            binding.executePendingBindings()
        }

        fun loadAvatar() {
            item?.avatarUrl?.let {
                // Only URLs that pass isValidUrl reach the preview callback; for any other URL the
                // image view is left untouched.
                if (it.isValidUrl()) {
                    templatePreviewCallback(binding.avatarTemplateIv, it)
                }
            }
        }

        fun select() {
            // Selection is reported only when both a callback and a bound item exist.
            templateSelectCallback?.let { callback ->
                item?.let { callback.onItemChosen(it) }
            }
        }
    }
}
