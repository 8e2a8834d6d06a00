/*
 * Shows a bottom sheet listing topics for one NPC, built by show from an NpcBean and a night-mode
 * flag passed as arguments. The view model is created from that NpcBean, and the lazily built
 * adapter routes item clicks and load-more taps to it. The create-topic row opens the UGC topic
 * page and then closes the sheet. Each time the view is created, a view analytics event is sent.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.topic.impl.R
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.api.bean.UgcNpc
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.util.safeDismiss
import com.drakeet.multitype.MultiTypeAdapter

class TopicConnectBottomSheetFragment : CommonBottomSheetDialogFragment() {
    override val layoutId: Int = R.layout.topic_connect_bottom_sheet_fragment

    /**
     * The !! throws if the sheet was created without ARG_NPC_BEAN, so open it through show, which
     * always sets it.
     */
    override val viewModel: TopicConnectViewModel by viewModels {
        TopicConnectViewModel.TopicConnectViewModelFactory(
            arguments?.getParcelable<NpcBean>(ARG_NPC_BEAN)!!
        )
    }

    // The sheet peeks at 60% of the screen height.
    override fun getPeekHeight(): Int = run {
        (getScreenHeight(requireContext()) * 0.6f).toInt()
    }

    /**
     * Skipping the collapsed state and disabling dragging keep the sheet fixed at its opened
     * height.
     */
    override fun isSkipCollapsed(): Boolean
        = true

    override fun isDraggable(): Boolean
        = false

    override val binding: TopicConnectBottomSheetFragmentBinding get() {
        return super.binding as TopicConnectBottomSheetFragmentBinding
    }

    /**
     * Defaults to false when arguments are missing; the adapter and bindView both read it.
     */
    private val nightMode: Boolean by lazy {
        arguments?.getBoolean(ARG_NIGHT_MODE) ?: false
    }

    /**
     * Each row type gets its own binder, all given the same nightMode; being lazy, this reads
     * arguments and viewModel only on first use.
     */
    val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter().apply {
            // With stable ids, rows are matched by id across updates.
            setHasStableIds(true)
            register(
                TopicLoader.Item::class.java,
                TopicLoader(onActionClicked = ::onCreateTopicClick, nightMode = nightMode)
            )
            register(
                SectionHeaderItem.Item::class.java,
                SectionHeaderItem(nightMode = nightMode)
            )
            register(
                EmptyItem.Item::class.java,
                EmptyItem(nightMode = nightMode, clickListener = viewModel::onLoadMore)
            )
            register(
                TopicItemViewHolderData.Item::class.java,
                TopicItemViewHolderData(
                    onItemClicked = viewModel::onItemSelected,
                    nightMode = nightMode
                )
            )
        }
    }

    /**
     * Builds the NPC for the topic page from the view model's NpcBean, using its npcGroupId as the
     * id.
     */
    private fun onCreateTopicClick() {
        ServiceLocator.getFirst<UgcNavigator>().launchUgcTopicPage(
            context = context,
            type = TopicType.LinkTopic,
            npc = UgcNpc(
                npcId = viewModel.npcBean.npcGroupId,
                name = viewModel.npcBean.name,
                portrait = viewModel.npcBean.portrait
            ),
            eventParams = UgcEventParams(
                entrance = "relate_topic_popover_create",
                eventPage = "home_page"
            )
        )
        // Closes the sheet once the topic page has been launched.
        dismissSheet()
    }

    fun dismissSheet() {
        safeDismiss()
    }

    /**
     * Binds the view model and fragment into the layout and ties observation to the view
     * lifecycle, so data-bound views update only while the view exists.
     */
    override fun bindView(view: View): ViewBinding {
        return TopicConnectBottomSheetFragmentBinding.bind(view).apply {
            viewModel = this@TopicConnectBottomSheetFragment.viewModel
            fragment = this@TopicConnectBottomSheetFragment
            lifecycleOwner = viewLifecycleOwner
            // Removing the item animator stops change animations on list updates.
            recyclerView.itemAnimator = null
            // Night styling is applied only when requested; otherwise the layout keeps its default
            // look.
            if (nightMode) {
                root.applyNightMode(true)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so recreating the view sends the event again.
        AnalyticsEvent(
            "topic_relate_popover_view",
            mapOf(
                "event_page" to "home_page",
                "type" to "element_click",
                "npc_id" to viewModel.npcBean.npcGroupId
            )
        ).send()
    }

    companion object {
        const val ARG_NPC_BEAN = "TOPIC_CONNECT_NPC_BEAN"
        const val ARG_NIGHT_MODE = "TOPIC_CONNECT_NIGHT_MODE"
        private const val BOTTOM_SHEET_TAG = "TOPIC_CONNECT_BOTTOM_SHEET_FRAGMENT"

        /**
         * Creates a fresh sheet with both arguments and shows it under a fixed tag.
         */
        fun show(
            fragmentManager: FragmentManager,
            npcBean: NpcBean,
            nightMode: Boolean
        ) {
            TopicConnectBottomSheetFragment().apply {
                arguments = bundleOf(
                    ARG_NPC_BEAN to npcBean,
                    ARG_NIGHT_MODE to nightMode
                )
            }.show(fragmentManager, BOTTOM_SHEET_TAG)
        }
    }
}
