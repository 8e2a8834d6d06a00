/*
 * Shows a paged list of opinion cards for one topic, usually hosted inside
 * TopicCommentDialogFragment. Its settings come lazily from the arguments bundle and are handed
 * through a factory to the nested TopicCommentViewModel. That view model pages the data with a
 * page index plus a time/id cursor and turns each response into OpinionCardItem rows. When a
 * refresh succeeds with no further pages, the fragment animates the parent dialog's container down
 * to the list's measured height. Tapping a card's chat or avatar opens a conversation or NPC chat
 * and closes the parent dialog.
 */
package unnamed

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garsaren.glow.business.topic.api.TopicCommentEventParam
import com.garsaren.glow.business.topic.impl.R
import com.garsaren.glow.business.topic.impl.databinding.TopicCommentListFragmentBinding
import com.garsaren.glow.common.bean.topic.QuestExtra
import com.garsaren.glow.common.bean.topic.TopicMetaBean
import com.garsaren.glow.common.impr.ImpressionManager
import com.garsaren.glow.common.ui.view.CommonFloatButton
import com.garsaren.glow.common.ui.view.ListSkeletonView
import com.garsaren.glow.common.util.isViewNullOrDestroyed
import com.garsaren.glow.common.util.safeDismiss
import com.garsaren.glow.conversation.api.ConversationItem
import com.garsaren.glow.conversation.api.ConversationTopic
import com.garsaren.glow.conversation.api.EventParam
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.drakeet.multitype.MultiTypeAdapter

/**
 * 话题评论列表
 */
class TopicCommentListFragment : BaseFragment() {

    companion object {
        const val TAG = "TopicCommentListFragment"

        /**
         * Argument keys read by the lazy properties below; newInstance sets no bundle, so the
         * caller must supply one, otherwise every value falls back to its default.
         */
        const val KEY_TOPIC_META = "topic_meta"
        const val KEY_IS_HOT_TOPIC_LIST = "is_hot_topic_list"
        const val KEY_IS_NPC_TOPIC_LIST = "is_npc_topic_list"
        const val KEY_NPC_ID = "npc_id"
        const val KEY_EVENT_PARAMS = "event_params"

        fun newInstance(): TopicCommentListFragment {
            return TopicCommentListFragment()
        }
    }

    private var hasLoadedFlag = false
    /**
     * Falls back to a default TopicCommentEventParam when the key is missing, the bundle is null
     * or reading the parcelable throws.
     */
    private val eventParam by lazy {
        try {
            arguments?.getParcelable<TopicCommentEventParam>(KEY_EVENT_PARAMS)
        } catch (ignore: Exception) {
            null
        } ?: TopicCommentEventParam()
    }
    /**
     * Bundle.getBoolean returns false for an absent key, so both flags default to false.
     */
    private val isHotTopicList by lazy {
        arguments?.getBoolean(KEY_IS_HOT_TOPIC_LIST) ?: false
    }
    private val isNpcTopicList by lazy {
        arguments?.getBoolean(KEY_IS_NPC_TOPIC_LIST) ?: false
    }

    /**
     * The factory runs only when the view model is first created; topicId becomes 0L if the meta
     * is missing or reading it throws, and npcId is null only when there is no bundle at all (an
     * absent key gives 0).
     */
    override val viewModel by viewModels<TopicCommentViewModel> {
        TopicCommentViewModel.TopicCommentViewModelFactory(
            try {
                (arguments?.getParcelable<TopicMetaBean>(KEY_TOPIC_META))?.topicId ?: 0L
            } catch (ignore: Exception) {
                0L
            },
            arguments?.getParcelable<TopicMetaBean>(KEY_TOPIC_META),
            isHotTopicList,
            isNpcTopicList,
            eventParam,
            arguments?.getLong(KEY_NPC_ID)
        )
    }
    override fun hasLoaded(): Boolean = hasLoadedFlag
    override val layoutId: Int = R.layout.topic_comment_list_fragment
    override fun createBinding(view: View): ViewBinding {
        return TopicCommentListFragmentBinding.bind(view)
    }

    override val binding: TopicCommentListFragmentBinding
        get() = super.binding as TopicCommentListFragmentBinding

    /**
     * Built once on first access and null while the fragment has no context; the skeleton gets
     * 12dp of horizontal padding.
     */
    override val skeletonView: ListSkeletonView? by lazy {
        context?.let {
            val sk = ListSkeletonView.create(
                it,
                DisplayUtils.dpToPxRounded(74f),
                DisplayUtils.dpToPxRounded(8f)
            )
            val px = DisplayUtils.dpToPxRounded(12f)
            sk.setPadding(px, 0, px, 0)
            sk
        }
    }

    /**
     * Footer row shown once paging reports no more data, using a dedicated layout.
     */
    override val noMoreView: PagingSource by lazy {
        PagingSource(R.layout.topic_comment_list_no_more)
    }
    /**
     * Empty state shown with the topic_standpoint_empty text when a refresh yields no rows.
     */
    override val emptyState: BaseItemAdapter =
        BaseItemAdapter(text = ContextUtils.getString(R.string.topic_standpoint_empty))

    /**
     * Shared between the RecyclerView (attached in initViews) and the card binder, so card
     * exposure is tracked against this list.
     */
    private val impressionManager: ImpressionManager = ImpressionManager(this)

    /**
     * Returns null when the parent is not the comment dialog or its view is already gone, so
     * callers can skip the animation without checks.
     */
    private fun getFloatButton(): CommonFloatButton? {
        if (parentFragment is TopicCommentDialogFragment) {
            val fg = parentFragment as TopicCommentDialogFragment
            val fg1 = if (fg.isViewNullOrDestroyed()) {
                null
            } else {
                fg
            }
            return fg1?.binding?.floatButton
        }
        return null
    }

    // Container of the parent dialog whose height follows the list height
    private fun getParentLayout(): FrameLayout? {
        if (parentFragment is TopicCommentDialogFragment) {
            val fg = parentFragment as TopicCommentDialogFragment
            val fg1 = if (fg.isViewNullOrDestroyed()) {
                null
            } else {
                fg
            }
            return fg1?.binding?.contentLayout
        }
        return null
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        binding.recyclerView.apply {
            impressionManager.setRecyclerView(this)
            val dv = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            val drawable = ContextUtils.getDrawable(R.drawable.topic_comment_list_dv)!!
            dv.setDrawable(drawable)
            addItemDecoration(dv)
            // Fades the parent's float button to 0.3 while the list scrolls and back to 1.0 when
            // idle, over 150ms; a list that cannot scroll in either direction leaves the button
            // untouched.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1)) {
                        val alpha = if (newState == RecyclerView.SCROLL_STATE_IDLE) 1.0f else 0.3f
                        val floatButton = getFloatButton()
                        floatButton?.animate()
                            ?.alpha(alpha)
                            ?.setDuration(150)
                            ?.start()
                    }
                }
            })
        }

        // Only a successful refresh with no further pages means the whole content is loaded, so
        // its height is final; a null hasMore counts as true and skips the resize.
        viewModel.loadState.observe(viewLifecycleOwner) { ls ->
            if (ls == PagedListViewModel.LoadState.REFRESH_SUCCESS && !isViewNullOrDestroyed()) {
                val hasMore = viewModel.hasMore.value ?: true
                if (!hasMore) {
                    val recyclerView = binding.recyclerView
                    // Waits until the next layout pass so measuredHeight reflects the newly bound
                    // rows rather than the old ones.
                    recyclerView.doOnPreDraw {
                        val parentLayout = getParentLayout()
                        // Shrinks only when the list is shorter than the container and at least
                        // 76dp tall, e.g. container 600px and list 300px animate 600 to 300; a
                        // list under 76dp keeps the container's height.
                        if (parentLayout != null
                            && recyclerView.measuredHeight < parentLayout.measuredHeight
                            && recyclerView.measuredHeight >= DisplayUtils.dpToPxRounded(76f)
                        ) {
                            // Animates the container height over 300ms, then switches the dialog
                            // sheet to WRAP_CONTENT while the animation runs.
                            ValueAnimator.ofInt(parentLayout.measuredHeight, recyclerView.measuredHeight)
                                .apply {
                                    duration = 300L
                                    addUpdateListener {
                                        val value = it.animatedValue as Int
                                        parentLayout.setHeight(value)
                                    }
                                    start()
                                }
                            (parentFragment as? TopicCommentDialogFragment)?.setSheetHeight(ViewGroup.MarginLayoutParams.WRAP_CONTENT)
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers the opinion card binder, whose two callbacks both end by closing the parent
     * dialog.
     */
    override fun setupAdapter(adapter: MultiTypeAdapter) {
        super.setupAdapter(adapter)
        val binder = OpinionCardAdapter(chatWithNpcCallback = { item ->
            val questExtra = when {
                // The hot list flag wins when both flags are set; other lists pass no QuestExtra.
                isHotTopicList -> QuestExtra(3)
                isNpcTopicList -> QuestExtra(4)
                else -> null
            }
            lifecycleScope.launch {
                // If the item cannot be turned into an NPC bean, nothing happens and the dialog
                // stays open.
                val npcBean = with(NpcUtils) { item.toNpcBean(questExtra) }
                if (npcBean != null) {
                    // Stops if the fragment was detached while the coroutine was suspended.
                    val context = context ?: return@launch
                    val conversationItem = ConversationItem(
                        npcBean = npcBean,
                        initTopic = ConversationTopic(
                            item.questId,
                            viewModel.topicId,
                            viewModel.topicMeta?.topicName,
                            viewModel.topicMeta?.topicBody,
                            questExtra = questExtra
                        )
                    )
                    // Opens the conversation seeded with this topic and quest, tagged with the
                    // npc_opinion_card source, before closing the dialog.
                    ServiceLocator
                        .getFirst(MemoryRouter::class.java)
                        .openConversationItem(
                            context, conversationItem,
                            EventParam("npc_opinion_card", eventParam.page, eventParam.tab)
                        )
                    dismissParentDialog()
                }
            }
        }, clickNpcAvatarCallback = { item ->
            if (viewModel.isNpcTopicList && item.npcId == arguments?.getLong(KEY_NPC_ID)) {
                // On an NPC topic list, tapping the avatar of the NPC the list was opened for only
                // closes the dialog.
                dismissParentDialog()
            } else {
                // Any other avatar opens that NPC's chat with the current page, tab and topicId as
                // event data.
                val npcRepository = ServiceLocator.getFirst(NpcRepository3::class.java)
                val context = context ?: return@OpinionCardAdapter
                npcRepository.openNpcChat(
                    context, item.npcId, DetailPageEventParam(
                        eventParam.page,
                        eventParam.tab,
                        "npc_opinion_card",viewModel.topicId
                    )
                )
                dismissParentDialog()
            }
        }, impressionManager)

        adapter.register(OpinionCardAdapter.OpinionCardItem::class.java, binder)
    }

    /**
     * Holds the paging cursor across requests; isHotTopicList is only a constructor parameter and
     * is not kept.
     */
    class TopicCommentViewModel(
        val topicId: Long,
        val topicMeta: TopicMetaBean?,
        isHotTopicList: Boolean,
        val isNpcTopicList: Boolean,
        private val eventParam: TopicCommentEventParam,
        val npcId: Long?,
    ) : PagedListViewModel() {

        /**
         * Reset on every refresh and advanced after each response; together they form the cursor
         * sent with the next load-more.
         */
        private var pageIndex: Int = 0
        private var cursorTime: Long = 0
        private var cursorId: Long = 0

        override val isRefreshEnabled: Boolean = true
        override val isLoadMoreEnabled: Boolean = true
        override val moreItem: NoMoreItem = NoMoreItem()

        /**
         * Keeps only LinkNpcListItemBean entries; position is the index within this page, e.g. the
         * third card of page 1 gets position 2 and page_index 1.
         */
        override fun convertResponse(data: PageResult, refresh: Boolean): List<ListItem> {
            return data.items.mapIndexedNotNull { index, it ->
                when (it) {
                    is LinkNpcListItemBean -> {
                        OpinionCardAdapter.OpinionCardItem(
                            it,
                            mutableMapOf(
                                "topic_id" to topicId,
                                "page_index" to data.page,
                                "position" to index,
                                "event_page" to eventParam.page,
                                "tab" to eventParam.tab,
                            )
                        )
                    }
                    else -> null
                }
            }
        }

        override suspend fun requestData(
            refresh: Boolean,
            cache: Boolean,
            fromDispatch: Boolean
        ): PageResult {
            // A refresh restarts the cursor and tries the repository cache first; load-more always
            // goes to fetchTopic.
            val cacheResp = if (refresh) {
                pageIndex = 0
                cursorTime = 0
                cursorId = 0
                LinkedNpcTopicRepository.takeCached(topicId)
            } else null

            // A cached response takes priority over a network call; each request asks for
            // PAGE_SIZE items.
            val resp = cacheResp ?: LinkedNpcTopicRepository.fetchTopic(
                topicId,
                npcId,
                pageIndex,
                PAGE_SIZE,
                cursorTime,
                cursorId
            )

            val pageResult = if (resp != null) {
                // The cursor comes from the last linked NPC; only positive values overwrite it, so
                // a missing or zero field keeps the previous cursor.
                val cursorNpc = resp.linkedNpcList?.lastOrNull()?.npcInformationBean
                if ((cursorNpc?.cursorTime ?: 0L) > 0) {
                    cursorTime = cursorNpc?.cursorTime ?: 0
                }
                if ((cursorNpc?.npcId ?: 0L) > 0) {
                    cursorId = cursorNpc?.npcId ?: 0
                }
                // A null baseResp counts as failure; page records the index before it is advanced.
                PageResult(
                    success = resp.baseResp?.isCountZero() == true,
                    hasMore = resp.hasMore,
                    items = resp.linkedNpcList ?: emptyList(),
                    page = pageIndex,
                )
            } else {
                PageResult()
            }
            // pageIndex advances only on success, so a failed page is requested again with the
            // same index; e.g. refresh returns page 0 and the next load-more asks for page 1.
            if (resp != null && pageResult.success) {
                pageIndex++
            }
            return pageResult
        }

        /**
         * Delivered on the main thread; gathers every card whose NPC id matches the deleted one
         * and hands that list to updateItems.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onNpcDeleteEvent(event: NpcDeleteEvent) {
            val deleteItems = adapter.items.filterNotNull().mapNotNull { item ->
                when (item) {
                    is OpinionCardAdapter.OpinionCardItem -> {
                        if (item.bean.npcInformationBean?.npcId == event.npcId) {
                            item
                        } else {
                            null
                        }
                    }
                    else -> null
                }
            }
            updateItems(deleteItems)
        }

        companion object {
            /**
             * Number of items requested per page.
             */
            const val PAGE_SIZE = 5
        }

        /**
         * create ignores modelClass and casts unchecked, so it can only serve
         * TopicCommentViewModel.
         */
        class TopicCommentViewModelFactory(
            private val topicId: Long,
            private val topicMeta: TopicMetaBean?,
            private val isHotTopicList: Boolean,
            private val isNpcTopicList: Boolean,
            private val eventParam: TopicCommentEventParam,
            private val npcId: Long?,
        ) : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return TopicCommentViewModel(
                    topicId, topicMeta, isHotTopicList, isNpcTopicList, eventParam
                    , npcId
                ) as T
            }
        }

    }

    /**
     * Does nothing when the parent is not a DialogFragment; otherwise closes it through
     * safeDismiss.
     */
    private fun dismissParentDialog() {
        val parent = parentFragment
        if (parent is DialogFragment) {
            parent.safeDismiss()
        }
    }

}
