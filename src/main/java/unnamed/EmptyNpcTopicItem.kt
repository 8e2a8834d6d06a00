/*
 * Renders a fixed empty-state layout for a list; its only behavior is forwarding taps on the
 * connect view to the supplied callback.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garsaren.glow.business.topic.impl.R

/**
 * 我的 NPC 空态
 */
class EmptyNpcTopicItem(
  val onClick: () -> Unit
): BaseItemAdapter(R.layout.my_npc_topic_list_empty) {

  override fun onCreateViewHolder(
    inflater: LayoutInflater, parent: ViewGroup
  ): BaseItemAdapter.ItemViewHolder {
    return super.onCreateViewHolder(inflater, parent).apply {
      itemView.findViewById<View>(R.id.npcTopicConnectTv).setOnClickListener {
        onClick()
      }
    }
  }

  /**
   * Left empty because the layout shows no per-item data to bind.
   */
  override fun onBindViewHolder(holder: BaseItemAdapter.ItemViewHolder, item: BaseItemAdapter.AdapterItem) { }
}
