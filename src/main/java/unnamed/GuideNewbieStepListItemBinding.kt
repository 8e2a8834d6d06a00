package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.guide.impl.R
import com.garsaren.glow.business.guide.impl.newbie.view.NewbieAiMessageBubble

/**
 * Row of guide_newbie_step_list_item (one NPC step of the newbie guide). [executePendingBindings]
 * shows [item]: avatar, name, bubbles, the loading mark of loading steps and the answer buttons
 * of switch steps; the buttons follow the item's switchLiveData through [lifecycleOwner] (enabled
 * while it is null, the picked one selected) and report taps to [viewHolder].
 */
class GuideNewbieStepListItemBinding private constructor(
    private val rootView: LinearLayout,
    val avatarIv: ImageView,
    val nameTv: TextView,
    val bubbleView: NewbieAiMessageBubble,
    val loadingView: ProgressBar,
    val switchLyt: LinearLayout,
    val switchSkipBtn: TextView,
    val switchContinueBtn: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    /** Owner of the observation of the item's switch state; without one the buttons show the state at bind time only. */
    var lifecycleOwner: LifecycleOwner? = null

    /** The holder using this binding; receives the answer taps. */
    var viewHolder: GuideNewbieStepAdapter.StepViewHolder? = null

    /** The step to show on the next [executePendingBindings]. */
    var item: GuideNewbieStepAdapter.GuideStepItem? = null

    private var observedItem: GuideNewbieStepAdapter.GuideStepItem? = null

    private val switchObserver = Observer<Boolean?> { picked -> showSwitch(picked) }

    init {
        switchSkipBtn.setOnClickListener { viewHolder?.onSwitchClicked(true, switchSkipBtn.text) }
        switchContinueBtn.setOnClickListener { viewHolder?.onSwitchClicked(false, switchContinueBtn.text) }
    }

    /** Shows [item] now and moves the switch observation to it. */
    fun executePendingBindings() {
        val current = item
        observedItem?.switchLiveData?.removeObserver(switchObserver)
        observedItem = null
        if (current == null) {
            nameTv.text = ""
            bubbleView.setBubbles(emptyList())
            loadingView.isVisible = false
            switchLyt.isVisible = false
            return
        }
        avatarIv.loadImage(current.npcPortrait, circleCrop = true)
        nameTv.text = current.npcName
        bubbleView.setBubbles(current.step.bubbles)
        loadingView.isVisible = current.step.isLoading
        switchLyt.isVisible = current.step.isWaitingUserEditSwitch
        showSwitch(current.switchLiveData.value)
        lifecycleOwner?.let { owner ->
            current.switchLiveData.observe(owner, switchObserver)
            observedItem = current
        }
    }

    private fun showSwitch(picked: Boolean?) {
        switchSkipBtn.isEnabled = picked == null
        switchContinueBtn.isEnabled = picked == null
        switchSkipBtn.isSelected = picked == true
        switchContinueBtn.isSelected = picked == false
    }

    companion object {
        /** Binds a row inflated from guide_newbie_step_list_item. */
        @JvmStatic
        fun bind(view: View): GuideNewbieStepListItemBinding = GuideNewbieStepListItemBinding(
            view as LinearLayout,
            view.findViewById(R.id.guideStepAvatarIv),
            view.findViewById(R.id.guideStepNameTv),
            view.findViewById(R.id.guideStepBubbleView),
            view.findViewById(R.id.guideStepLoadingView),
            view.findViewById(R.id.guideStepSwitchLyt),
            view.findViewById(R.id.guideStepSwitchSkipBtn),
            view.findViewById(R.id.guideStepSwitchContinueBtn),
        )
    }
}
