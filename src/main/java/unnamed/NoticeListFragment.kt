/*
 * Shows a notice list whose view model is built from an optional NOTICE_ID argument, and which
 * reads top padding and a target notice id from the parent's host view model. A target id marks
 * matching TrackingState items active and scrolls to the first one; a data observer retries that
 * scroll until one lands. setupAdapter registers a binder per item class and routes card clicks by
 * notice type.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.garsaren.glow.business.notice.impl.R
import com.garsaren.glow.business.topic.api.TopicCommentEventParam
import com.garsaren.glow.common.bean.memory.MemoryDetailEventParam
import com.garsaren.glow.common.bean.memory.MemoryDetailParam
import com.garsaren.glow.common.impr.ImpressionManager
import com.drakeet.multitype.MultiTypeAdapter

class NoticeListFragment : BaseFragment() {

    override val layoutId: Int = R.layout.notice_list_fragment

    /**
     * A missing argument reads as 0, and any id not above 0 becomes null, so the factory never
     * gets a non-positive id; e.g. NOTICE_ID -3 gives null.
     */
    override val viewModel: NoticeListViewModel by viewModels(
        factoryProducer = {
            val noticeId = (arguments?.getLong("NOTICE_ID") ?: 0L).takeIf { it > 0 }
            NoticeListViewModel.Factory(noticeId)
        })

    /**
     * Scoped to the parent fragment so this list sees the host's state; requireParentFragment
     * throws when there is no parent.
     */
    private val sharedViewModel: NoticeHostViewModel by viewModels(ownerProducer = { requireParentFragment() })

    override val binding: NoticeListFragmentBinding
        get() = super.binding as NoticeListFragmentBinding

    /**
     * Created on first use, then shared by initViews and each binder registered in setupAdapter
     * that takes it.
     */
    private val impressionManager by lazy { ImpressionManager(this) }

    /**
     * Stays true until a data change finds an active item to scroll to; after that the observer
     * stops scrolling.
     */
    private var pendingScroll = true

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        impressionManager.setRecyclerView(binding.recyclerView)
        // Padding switches between 0 and 12 dp, and requestLayout makes the list lay out again
        // with the new top inset.
        sharedViewModel.hideTopPadding().observe(viewLifecycleOwner) {
            binding.recyclerView.apply {
                setPaddingTop(if (it) 0 else 12.dp)
                requestLayout()
            }
        }
        sharedViewModel.targetNoticeId().observe(viewLifecycleOwner) { noticeId ->
            val items = (binding.recyclerView.adapter as? MultiTypeAdapter)?.items
                ?.takeIf { data ->
                    data.isNotEmpty()
                }
            if (items != null) {
                // Ids of 0 or less leave every flag as it was, so they never clear the active
                // item.
                val activeId = noticeId.takeIf { id ->
                    id > 0L
                }
                if (activeId != null) {
                    // Every TrackingState is reset, so only items whose timestamp equals the id
                    // stay active.
                    items.forEach { item ->
                        (item as? TrackingState)?.let { it.isActive = it.timestamp == activeId }
                    }
                }
            }
            scrollToFirstUnread()
        }
        // Scroll to the active notice once, on the first data change that finds one.
        binding.recyclerView.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only onChanged is handled, so range insert or remove notifications do not trigger
            // the scroll.
            override fun onChanged() {
                if (pendingScroll && scrollToFirstUnread()) {
                    pendingScroll = false
                }
            }
        })
    }

    override fun createBinding(view: View): ViewBinding = NoticeListFragmentBinding.bind(view)

    override val emptyState: BaseItemAdapter =
        BaseItemAdapter(text = ContextUtils.getString(com.garsaren.glow.business.notice.impl.R.string.notice_page_is_empty))

    /**
     * Each register call ties an item class to its binder; the text and NPC delegates also take a
     * click lambda that branches on the notice type.
     */
    override fun setupAdapter(adapter: MultiTypeAdapter) {
        super.setupAdapter(adapter)
        adapter.register(ServiceEntryItemBinder.Item::class.java, ServiceEntryItemBinder())
        adapter.register(NoticeAdapter.NoticeItem::class.java, NoticeAdapter(impressionManager))
        adapter.register(
            TextNoticeDelegate.NoticeItem::class.java, TextNoticeDelegate({
                // Only MEMORY_LIKED opens anything, showing that memory's detail with the notice
                // page as entrance; other types ignore the click.
                when (it.noticeType) {
                    MessageCardType.MEMORY_LIKED -> {
                        ServiceLocator.getFirst(MemoryRouter::class.java).showMemoryDetail(
                            requireContext(),
                            MemoryDetailParam(
                                memoryId = it.notice.memoryId,
                                eventParam = MemoryDetailEventParam(
                                    entrance = "notice_page_memory_album_like",
                                    page = "notice_page"
                                )
                            )
                        )
                    }
                    else -> {

                    }
                }
            },impressionManager)
        )
        adapter.register(
            NpcNoticeDelegate.NpcNoticeItem::class.java, NpcNoticeDelegate({
                // NPC_CONNECTED opens the NPC's group chat; NEW_TOPIC_OPINION opens the topic's
                // comments only when the notice carries topic meta; other types do nothing.
                when (it.noticeType) {
                    MessageCardType.NPC_CONNECTED -> {
                        ServiceLocator.getFirst(NpcRepository3::class.java)
                            .openNpcChat(requireContext(), it.npc.npcGroupId, DetailPageEventParam("notice_page", "", "notice_card"))
                    }
                    MessageCardType.NEW_TOPIC_OPINION -> {
                        it.notice.topicMeta?.let { topic ->
                            ServiceLocator.getFirst(TopicNavigator::class.java).openComments(
                                this,
                                topic,
                                isHotTopicList = false,
                                isNpcTopicList = false,
                                it.npc.npcGroupId,
                                eventParam = TopicCommentEventParam(page = "notice_page")
                            )
                        }
                    }
                    else -> {

                    }
                }
            },impressionManager)
        )
        adapter.register(
            TopicAddOpinionReportAdapter.ReportItem::class.java, TopicAddOpinionReportAdapter()
        )
        adapter.register(
            NpcLinkAdapter.NpcLinkItem::class.java, NpcLinkAdapter()
        )
        adapter.register(
            NoticeMemoryLinkAdapter.MemoryLinkItem::class.java, NoticeMemoryLinkAdapter()
        )
        adapter.register(
            UnsupportedNoticeAdapter.UnsupportedNoticeItem::class.java, UnsupportedNoticeAdapter(impressionManager)
        )
    }

    /**
     * Returns true only when an active item exists. Returns false when there is no MultiTypeAdapter adapter or
     * no active item.
     */
    fun scrollToFirstUnread(): Boolean {
        val recyclerView = binding.recyclerView
        val items = (recyclerView.adapter as? MultiTypeAdapter)?.items ?: return false
        // When several items are active, the one at the earliest position wins.
        val index = items.indexOfFirst { (it as? TrackingState)?.isActive == true }
        if (index >= 0) {
            recyclerView.smoothScrollToPosition(index)
            return true
        }
        return false
    }
}
