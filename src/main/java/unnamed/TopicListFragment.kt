/*
 * Shows a list of topic cards and banners in a RecyclerView, set up through the argument bundle
 * that create writes and that the view model factory and createBinding read back. Flags from that
 * bundle, held by the view model, pick the empty state, whether skeletons show, and what tapping a
 * topic does. On an NPC topic list a tap opens an NPC conversation in a coroutine; otherwise it
 * opens the comment dialog. The overflow menu offers only reporting for topics on other lists, and
 * linking or deletion on the user's own list. Page views and durations are logged on resume and
 * pause, and a pending refresh is run on resume.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.topic.api.TopicCommentEventParam
import com.garsaren.glow.business.topic.impl.R
import com.garsaren.glow.business.topic.impl.databinding.TopicListFragmentBinding
import com.garsaren.glow.business.ugc.api.bean.UgcEventParams
import com.garsaren.glow.business.ugc.api.bean.UgcTopic
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.view.ListSkeletonView
import com.garsaren.glow.common.util.onPause
import com.garsaren.glow.common.util.onResume
import com.garsaren.glow.conversation.api.ConversationItem
import com.garsaren.glow.conversation.api.ConversationTopic
import com.garsaren.glow.conversation.api.EventParam
import kotlinx.coroutines.launch
import com.drakeet.multitype.MultiTypeAdapter

class TopicListFragment : BaseFragment(), ItemPopup {
    /**
     * The factory reads five values from the bundle, so requireArguments throws if the fragment
     * was built without create's bundle. The view model lives in this fragment's own store.
     */
    override val viewModel: TopicListViewModel by createViewModelLazy(
        viewModelClass = TopicListViewModel::class,
        storeProducer = { viewModelStore },
        factoryProducer = {
            val args = requireArguments()
            TopicListViewModel.TopicListViewModelFactory(
                args.getBoolean(ARG_IS_HOT_TOPIC_LIST),
                args.getBoolean(ARG_IS_MY_TOPIC_LIST),
                args.getBoolean(ARG_IS_NPC_TOPIC_LIST),
                args.getBoolean(ARG_IS_MY_NPC),
                args.getLong(ARG_NPC_ID)
            )
        }
    )

    /**
     * Popup helper that showItemsPopup forwards to, serving both the report menu and the own-topic
     * menu.
     */
    private val actionSheet = ItemPopupHelper()

    override val layoutId: Int
        get() = R.layout.topic_list_fragment

    /**
     * Chosen once, lazily. The own-NPC check comes first, so an own NPC list gets the item whose
     * action opens the NPC card instead of the plain NPC empty adapter. Later flag changes are not
     * picked up.
     */
    override val emptyState: BaseItemAdapter by lazy {
        when {
            viewModel.isMyNpcTopicList -> EmptyNpcTopicItem {
                showNpcCard()
            }
            viewModel.isNpcTopicList -> {
                NpcTopicEmptyAdapter()
            }
            else -> {
                BaseItemAdapter(
                    text = ContextUtils.getString(R.string.not_have_topic)
                )
            }
        }
    }

    /**
     * Null when no context is attached. Horizontal padding of 16dp is added on both sides after
     * creation.
     */
    override val skeletonView: ListSkeletonView? by lazy {
        context?.let {
            ListSkeletonView.create(
                it,
                DisplayUtils.dpToPxRounded(180f),
                DisplayUtils.dpToPxRounded(12f)
            ).apply {
                val padding = DisplayUtils.dpToPxRounded(16f)
                setPadding(padding, 0, padding, 0)
            }
        }
    }

    /**
     * This cast holds only because createBinding always returns a TopicListFragmentBinding.
     */
    override val binding: TopicListFragmentBinding
        get() = super.binding as TopicListFragmentBinding

    /**
     * Skeleton loading is off for NPC topic lists and on for all other lists.
     */
    override val isSkeletonEnabled: Boolean by lazy {
        !viewModel.isNpcTopicList
    }

    /**
     * A missing key makes getInt return 0, and takeIf drops 0 and negatives. So the default of 0
     * from create keeps the layout's own padding.
     */
    override fun createBinding(view: View): ViewBinding {
        val binding = TopicListFragmentBinding.bind(view)
        arguments?.getInt(ARG_PADDING_TOP)?.takeIf { it > 0 }?.let { view.setPaddingTop(it) }
        arguments?.getInt(ARG_PADDING_BOTTOM)?.takeIf { it > 0 }?.let {
            view.setPaddingBottom(it)
        }
        return binding
    }

    /**
     * Shared by the topic and banner adapters and attached to the RecyclerView in onViewCreated.
     */
    private val impressionManager = ImpressionManager(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Item animations are turned off. The divider drawable is force-unwrapped, so a missing
        // resource throws here.
        recyclerView?.let {
            it.itemAnimator = null
            it.addItemDecoration(
                DividerItemDecoration(it.context, RecyclerView.VERTICAL).apply {
                    setDrawable(ContextUtils.getDrawable(R.drawable.topic_list_dv)!!)
                }
            )
        }

        // Must run after super.onViewCreated, where recyclerView is expected to exist; the !!
        // throws otherwise.
        impressionManager.setRecyclerView(recyclerView!!)

        // Sent on every resume. npc_id is added only when positive, so the default id of 0 never
        // appears.
        onResume {
            AnalyticsEvent(
                name = "page_view",
                params = mutableMapOf<String, Any>(
                    "type" to "page_view",
                    "event_page" to viewModel.pageName,
                    "tab" to viewModel.tabName
                ).apply {
                    val npcId = viewModel.npcId
                    if (npcId > 0) {
                        put("npc_id", npcId)
                    }
                }
            ).send()
        }

        // duration is the current time in milliseconds minus elapsedTime. npc_id follows the same
        // positive-only rule as page_view.
        onPause {
            AnalyticsEvent(
                name = "page_duration",
                params = mutableMapOf<String, Any>(
                    "type" to "page_view",
                    "event_page" to viewModel.pageName,
                    "tab" to viewModel.tabName,
                    "duration" to System.currentTimeMillis() - elapsedTime
                ).apply {
                    val npcId = viewModel.npcId
                    if (npcId > 0) {
                        put("npc_id", npcId)
                    }
                }
            ).send()
        }
    }

    /**
     * Registers three item types. The topic adapter gets four callbacks in order: topic tap, card
     * open, overflow menu and link to NPC.
     */
    override fun setupAdapter(adapter: MultiTypeAdapter) {
        super.setupAdapter(adapter)
        adapter.register(
            TopicListAdapter.TopicItem::class.java,
            TopicListAdapter(
                { topic ->
                    if (viewModel.isNpcTopicList) {
                        //NPC话题点击打开NPC对话
                        lifecycleScope.launch {
                            // Runs in lifecycleScope, so it is cancelled with the fragment. A
                            // missing NPC info, a failed conversion or a missing context each end
                            // the tap with no action.
                            val npcInfo =
                                topic.bean?.npcInformation ?: return@launch
                            val npc = with(NpcUtils) { npcInfo.toNpcBean() } ?: return@launch
                            // The conversation opens seeded with the tapped topic's quest, id,
                            // title and body.
                            ServiceLocator.getFirst<MemoryRouter>().openConversationItem(
                                context = context ?: return@launch,
                                item = ConversationItem(
                                    npcBean = npc,
                                    initTopic = ConversationTopic(
                                        questId = npcInfo.questId,
                                        topicId = topic.bean?.topicMeta?.topicId,
                                        title = topic.bean?.topicMeta?.topicName,
                                        desc = topic.bean?.topicMeta?.topicBody
                                    )
                                ),
                                eventParam = EventParam("topic_card", "npc_detail_page")
                            )
                        }
                    } else {
                        // A topic without meta ends the tap with no action.
                        val item = topic.bean?.topicMeta ?: return@TopicListAdapter
                        val isHotTopic = viewModel.isHotTopicList
                        val isNpcTopic = viewModel.isNpcTopicList
                        // In this branch the topic's own NPC id is used when present, falling back
                        // to the view model's npcId.
                        val npcId = if (viewModel.isNpcTopicList) viewModel.npcId
                        else topic.bean?.npcInformation?.npcId ?: viewModel.npcId
                        // page falls back to an empty string when the argument is missing.
                        TopicCommentDialogFragment.show(
                            this,
                            item,
                            isHotTopic,
                            isNpcTopic,
                            npcId,
                            TopicCommentEventParam(
                                page = requireArguments().getString(ARG_PAGE) ?: "",
                                tab = viewModel.tabName
                            )
                        )
                    }
                },
                { topic ->
                    openTopicCard(topic)
                },
                { topic, view ->
                    if (!topic.isMyTopicList) {
                        // Topics not on the user's own list get only the report menu; a missing
                        // topic id is sent as 0.
                        showReportMenu(topic.bean?.topicMeta?.topicId ?: 0L, topic.eventParams, view)
                    } else {
                        // Own topics get two entries: index 0 links the topic to an NPC, and any
                        // other index value opens the delete confirmation.
                        showItemsPopup(
                            view,
                            listOf(
                                ContextUtils.getString(R.string.link_npc),
                                ContextUtils.getString(R.string.delete_topic)
                            )
                        ) { index ->
                            if (index == 0) {
                                linkTopicToNpc(topic)
                            } else {
                                CommonInfoDoubleButtonDialogFragment.show(
                                    childFragmentManager,
                                    title = ContextUtils.getString(R.string.delete_topic_dialog_title),
                                    subTitle = ContextUtils.getString(R.string.delete_topic_dialog_sub_title),
                                    left = ContextUtils.getString(R.string.think_more),
                                    right = ContextUtils.getString(R.string.make_sure_delete)
                                ) { left ->
                                    if (!left) {
                                        // Deletion runs only when the right-hand confirm button is
                                        // chosen, meaning left is false, and only if the topic has
                                        // meta.
                                        topic.bean?.topicMeta?.let { viewModel.deleteTopic(it.topicId) }
                                    }
                                }
                            }
                        }
                    }
                },
                { itemValue ->
                    linkTopicToNpc(itemValue)
                },
                impressionManager
            )
        )

        // The empty-state row opens the NPC card, just like the own-NPC empty item.
        adapter.register(EmptyStateItem.EmptyStateModel::class.java, EmptyStateItem(isNightMode = isNightModeEnabled) {
            showNpcCard()
        })

        // Banner taps open a topic card as topic cards do. Their menu reports with no topic id and
        // uses the banner's extras as impression params.
        adapter.register(
            TopicBannerAdapter.BannerItem::class.java,
            TopicBannerAdapter(this::openTopicCard, { banner, view ->
                showReportMenu(null, banner.getExtras(), view)
            }, impressionManager)
        )
    }

    /**
     * Looks the NPC up by the view model's npcId and quietly does nothing if the repository has no
     * such NPC.
     */
    private fun showNpcCard() {
        val npcRepository = ServiceLocator.getFirst<NpcRepository3>()
        val npc = npcRepository.getNpcBean(viewModel.npcId) ?: return
        ServiceLocator.getFirst<TopicNavigator>().showNpcTopics(
            childFragmentManager, npc, false
        )
    }

    /**
     * Does nothing on NPC topic lists. Otherwise it opens the NPC chat by the bean's npcId and
     * passes its topicId in the event params.
     */
    private fun openTopicCard(npcBean: NpcDetailBean) {
        if (viewModel.isNpcTopicList) return
        val repository = ServiceLocator.getFirst<NpcRepository3>()
        repository.openNpcChat(
            context = context ?: return,
            npcGroupId = npcBean.npcId,
            eventParam = DetailPageEventParam(
                eventPage = "home_page",
                tab = viewModel.tabName,
                entrance = "topic_card",
                topicId = npcBean.topicId
            )
        )
    }

    /**
     * Copies the topic's id, name and body into a UgcTopic. Event page and tab come from the
     * item's event params, and missing or non-string values become empty strings. requireContext
     * throws if the fragment is detached.
     */
    private fun linkTopicToNpc(topic: TopicListAdapter.TopicItem) {
        val linkTopic = topic.bean?.topicMeta ?: return
        val eventPage = topic.eventParams["event_page"] as? String ?: ""
        val tab = topic.eventParams["tab"] as? String ?: ""
        ServiceLocator.getFirst<UgcNavigator>().launchUgcTopicPage(
            context = requireContext(),
            type = TopicType.LinkNpc,
            topic = UgcTopic(
                topicId = linkTopic.topicId,
                name = linkTopic.topicName,
                body = linkTopic.topicBody,
            ),
            eventParams = UgcEventParams(
                entrance = "topic_card_relate",
                eventPage = eventPage,
                tab = tab,
            )
        )
    }

    /**
     * The popup has a single report entry, so the callback ignores the index. It logs the click,
     * then opens the report link from the app settings in a web page.
     */
    private fun showReportMenu(
        topicId: Long?,
        imprParams: Map<String, Any?>,
        anchor: View
    ) {
        showItemsPopup(
            anchor,
            listOf(ContextUtils.getString(R.string.report))
        ) {
            AnalyticsEvent(
                "topic_report_click",
                mutableMapOf<String, Any>(
                    "topic_id" to (topicId ?: 0L),
                    "entrance" to "topic_card",
                    "type" to "element_click"
                ).apply {
                    // Only event_page and tab are copied, and null values are skipped because the
                    // map holds non-null Any values.
                    imprParams.filterKeys { it == "event_page" || it == "tab" }.forEach { (k, v) -> if (v != null) put(k, v) }
                }
            ).send()
            ServiceLocator.getFirst<WebPageLauncher>().startWebPage(
                anchor.context,
                ServiceLocator.getFirst<UserService>().getAppSetting().reportLink,
                ContextUtils.getString(R.string.report)
            )
        }
    }

    /**
     * Forwards to the shared helper, which fills the ItemPopup contract.
     */
    override fun showItemsPopup(anchor: View, items: List<String>, callback: (index: Int?) -> Unit) {
        actionSheet.showItemsPopup(anchor, items, callback)
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before refresh is called, so each time it is set it triggers only
        // one refresh.
        if (viewModel.isPendingRefresh) {
            viewModel.isPendingRefresh = false
            viewModel.refresh(false)
        }
    }

    /**
     * Holds the bundle keys. create is the only place here that writes them, and the view model
     * factory, createBinding and the comment dialog's page read them back.
     */
    companion object Factory {

        private const val ARG_IS_HOT_TOPIC_LIST = "is_hot_topic_list"
        private const val ARG_IS_MY_TOPIC_LIST = "is_my_topic_list"
        private const val ARG_IS_NPC_TOPIC_LIST = "is_npc_topic_list"
        private const val ARG_IS_MY_NPC = "is_my_npc"
        private const val ARG_NPC_ID = "npc_id"
        private const val ARG_PADDING_TOP = "padding_top"
        private const val ARG_PADDING_BOTTOM = "padding_bottom"
        private const val ARG_PAGE = "page"

        /**
         * With the defaults, the list is not an NPC list, the NPC id is 0 and no extra padding is
         * added; page has no default and must be given.
         */
        fun create(
            isHotTopicList: Boolean,
            isMyTopicList: Boolean,
            isNpcTopicList: Boolean = false,
            isMyNpc: Boolean = false,
            npcId: Long = 0,
            paddingTop: Int = 0,
            paddingBottom: Int = 0,
            page: String
        ): TopicListFragment {
            return TopicListFragment().apply {
                arguments = bundleOf(
                    ARG_IS_HOT_TOPIC_LIST to isHotTopicList,
                    ARG_IS_MY_TOPIC_LIST to isMyTopicList,
                    ARG_IS_NPC_TOPIC_LIST to isNpcTopicList,
                    ARG_IS_MY_NPC to isMyNpc,
                    ARG_NPC_ID to npcId,
                    ARG_PADDING_TOP to paddingTop,
                    ARG_PADDING_BOTTOM to paddingBottom,
                    ARG_PAGE to page,
                )
            }
        }
    }
}
