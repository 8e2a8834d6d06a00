/*
 * Lists NPCs in data-bound item views and reports clicks through a callback. Each NpcConnectItem
 * works out its hidden flag and status label from its NpcBean once, when it is built. Each view
 * holder registers itself as its layout's handler, and its click callback fires only for hidden
 * items.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.databinding.UgcConnectNpcItemBinding
import com.garsaren.glow.common.bean.npc.NpcBean

class NpcConnectAdapter(
    private val onClickNpc: (npc: NpcBean) -> Unit,
) : BaseListAdapter<NpcConnectAdapter.NpcConnectItem, NpcConnectAdapter.NpcViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NpcViewHolder {
        return NpcViewHolder(inflater.inflate(R.layout.ugc_connect_npc_item, parent, false), onClickNpc)
    }

    override fun onBindViewHolder(holder: NpcViewHolder, item: NpcConnectItem) {
        holder.bind(item)
    }

    class NpcViewHolder(
        view: View,
        private val onClickNpc: (npc: NpcBean) -> Unit,
    ) : RecyclerView.ViewHolder(view) {

        private val binding = UgcConnectNpcItemBinding.bind(view)

        init {
            binding.lifecycleOwner = view.findActivity()
            binding.handler = this
        }

        fun bind(item: NpcConnectItem) {
            binding.item = item
            binding.executePendingBindings()
        }

        fun notifyClick() {
            // Nothing happens when no item is bound yet or when the item is bound to a topic.
            binding.item?.takeIf { it.isHidden }?.apply {
                onClickNpc.invoke(this.npcBean)
            }
        }
    }

    class NpcConnectItem(val npcBean: NpcBean) : Identifiable {

        /**
         * A null bindSpecifiedTopic counts as false, so the item is hidden.
         */
        val isHidden = !(npcBean.bindSpecifiedTopic ?: false)
        /**
         * A reviewState of 1 takes the reviewing label over any other state. A hidden item whose
         * permission is granted gets a null label.
         */
        val statusText = when {
            npcBean.reviewState == 1 -> ContextUtils.getString(R.string.reviewing)
            isHidden -> {
                if (!npcBean.isPermissionGranted()) {
                    ContextUtils.getString(R.string.is_private)
                } else {
                    null
                }
            }
            else -> ContextUtils.getString(R.string.connected)
        }
        val selectedState: MutableLiveData<Boolean> = MutableLiveData(false)

        /**
         * The item's identity is its NPC group id.
         */
        override val id: Long
            get() = npcBean.npcGroupId
    }
}
