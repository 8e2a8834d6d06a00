/*
 * Shows an NPC's achievements and quest chat entries in one list. The NPC comes from the fragment
 * arguments and goes to the view model. The view model loads its data when the view is created.
 * Analytics events are sent on every resume and pause. The binding gets the view model, the
 * fragment and the view lifecycle for its expressions.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.ui.activity.BaseActivity
import com.garsaren.glow.common.util.AppFrontBackHelper
import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.onResume
import com.garsaren.glow.common.util.runOnceOnResume
import com.drakeet.multitype.MultiTypeAdapter

class NpcAchievementFragment : BaseScreenFragment() {

    companion object {
        /**
         * The bean is stored under "NPC_BEAN", which the viewModel factory reads back with !!, so
         * this fragment must be created through newInstance.
         */
        fun newInstance(npcBean: NpcBean) = NpcAchievementFragment().apply {
            arguments = Bundle().apply { putParcelable("NPC_BEAN", npcBean) }
        }
    }

    override val layoutId: Int = R.layout.npc_achievement_fragment

    /**
     * The factory runs only on first access, so the arguments must be set by then.
     */
    override val viewModel by viewModels<NpcAchievementViewModel> {
        NpcAchievementViewModel.NpcAchievementViewModelFactory(requireArguments().getParcelable<NpcBean>("NPC_BEAN")!!)
    }

    val adapter by lazy {
        // Tapping a chat item opens chat with that NPC in quest mode in lifecycleScope, tagged as
        // the npc_card entrance of the quest tab.
        val chatItemMap = { npcBean: NpcBean ->
            lifecycleScope.goToChatWithNpc(
                    npcBean,
                    startQuestMode = true,
                    entrance = "npc_card",
                    eventPage = "npc_detail_page",
                    tab = "npc_detail_quest"
            ) {
                // This finishes the screen. If the previous activity is a BaseActivity, it then
                // tells there once, on that activity's next resume, that the NPC is gone; otherwise
                // it stops here.
                activity?.finish()
                ((AppFrontBackHelper.instance.getPreviousActivity() as? BaseActivity)
                        ?: return@goToChatWithNpc).runOnceOnResume { toast(R.string.cannot_find_npc) }
            }
        }

        MultiTypeAdapter().apply {
            // Stable ids let the list keep item views apart across updates.
            setHasStableIds(true)
            // Each item class is bound to its own binder; an item of a class that isn't registered
            // here has no binder in this adapter.
            register(NpcChatAdapter.NpcChatItem::class.java, NpcChatAdapter(chatItemMap))
            register(AchievementItemBinder.AchievementItem::class.java, AchievementItemBinder())
        }
    }

    override fun onViewCreated2(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated2(view, savedInstanceState)

        viewModel.loadAchievement()

        // A page_view event is sent on each resume, not just the first one.
        onResume {
            AnalyticsEvent(
                    "page_view",
                    mapOf(
                            "type" to "page_view",
                            "event_page" to "npc_detail_page",
                            "tab" to "npc_detail_quest",
                            "npc_id" to viewModel.npcBean.npcGroupId
                    )
            ).send()
        }
        // The duration is measured from getStartTime() to now; for example, a start time 4000 ms
        // ago gives a duration of 4000.
        onPause {
            AnalyticsEvent(
                    "page_duration",
                    mapOf(
                            "type" to "page_view",
                            "event_page" to "npc_detail_page",
                            "tab" to "npc_detail_quest",
                            "duration" to (System.currentTimeMillis() - getStartTime()),
                            "npc_id" to viewModel.npcBean.npcGroupId
                    )
            ).send()
        }
    }

    /**
     * The cast holds because bindView always builds an NpcAchievementBinding.
     */
    override val viewBinding: NpcAchievementBinding get() = super.viewBinding as NpcAchievementBinding

    override fun bindView(view: View): ViewBinding = NpcAchievementBinding.bind(view).apply {
        this.viewModel = this@NpcAchievementFragment.viewModel
        this.fragment = this@NpcAchievementFragment
        // The view lifecycle ties binding updates to the view, which can be destroyed before the
        // fragment is.
        this.lifecycleOwner = viewLifecycleOwner
    }
}
