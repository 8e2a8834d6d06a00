package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.garsaren.glow.business.notice.impl.R

/**
 * The "topics with new opinions today" day-report card of the notice list
 * (MessageCardType.TOPIC_ADD_OPINION_DAY_REPORT): heading, time, a line, and the topics as a
 * horizontal list whose entries open their topic.
 */
class TopicAddOpinionReportAdapter :
    BaseListAdapter<TopicAddOpinionReportAdapter.ReportItem, TopicAddOpinionReportAdapter.ReportViewHolder>() {

    /**
     * The card of [notice]. Display text is computed once, when the item is built; a notice without
     * [Notice.linkContent] shows an empty card.
     */
    class ReportItem(val notice: Notice) : ListItem {
        private val content = notice.linkContent ?: NoticeContent()
        val title: String = content.title
        val timeText: String = NoticeUtils.formatTime(notice.timestamp)
        val subtitle: String = content.subtitle
        val links: List<TopicLinkModel> = content.links.map { TopicLinkModel(it) }

        override val id: Long
            get() = notice.noticeId
    }

    /** One topic of the card. */
    class TopicLinkModel(override val link: NoticeLink) : NoticeLinkBinder.Entry

    /** Binds the topics of a card: cover with rounded corners and the topic's title. */
    class TopicLinkBinder : NoticeLinkBinder<TopicLinkModel>()

    class ReportViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = NoticeTopicLinkItemBinding.bind(view).apply {
            holder = this@ReportViewHolder
            lifecycleOwner = view.findActivity()
        }

        /** Adapter of the card's topics, built on first access and kept for the holder's life. */
        val adapter: MultiTypeAdapter by lazy {
            MultiTypeAdapter().apply {
                setHasStableIds(true)
                register(TopicLinkModel::class.java, TopicLinkBinder())
            }
        }

        fun bind(item: ReportItem) {
            binding.item = item
            // Applied at once, so a recycled row never shows the previous card's topics.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ReportViewHolder =
        ReportViewHolder(inflater.inflate(R.layout.notice_topic_link_item, parent, false))

    override fun onBindViewHolder(holder: ReportViewHolder, item: ReportItem) = holder.bind(item)
}
