/*
 * Shows text notices in an impression-tracked list. onCreateViewHolder inflates
 * notice_text_list_item and gives the click callback to each TextNoticeViewHolder, which binds a
 * NoticeItem through data binding. NoticeItem wraps a Notice, works out its display fields,
 * appends a bold clickable feedback label for card types that have feedback, and holds a highlight
 * flag exposed as isActive. On bind, the holder either lets the text grow and places the feedback
 * views after layout, or hides them and limits the text to two lines. On impression the card
 * flashes once if its item is active, and then the flag is cleared.
 */
package unnamed

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import com.garsaren.glow.business.notice.impl.R
import com.garsaren.glow.business.notice.impl.ui.adapter.base.BaseNoticeCard
import com.garsaren.glow.common.impr.ImpressionManager

class TextNoticeDelegate(
    private val onClickWithTextCard: (item: NoticeItem) -> Unit,
    impressionManager: ImpressionManager
) : ImpressionAdapter<TextNoticeDelegate.NoticeItem, TextNoticeDelegate.TextNoticeViewHolder>(impressionManager) {

    /**
     * attachToRoot is false because the list, not the inflater, adds the item view to the parent.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TextNoticeViewHolder {
        val itemView = inflater.inflate(R.layout.notice_text_list_item, parent, false)
        return TextNoticeViewHolder(itemView, onClickWithTextCard)
    }

    /**
     * 文本通知条目。
     * @param needHighlight 曝光时是否需要播放一次高亮动画
     */
    class NoticeItem(notice: Notice, needHighlight: Boolean, eventParams: Map<String, Any>) : Identifiable,
        TrackingState, ImpressionItem {

        /**
         * The event name is "service_notice_view" when the notice's card type is a service type,
         * otherwise "notice_view". Visibility, selection, loading, dismissible, reset and tag all
         * delegate to this tracker.
         */
        private val tracker: ExposureTracker = ExposureTracker(
            when {
                NoticeUtils.isServiceType(
                    NoticeUtils.getCardType(notice.noticeType)
                ) -> "service_notice_view"
                else -> "notice_view"
            }
        )

        /** 原始数据 */
        val notice: Notice = notice

        // 是否需要高亮
        private var highlighted: Boolean = needHighlight

        /** 自定义的上报参数 */
        private val eventParams: Map<String, Any> = eventParams

        /** 通知 id */
        private val noticeId: Long = notice.noticeId

        /** 上报参数 */
        private val extraParams: Map<String, Any> = analyticsParams

        // region 界面展示字段

        /** 标题 */
        val title: String = notice.title

        /**
         * 消息卡片类型
         */
        val noticeType: MessageCardType = NoticeUtils.getCardType(notice.noticeType)

        /** 如果有反馈文案就拼接上 */
        val displayText: CharSequence = if (!NoticeUtils.hasFeedback(noticeType)) {
            notice.content
        } else {
            // Example: content "Hello" plus a five-character label gives spans over 5..10. indexOf
            // returns the first match, so if the content already holds the label text, both spans
            // start at that earlier match.
            val feedback = ContextUtils.getString(R.string.click_feedback)
            val spannable =
                SpannableStringBuilder(notice.content + feedback)
            spannable.setSpan(FeedbackClickSpan(), spannable.indexOf(feedback), spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(StyleSpan(Typeface.BOLD), spannable.indexOf(feedback), spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable
        }

        /** 通知发送的时间戳 */
        val sortTime: Long = notice.timestamp

        // endregion 界面展示字段

        override var isActive: Boolean
            get() = highlighted
            set(active) {
                // While true, the next impression flashes the card; ImpressionCallback sets it
                // back to false.
                this.highlighted = active
            }

        override val id: Long get() = notice.noticeId

        override fun isVisible() = tracker.isVisible()

        override fun setVisible(visible: Boolean) {
            tracker.setVisible(visible)
        }

        override fun isSelected() = tracker.isSelected()

        override fun isLoading() = tracker.isLoading()

        override fun setDismissible(dismissible: Boolean) {
            tracker.setDismissible(dismissible)
        }

        override fun reset() {
            tracker.reset()
        }

        override fun getTag() = tracker.getTag()

        override val timestamp: Long get() = noticeId

        override fun getExtras(): Map<String, Any> {
            // extraParams was read from analyticsParams at construction. eventParams is declared
            // earlier, so it is already set then, and both hold the same map.
            return extraParams
        }

        override val analyticsParams: Map<String, Any>
            get() = eventParams

        class FeedbackClickSpan : ClickableSpan() {
            override fun onClick(widget: View) {
            }

            override fun updateDrawState(ds: TextPaint) {
                // linkColor is set before super because ClickableSpan.updateDrawState paints with
                // linkColor. Underline is turned off after super, since super turns it on.
                ds.linkColor = ContextUtils.getColor(R.color.c3)
                super.updateDrawState(ds)
                ds.isUnderlineText = false //值改为false 去掉下划线
            }
        }
    }

    class TextNoticeViewHolder(itemView: View, private val onClickWithTextCard: (item: NoticeItem) -> Unit) :
        ImpressionAdapter.ImpressionViewHolder<NoticeItem>(itemView) {

        /** 布局和数据的绑定 */
        private val binding = NoticeTextListItemBinding.bind(itemView)

        init {
            // Data binding needs a lifecycle owner to observe lifecycle-aware values in the
            // layout.
            binding.lifecycleOwner = itemView.findActivity()
            binding.holder = this
            // Without LinkMovementMethod, the ClickableSpan on the feedback label would receive no
            // touches.
            binding.content.movementMethod = LinkMovementMethod.getInstance()
        }

        override fun onBindItem(item: NoticeItem) {
            // Pending bindings run now so that the content text is set before the pre-draw
            // listener measures its lines.
            binding.item = item
            // 绑定后马上执行
            binding.executePendingBindings()

            // 有反馈文案的类型展示反馈入口
            if (NoticeUtils.hasFeedback(item.noticeType)) {
                binding.feedbackClickView.visibility = View.VISIBLE

                val contentTextView = binding.content

                // Holders are reused, so a two-line limit left by a non-feedback item must be
                // lifted. That keeps the appended label visible and makes the last-line
                // measurement use the full text.
                contentTextView.maxLines = Int.MAX_VALUE

                // 只有在view展开之后才能确定图标显示在哪个位置
                OneShotPreDrawListener.add(
                    contentTextView,
                    FeedbackPositionUpdater(contentTextView, contentTextView, this, item)
                )
            } else {
                // Both feedback views are hidden and the limit is set back to two lines, so a
                // reused holder carries no feedback state from an earlier item.
                binding.feedbackClickView.visibility = View.GONE
                binding.feedbackClickView1.visibility = View.GONE
                binding.content.maxLines = 2
            }

            // 曝光时播放高亮动画
            (itemView as? BaseNoticeCard)?.let { card ->
                card.setImpressionListener(ImpressionCallback(card, this))
            }
        }

        fun onFeedbackClick() {
            // Does nothing when no item is bound; otherwise it passes the current item to the
            // adapter's callback.
            binding.item?.let(onClickWithTextCard)
        }

        fun openFeedbackH5() {
            //跳转内容反馈页面
            val pageLauncher = ServiceLocator.getFirst(WebPageLauncher::class.java)
            // The page opens only when a context is present. Its link is contentFeedbackLink from
            // the user service's app settings, and its title is content_feedback_h5.
            itemView.context?.let {
                pageLauncher.startWebPage(
                    it, ServiceLocator.getFirst(UserService::class.java).getAppSetting()
                        .contentFeedbackLink, ContextUtils.getString(R.string.content_feedback_h5)
                )
            }
        }

        /**
         * This reads binding.item when it is invoked, not when it is created, so it acts on
         * whatever item the holder shows at impression time.
         */
        private class ImpressionCallback(
            private val card: BaseNoticeCard, private val holder: TextNoticeViewHolder
        ) : () -> Unit {
            override fun invoke() {
                if (holder.binding.item?.isActive == true) {
                    Logger2.e("noticenotice") { "flash" }
                    card.startFlashAnimation()
                    // 设置下就不会再播动画了
                    holder.binding.item?.isActive = false
                }
            }
        }

        private class FeedbackPositionUpdater(
            val view: View, val textView: TextView, val holder: TextNoticeViewHolder, val item: NoticeItem
        ) : Runnable {
            override fun run() {
                // 最后一行的宽度
                val threeLineWidth = textView.layout.getLineWidth(
                    maxOf(0, textView.lineCount - 1)
                ).toInt()
                // 获取反馈文案的字符
                val feedback = ContextUtils.getString(R.string.click_feedback)
                // 反馈文案起始位置在最后一行之前时显示 feedbackClickView1
                holder.binding.feedbackClickView1.visibility =
                    if (textView.layout.getLineStart(
                            maxOf(0, textView.lineCount - 1)
                        ) <= item.displayText.indexOf(feedback)
                    ) View.GONE else View.VISIBLE
                // 按最后一行的宽度调整 feedbackClickView 的位置
                holder.binding.feedbackClickView.setMargins(
                    0, 0, maxOf(0, textView.width - threeLineWidth - DisplayUtils.intDpToPx(10)), DisplayUtils.intDpToPx(-10)
                )
            }
        }
    }
}
