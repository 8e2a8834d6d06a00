/*
 * Shows topic cards in a list. The adapter inflates one layout per row and passes its four
 * optional click callbacks to each view holder. TopicItem builds its display fields and an
 * exposure tracker from a bean that may be null, and it forwards impression-state calls to that
 * tracker. The view holder stores the bound item and pushes it into a data-binding object, with
 * itself as the handler. Clicks act only through the stored item, so a click before the first bind
 * does nothing.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garsaren.glow.business.topic.impl.R
import com.garsaren.glow.common.impr.ImpressionManager

class TopicListAdapter(
  private val onClickItem: ((TopicItem) -> Unit)? = null,
  private val onClickNpcAvatar: ((NpcDetailBean) -> Unit)? = null,
  private val onClickMore: ((TopicItem, View) -> Unit)? = null,
  private val onClickConnectNpc: ((TopicItem) -> Unit)? = null,
  impressionManager: ImpressionManager
) :
  ImpressionAdapter<TopicListAdapter.TopicItem, TopicListAdapter.TopicViewHolder>(impressionManager) {
  override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): TopicViewHolder {
    return TopicViewHolder(
      layoutInflater.inflate(R.layout.topic_list_item, parent, false),
      onClickItem,
      onClickNpcAvatar,
      onClickMore,
      onClickConnectNpc
    )
  }

  class TopicItem(
    val isMyTopicList: Boolean,
    val isNpcTopicList: Boolean,
    val bean: TopicItemBean?,
    val eventParams: Map<String, Any?>
  ) : Identifiable, ImpressionItem {

    /**
     * Falls back to the object's hashCode when the bean or its topic id is missing.
     */
    override val id: Long
      get() = bean?.topicMeta?.topicId ?: hashCode().toLong()

    private val isOfficial = bean?.author?.type == 1
    /**
     * Evaluated once at construction, so a later account change does not update this flag or the
     * fields derived from it.
     */
    private val isSelfTopic = bean?.author?.id == AccountManager.getUserInfo().userId

    /**
     * False only for a self-authored topic shown outside the user's own list: for example,
     * isMyTopicList=false with isSelfTopic=true gives false.
     */
    val canEdit = isMyTopicList || !(isSelfTopic)

    val title: String? = bean?.topicMeta?.topicName

    private val authorHandle: String? = bean?.author?.let {
      // Only author type 2 with a non-null name gets a handle, so a name "x" gives "@x"; every
      // other case yields null.
      if (it.type == 2) it.name?.let { name -> "@$name" } else null
    }

    /**
     * Collapses each run of two or more newlines into one, so "a\n\n\nb" becomes "a\nb".
     */
    val content: String? = bean?.topicMeta?.topicBody?.replace(Regex("\\n{2,}"), "\n")

    val npcName: String? = bean?.npcInformation?.name

    val npcOption: String? = bean?.npcInformation?.option

    val isReviewing = bean?.topicMeta?.reviewState == 1

    // 是否显示tag标签(审核中或是自己的话题显示标签)
    val showTag =
      // 在话题列表或是npc话题列表里面只展示审核中的标签
      (isMyTopicList || isNpcTopicList) && isReviewing ||
        // 自己的话题也要展示标签
        isSelfTopic

    /**
     * Chosen independently of showTag, so this text is set even when no tag is displayed.
     */
    val statusText = if (isReviewing) {
      ContextUtils.getString(R.string.reviewing)
    } else {
      ContextUtils.getString(R.string.my)
    }

    /**
     * Missing bean values default to 0 or empty. eventParams is added last, so its keys override
     * these; a caller's "type" would replace "element_view".
     */
    private val analyticsEvent = ExposureTracker(
      event = "topic_card_view",
      params = mapOf<String, Any?>(
        "topic_id" to (bean?.topicMeta?.topicId ?: 0L),
        "title" to (bean?.topicMeta?.topicName.orEmpty()),
        "author_id" to (bean?.author?.id ?: 0L),
        "chat_user_count" to (bean?.topicMeta?.userChat ?: 0),
        "npc_count" to (bean?.topicMeta?.npcStandPoint ?: 0),
        "top1_npc_id" to (bean?.npcInformation?.id ?: 0L),
        "top1_npc_option" to (bean?.npcInformation?.option.orEmpty()),
        "type" to "element_view"
      ).plus(eventParams)
    )

    init {
      if (isOfficial) {
        getExtras()["topic_tag"] = ContextUtils.getString(R.string.origin_official)
      } else {
        getExtras()["topic_tag"] = authorHandle.orEmpty()
      }
    }

    /**
     * Every impression-state member below forwards to the tracker, so the item holds no such state
     * itself.
     */
    override fun getTag(): String = analyticsEvent.getTag()
    override fun getExtras(): MutableMap<String, Any?> =
      analyticsEvent.getExtras()
    override fun isSelected(): Boolean = analyticsEvent.isSelected()
    override fun isVisible(): Boolean = analyticsEvent.isVisible()
    override fun isLoading(): Boolean = analyticsEvent.isLoading()
    override fun setDismissible(dismissible: Boolean) {
      analyticsEvent.setDismissible(dismissible)
    }
    override fun reset() {
      analyticsEvent.reset()
    }
    override fun setVisible(visible: Boolean) {
      analyticsEvent.setVisible(visible)
    }
  }

  class TopicViewHolder(
    view: View,
    private val onClickItemListener: ((TopicItem) -> Unit)? = null,
    private val onClickNpcAvatarListener: ((NpcDetailBean) -> Unit)? = null,
    private val onClickMoreListener: ((TopicItem, View) -> Unit)? = null,
    private val onClickConnectNpcListener: ((TopicItem) -> Unit)? = null
  ) : ImpressionViewHolder<TopicItem>(view) {
    /**
     * Replaced on every bind; the click handlers read it, so they act on the most recently bound
     * item.
     */
    var item: TopicItem? = null

    // Copies the bound topic id to the clipboard on long click.
    class TopicIdCopyListener(val viewHolder: TopicViewHolder) : View.OnLongClickListener {
      /**
       * Returns true even when no topic id exists, so the long click is consumed either way.
       */
      override fun onLongClick(v: View): Boolean {
        viewHolder.binding.item?.bean?.topicMeta?.topicId?.toString()?.let {
          ContextUtils.copyToClipboard(context = v.context, text = it)
          ContextUtils.toast(ContextUtils.getString(R.string.debug_copy_topic_id, it))
        }
        return true
      }
    }

    val binding = TopicListItemBinding.bind(view)

    override fun onBindItem(item: TopicItem) {
      this.item = item
      binding.item = item
      binding.handler = this
      binding.lifecycleOwner = itemView.findActivity()
      // Applies the binding at once so a recycled row shows the new item immediately.
      binding.executePendingBindings()
    }

    fun onConnectNpcClick(view: View) {
      item?.let { onClickConnectNpcListener?.invoke(it) }
    }

    fun onItemClick(view: View) {
      item?.let {
        val topicId = it.bean?.topicMeta?.topicId ?: 0L
        val params = mutableMapOf<String, Any>(
          "topic_id" to topicId,
          "type" to "element_click",
        )
        // Copies only event_page and tab, skipping null values because params holds non-null Any.
        // For example, extras {tab=x, event_page=null} adds only tab.
        it.getExtras().filterKeys { key -> key == "event_page" || key == "tab" }.forEach { (k, v) -> if (v != null) params[k] = v }
        AnalyticsEvent(
          name = "topic_card_click", params = params
        ).send()
        // The click event is sent before this callback, and it is sent even when no callback is
        // set.
        onClickItemListener?.invoke(it)
      }
    }

    fun onMoreClick(view: View) {
      // Taps that isDoubleClick flags return here, before the callback runs.
      if (view.isDoubleClick()) return
      item?.let { onClickMoreListener?.invoke(it, view) }
    }

    fun onNpcAvatarClick(view: View) {
      item?.let {
        // Does nothing without an npc id; the topic id passed along may still be null.
        it.bean?.npcInformation?.id?.let { npcId ->
          onClickNpcAvatarListener?.invoke(
            NpcDetailBean(
              npcId,
              it.bean.topicMeta?.topicId
            )
          )
        }
      }
    }
  }
}
