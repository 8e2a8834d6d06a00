package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.guide.impl.R
import com.garsaren.glow.common.content.NewbieGuideStep

/**
 * Rows of the newbie guide's NPC steps: the guide NPC's avatar and name over the step's bubbles,
 * a loading mark on loading steps, and on a switch step (NewbieGuideStep.isWaitingUserEditSwitch)
 * two answer buttons. A tap on an answer calls [onSwitch] with the item and true for "skip",
 * false for "continue".
 */
class GuideNewbieStepAdapter(
    private val onSwitch: (item: GuideStepItem, selected: Boolean) -> Unit
) : BaseListAdapter<GuideNewbieStepAdapter.GuideStepItem, GuideNewbieStepAdapter.StepViewHolder>() {

    /**
     * One step of the guide, said by the guide NPC ([npcName], avatar [npcPortrait]). [indexKey]
     * is the step's index in the guide and serves as the stable id.
     */
    class GuideStepItem(
        val step: NewbieGuideStep,
        val npcPortrait: String,
        val npcName: String,
        val indexKey: Int,
    ) : Identifiable {
        override val id: Long
            get() = indexKey.toLong()

        /** The text of the answer picked on a switch step; null while unanswered. */
        val nameLiveData = MutableLiveData<String?>(null)

        /** The answer picked on a switch step (true = skip); null while unanswered, which enables the buttons. */
        val switchLiveData = MutableLiveData<Boolean?>(null)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StepViewHolder {
        val view = inflater.inflate(R.layout.guide_newbie_step_list_item, parent, false)
        return StepViewHolder(view, onSwitch)
    }

    override fun onBindViewHolder(holder: StepViewHolder, item: GuideStepItem) {
        holder.bind(item)
    }

    class StepViewHolder(
        view: View,
        private val onSwitch: (GuideStepItem, Boolean) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        private val binding = GuideNewbieStepListItemBinding.bind(view).apply {
            // The switch buttons follow the item's LiveData while the activity lives.
            lifecycleOwner = view.findActivity()
            viewHolder = this@StepViewHolder
        }

        fun bind(item: GuideStepItem) {
            binding.item = item
            // Applied at once so a recycled row never shows the previous step.
            binding.executePendingBindings()
        }

        /**
         * An answer tap on the bound switch step. Only the first answer counts until the item is
         * reset (its switchLiveData set back to null).
         */
        fun onSwitchClicked(selected: Boolean, label: CharSequence) {
            val item = binding.item ?: return
            if (!item.step.isWaitingUserEditSwitch || item.switchLiveData.value != null) return
            item.switchLiveData.value = selected
            item.nameLiveData.value = label.toString()
            onSwitch(item, selected)
        }
    }
}
