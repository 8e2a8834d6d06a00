package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garsaren.glow.business.topic.impl.R

class NpcTopicEmptyAdapter : BaseItemAdapter(R.layout.my_npc_topic_list_empty) {

    override fun onBindViewHolder(holder: BaseItemAdapter.ItemViewHolder, item: BaseItemAdapter.AdapterItem) {
    }

    /**
     * The empty-state text and the hidden connect button are fixed when the holder is created, so
     * onBindViewHolder has nothing per item to set.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseItemAdapter.ItemViewHolder {
        return super.onCreateViewHolder(inflater, parent).apply {
            itemView.findViewById<TextView>(R.id.npcTopicEmptyTv)
                .setText(R.string.my_npc_has_no_connected_topic)
            itemView.findViewById<View>(R.id.npcTopicConnectTv).visibility = View.GONE
        }
    }
}
