/*
 * Supplies a list row that triggers loading. Each LoadMarkerItem carries a loadOldest flag,
 * onCreateViewHolder hands the adapter's single onLoadMore callback to every ViewHolder, and
 * binding a holder passes that flag to the callback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.impr.ImpressionManager

class LoadMarker(
    private val onLoadMore: (Boolean) -> Unit,
    impressionManager: ImpressionManager,
) : ImpressionAdapter<LoadMarker.LoadMarkerItem, LoadMarker.ViewHolder>(impressionManager) {

    class LoadMarkerItem(
        val loadOldest: Boolean,
    ) : ListItem, ImpressionItem by ExposureTracker("ai_dialog_content_view") {

        /**
         * The id comes from the class name's hash, so all instances share one id whatever their
         * loadOldest value.
         */
        override val id: Long get() = this.javaClass.name.hashCode().toLong()

        override fun isLoading(): Boolean = true
    }
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(R.layout.conversation_load_oldest_message_item, parent, false),
            onLoadMore
        )
    }

    class ViewHolder(
        itemView: View,
        private val onLoadMore: (Boolean) -> Unit,
    ) : ImpressionAdapter.ImpressionViewHolder<LoadMarkerItem>(itemView) {

        override fun onBindItem(item: LoadMarkerItem) {
            Logger.e("ConversationViewModel") { "LoadMoreMessageItemBinder onBind" }

            // Loading is requested by the bind itself, not by a click, so each bind of a marker
            // calls onLoadMore again.
            onLoadMore(item.loadOldest)
        }
    }

}
