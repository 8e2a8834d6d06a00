/*
 * Shows NPC items from an NpcListDataSource view model and opens the multi-message memory page
 * when one is tapped. The base fragment takes the layout, view model, skeleton, empty state and
 * binding from the overrides here. setupAdapter routes each item's click to goToMultiSelectPage,
 * which may check quest state on the IO dispatcher before calling the router and dismissing a
 * hosting dialog.
 */
package unnamed

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.business.conversation.impl.databinding.ConversationMemoryRecordBinding
import com.garsaren.glow.common.bean.memory.MultiMessageEventParam
import com.garsaren.glow.common.bean.memory.MultiMessageParam
import com.garsaren.glow.common.bean.npc.NpcBaseBean
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.view.ListSkeletonView
import com.garsaren.glow.common.util.safeDismiss
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.drakeet.multitype.MultiTypeAdapter

class MemoryRecordListFragment : BaseFragment() {

    companion object {
        const val TAG = "MemoryRecordListFragment"
    }

    override val layoutId = R.layout.conversation_memory_record_list_fragment

    private val npcListViewModel: NpcListDataSource by viewModels()

    /**
     * Returns the fragment-scoped instance, so the base class and the binding see the same view
     * model.
     */
    override val viewModel: NpcListDataSource get() {
        return npcListViewModel
    }

    /**
     * Created with this fragment and handed to each item binder.
     */
    private val impressionManager: ImpressionManager = ImpressionManager(this)

    // Group ids that are checked before the multi-select page is opened
    private val ids = listOf(1L, 2L)


    override val skeletonView: ListSkeletonView? get() {
        return listSkeletonView
    }

    /**
     * Null if there is no context at first read; lazy keeps that null, so later reads do not
     * retry.
     */
    private val listSkeletonView: ListSkeletonView? by lazy {
        context?.let {
            ListSkeletonView.create(
                it,
                DensityUtils.dpToPxRounded(88f),
                DensityUtils.dpToPxRounded(8f)
            ).also { view ->
                val padding = DensityUtils.dpToPxRounded(12f)
                view.setPadding(padding, 0, padding, 0)
            }
        }
    }

    override val emptyState: BaseItemAdapter get() {
        return emptyStateAdapter
    }

    private val emptyStateAdapter by lazy { BaseItemAdapter(R.layout.conversation_memory_record_empty) }

    override fun createBinding(view: View): ViewBinding {
        return ConversationMemoryRecordBinding.bind(view).apply {
            fragment = this@MemoryRecordListFragment
            // The view lifecycle owner stops layout LiveData updates when the view is destroyed,
            // not only when the fragment is.
            lifecycleOwner = this@MemoryRecordListFragment.viewLifecycleOwner
            viewModel = this@MemoryRecordListFragment.viewModel
        }
    }

    override fun setupAdapter(adapter: MultiTypeAdapter) {
        // super runs first, so anything the base class registers stays in place.
        super.setupAdapter(adapter)
        adapter.register(
            NpcItemViewModel.ItemState::class.java,
            NpcItemViewModel(::goToMultiSelectPage, impressionManager)
        )
    }

    private fun goToMultiSelectPage(bean: NpcBaseBean) {
        // Runs on the main dispatcher and is cancelled with the fragment's lifecycle scope.
        lifecycleScope.launch(mainDispatcher()) {
            bean.apply {
                // Only NPCs whose group id is in ids get the quest-state check. For group id 3,
                // the code goes straight to the router.
                if (ids.contains(bean.getNpcGroupId())) {
                    val result = withContext(ioDispatcher()) {
                        ConversationRepository.getQuestState(bean.toNpcBean())
                    } ?: return@launch
                    // A null quest state, or a count for which isCountZero is false, ends here
                    // silently with no toast.
                    if (!result.count.isCountZero()) return@launch
                    // Type 1 is the only stop that tells the user why nothing opened.
                    if (result.type == 1) {
                        MainThreadRunner.toastResource(R.string.create_memory_for_story_error)
                        return@launch
                    }
                }
                // The router is looked up by class. The param passes the NPC, its half-body avatar
                // URL and three event labels.
                ServiceLocator.getFirst(MemoryRouter::class.java)
                    .showMultiMessage(
                        requireContext(),
                        MultiMessageParam(
                            ConversationCreateType.CREATE_STUFF,
                            bean,
                            bean.getAvatarHalfBodyUrl(),
                            false,
                            eventParam = MultiMessageEventParam(
                                "home_page_memory_album_create",
                                "home_page",
                                "home_discovery_memory_album_tab"
                            )
                        )
                    )

                //点击跳转新的页面，需要关闭弹窗
                (parentFragment as? BaseDialogFragment)?.safeDismiss()
            }
        }
    }

}
