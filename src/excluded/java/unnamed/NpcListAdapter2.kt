/*
 * Shows NpcBean entries in a RecyclerView through BaseListAdapter, with each NpcViewHolder using
 * data binding to show one NpcItem and passing clicks to onItemClick. Each NpcItem works out two
 * LiveData flags. One is whether its npcGroupId equals the id from
 * SelectedNpcState.selectedNpcId(), and the other is a badge flag. A MediatorLiveData joins the
 * two into one SelectionState for the layout. Name validity and avatar validity are read once from
 * infoValid when the item is built.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.bean.npc.NpcBean

class NpcListAdapter2(
    private val onItemClick: (NpcItem) -> Unit
) : BaseListAdapter<NpcListAdapter2.NpcItem, NpcListAdapter2.NpcViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NpcViewHolder {
        return NpcViewHolder(inflater.inflate(R.layout.conversation_tab_npc_list_item, parent, false), onItemClick)
    }

    override fun onBindViewHolder(holder: NpcViewHolder, item: NpcItem) {
        holder.bind(item)
    }

    class NpcViewHolder(view: View, val onItemClick: (NpcItem) -> Unit) : RecyclerView.ViewHolder(view) {
        private val binding = ConversationTabNpcListItemBinding.bind(view)

        init {
            // Setting a lifecycle owner lets the binding observe LiveData fields such as state and
            // selected; without it those expressions would not update on later changes.
            binding.setLifecycleOwner(view.findActivity())
            binding.setHandler(this)
        }

        fun bind(item: NpcItem) {
            binding.model = item
            // Applies the new model at once, so a reused holder does not briefly show the item it
            // held before.
            binding.executePendingBindings()
        }

        fun handleClick() {
            // A click that arrives before any item is bound is ignored, because the model is still
            // null.
            val item = binding.model ?: return
            onItemClick.invoke(item)
        }
    }

    class NpcItem(npcBean: NpcBean) : Identifiable {
        /**
         * The id is the same npcGroupId that selected compares against, so list identity and
         * selection use one key.
         */
        override val id: Long
            get() = npc.npcGroupId
        val npc = npcBean

        val name = npcBean.portrait
        val subtitle = npcBean.name.truncateText(8)

        /**
         * A null selected id means nothing is selected, so the result is false; for example, with
         * selected id 5, the item with npcGroupId 5 maps to true and one with 7 maps to false.
         */
        val selected = SelectedNpcState.selectedNpcId().map {
            if (it != null) {
                return@map it == npc.npcGroupId
            } else {
                return@map false
            }
        }
        /**
         * Starts false, so until it is set true the state can only be SELECTED or IDLE.
         */
        val badge = MutableLiveData(false)
        /**
         * Merges selection and badge into one state. Selection takes priority, so BADGE is shown
         * only while the item is not selected.
         */
        val state = MediatorLiveData<SelectionState>().apply {
            addSource(selected, SelectedObserver(this, this@NpcItem))
            addSource(badge, BadgeObserver(this, this@NpcItem))
        }

        val valid: Boolean
        val textColor: Int

        init {
            val infoValid = npcBean.infoValid
            // A missing infoValid or isAvatarValid counts as valid.
            valid = infoValid?.isAvatarValid ?: true
            // The dimmed white_60 colour is used only when isNameValid is explicitly false; a null
            // infoValid or a null flag gives the normal colour.
            textColor = if (infoValid?.isNameValid == false) {
                ContextUtils.getColor(R.color.white_60)
            } else {
                ContextUtils.getColor(R.color.conversation_text_color2)
            }
        }

        /**
         * Runs when the selection changes: it takes the new selection value and reads the badge's
         * current value from the item.
         */
        private class SelectedObserver(
            private val data: MediatorLiveData<SelectionState>,
            private val item: NpcItem
        ) : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                updateState(value)
            }

            private fun updateState(b1: Boolean) {
                data.value = if (b1) {
                    SelectionState.SELECTED
                } else {
                    // A null badge value counts as false and gives IDLE.
                    if (item.badge.value == true) {
                        SelectionState.BADGE
                    } else {
                        SelectionState.IDLE
                    }
                }
            }
        }

        /**
         * Follows the same rule as SelectedObserver but with the inputs swapped; for example,
         * selected false and badge true gives BADGE, while a null selected value counts as
         * unselected.
         */
        private class BadgeObserver(
            private val data: MediatorLiveData<SelectionState>,
            private val item: NpcItem
        ) : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                updateState(value)
            }

            private fun updateState(b1: Boolean) {
                // While selected the state stays SELECTED; the badge shows only when unselected.
                data.value = if (item.selected.value == true) {
                    SelectionState.SELECTED
                } else {
                    if (b1) {
                        SelectionState.BADGE
                    } else {
                        SelectionState.IDLE
                    }
                }
            }
        }

    }
}
