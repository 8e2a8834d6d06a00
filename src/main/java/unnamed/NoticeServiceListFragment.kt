package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.drakeet.multitype.MultiTypeAdapter
import com.garsaren.glow.business.notice.impl.R
import com.garsaren.glow.business.topic.api.TopicCommentEventParam
import com.garsaren.glow.common.bean.memory.MemoryDetailEventParam
import com.garsaren.glow.common.bean.memory.MemoryDetailParam
import com.garsaren.glow.common.impr.ImpressionManager

/**
 * The service notices (review results and other notices the service itself sends), opened from
 * the service entry at the top of the notice list and hosted by NoticeServiceListActivity. It pages
 * through the notices of group [NoticeApi.TYPE_GROUP] with the notice list's own
 * [NoticeListViewModel], so each card looks and behaves as it does on the notice page; the back
 * arrow closes the page. Back presses are left to the host activity ([BackHandler]'s default).
 */
class NoticeServiceListFragment : BaseFragment(), BackHandler {

    override val layoutId: Int = R.layout.notice_service_list_fragment

    /** Lists group TYPE_GROUP; no notice is highlighted and no service entry is added. */
    override val viewModel: NoticeListViewModel by viewModels(
        factoryProducer = { NoticeListViewModel.Factory(null, NoticeApi.TYPE_GROUP) })

    override val binding: NoticeServiceListFragmentBinding
        get() = super.binding as NoticeServiceListFragmentBinding

    private val impressionManager by lazy { ImpressionManager(this) }

    override val emptyState: BaseItemAdapter =
        BaseItemAdapter(text = ContextUtils.getString(R.string.notice_page_is_empty))

    override fun createBinding(view: View): ViewBinding = NoticeServiceListFragmentBinding.bind(view)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        impressionManager.setRecyclerView(binding.recyclerView)
        binding.backButton.setOnClickListener { activity?.finish() }
    }

    /** Registers every card the view model can build from a notice. */
    override fun setupAdapter(adapter: MultiTypeAdapter) {
        super.setupAdapter(adapter)
        adapter.register(NoticeAdapter.NoticeItem::class.java, NoticeAdapter(impressionManager))
        adapter.register(
            TextNoticeDelegate.NoticeItem::class.java,
            TextNoticeDelegate({ openTextTarget(it) }, impressionManager)
        )
        adapter.register(
            NpcNoticeDelegate.NpcNoticeItem::class.java,
            NpcNoticeDelegate({ openNpcTarget(it) }, impressionManager)
        )
        adapter.register(TopicAddOpinionReportAdapter.ReportItem::class.java, TopicAddOpinionReportAdapter())
        adapter.register(NpcLinkAdapter.NpcLinkItem::class.java, NpcLinkAdapter())
        adapter.register(NoticeMemoryLinkAdapter.MemoryLinkItem::class.java, NoticeMemoryLinkAdapter())
        adapter.register(
            UnsupportedNoticeAdapter.UnsupportedNoticeItem::class.java, UnsupportedNoticeAdapter(impressionManager)
        )
    }

    /** A liked-memory card opens the memory; the other text cards (review results) open nothing. */
    private fun openTextTarget(item: TextNoticeDelegate.NoticeItem) {
        if (item.noticeType != MessageCardType.MEMORY_LIKED) return
        ServiceLocator.getFirst(MemoryRouter::class.java).showMemoryDetail(
            requireContext(),
            MemoryDetailParam(
                memoryId = item.notice.memoryId,
                eventParam = MemoryDetailEventParam(entrance = "notice_page_memory_album_like", page = "notice_page")
            )
        )
    }

    /** An NPC card opens the chat with the NPC, a new-opinion card its topic (when it names one). */
    private fun openNpcTarget(item: NpcNoticeDelegate.NpcNoticeItem) {
        when (item.noticeType) {
            MessageCardType.NPC_CONNECTED -> ServiceLocator.getFirst(NpcRepository3::class.java)
                .openNpcChat(requireContext(), item.npc.npcGroupId, DetailPageEventParam("notice_page", "", "notice_card"))

            MessageCardType.NEW_TOPIC_OPINION -> item.notice.topicMeta?.let { topic ->
                ServiceLocator.getFirst(TopicNavigator::class.java).openComments(
                    this,
                    topic,
                    isHotTopicList = false,
                    isNpcTopicList = false,
                    item.npc.npcGroupId,
                    eventParam = TopicCommentEventParam(page = "notice_page")
                )
            }

            else -> Unit
        }
    }
}
