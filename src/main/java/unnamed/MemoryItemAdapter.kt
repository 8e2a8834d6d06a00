/*
 * Binds memory cards in a list. MemoryItemModel derives its display strings, flags and live values
 * from one MemoryBean when it is built, and MemoryItemViewHolder hands that model to a data-bound
 * layout. The holder sends card, like and more clicks back to the three callbacks passed into the
 * adapter. On the first bind of each model, a pre-draw pass checks whether text was cut short and
 * then rewrites the model's live values, which the layout observes. Each model also carries the
 * exposure event name and extras for the impression tracking it delegates to.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.garsaren.glow.business.conversation.impl.R
import com.garsaren.glow.common.impr.ImpressionManager
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.max
import com.drakeet.multitype.MultiTypeAdapter

/**
 * 回忆卡片列表Adapter
 */
class MemoryItemAdapter(
    private val onLikeClick: (memoryItem: MemoryItemModel) -> Unit,
    private val onMoreClick: (anchorView: View, memoryItem: MemoryItemModel) -> Unit,
    private val onItemClick: (memoryItem: MemoryItemModel) -> Unit,
    private val isNightMode: Boolean,
    impressionManager: ImpressionManager,
) : ImpressionAdapter<MemoryItemAdapter.MemoryItemModel, MemoryItemAdapter.MemoryItemViewHolder>(impressionManager) {

    /**
     * Each holder gets the adapter's callbacks and night-mode flag, so every card in the list
     * behaves the same.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MemoryItemViewHolder {
        val view = inflater.inflate(R.layout.conversation_memory_item, parent, false)
        return MemoryItemViewHolder(view, onLikeClick, onMoreClick, onItemClick, isNightMode)
    }

    /**
     * All derived values are computed once here from the bean and the tab. Only the LiveData
     * fields change after construction.
     */
    class MemoryItemModel(
        val memoryBean: MemoryBean,
        val listType: HomeTab,
        val sublistType: MemorySubType?,
        val isNightMode: Boolean,
        val eventParam: MemoryListViewModel.EventInfo,
    ) : MemoryItemContract, Identifiable, ImpressionItem by ExposureTracker(
        "memory_album_card_view", mapOf(
            "event_page" to eventParam.eventPage,
            "tab" to eventParam.tabName,
            "entrance" to eventParam.tabName,
            "type" to "element_view",
            "is_mine" to if (memoryBean.creatorId != AccountManager.getUserInfo().userId) {
                /**
                 * is_mine is 1 when the current user did not create the memory and 2 when they
                 * did. A missing id is sent as an empty string.
                 */
                1
            } else {
                2
            },
            "memory_album_id" to (memoryBean.id ?: ""),
            "memory_album_type" to if (memoryBean.isPublic) "public" else "personal",
            "like_type" to if (memoryBean.isLiked) "like" else "cancel_like",

            )
    ) {

        // Falls back to the object's hash when the bean has no id, so unsaved items still get a
        // stable-id value.
        override val id: Long
            get() = memoryBean.id ?: hashCode().toLong()

        // Starts as the content shortened by ViewUtils.ellipsize with 10 as its limit. The
        // topicVisible observer below swaps in the full content once the topic is hidden.
        val summaryLive = MutableLiveData<String>(ViewUtils.ellipsize(memoryBean.content, 10))

        val npcName = memoryBean.npcInfo?.name ?: ""

        /** The NPC's avatar, shown on the card next to its label. */
        val npcAvatarUrl: String? = memoryBean.npcInfo?.avatarUrl

        // Null in day mode, so the layout keeps its default background.
        val backgroundColor: Int? =
            if (isNightMode) ContextUtils.getColor(R.color.black_20) else null

        // False when npcInfo is null as well as when it is hidden.
        val hasNpc: Boolean = memoryBean.npcInfo?.isVisible == true

        // A visible NPC shows its own label, or "" if it has none. Otherwise the My tab uses a
        // different no-NPC string from the other tabs.
        val npcLabel: String = run {
            if (hasNpc) {
                memoryBean.npcInfo?.label ?: ""
            } else {
                if (listType == HomeTab.My) {
                    ContextUtils.getString(R.string.memory_with_none_npc)
                } else {
                    ContextUtils.getString(R.string.none_npc)
                }
            }
        }

        val timeText: String = memoryBean.timeText

        // On Npc and Recommend, the tag marks only the user's own memories. On My, the review
        // status wins over privacy, so a private memory under review shows only "reviewing".
        val statusText: String = run {
            when (listType) {
                HomeTab.Npc,
                HomeTab.Recommend,
                -> {
                    if (memoryBean.creatorId == AccountManager.getUserInfo().userId) {
                        ContextUtils.getString(R.string.my)
                    } else {
                        ""
                    }
                }
                HomeTab.My -> {
                    when {
                        memoryBean.reviewStatus == 1 -> ContextUtils.getString(R.string.reviewing)
                        !memoryBean.isPublic -> ContextUtils.getString(R.string.is_private)
                        else -> ""
                    }
                }
            }
        }

        val hasStatus: Boolean = statusText.isNotBlank()

        // True on the My tab and in the Conversation sublist. On the other tabs it is true only
        // for memories the current user did not create.
        val canEdit: Boolean =
            (memoryBean.creatorId != AccountManager.getUserInfo().userId && listType != HomeTab.My) ||
                    listType == HomeTab.My ||
                    sublistType == MemorySubType.Conversation

        val countText: String =
            ContextUtils.getString(R.string.memory_count, memoryBean.memoryCount)

        /** 判断是否可以显示Topic */
        val topicVisible = run {
            // Only the first topic counts. A missing or invalid one starts the topic hidden.
            val topicInfo = memoryBean.topic.firstOrNull()

            return@run MutableLiveData(topicInfo != null && topicInfo.isValid)
        }.also {
            // The observer is attached on the main thread. Whenever the value becomes false,
            // including an initial false, the summary is set to the full content.
            ThreadUtils.runOnMainThread {
                it.observeForever { condition ->
                    if (!condition) {
                        summaryLive.value = memoryBean.content
                    }
                }
            }
        }

        // Null when there is no topic at all. An invalid topic falls back to the no-topic string
        // rather than null.
        val topicText: String? = run {
            val topicInfo = memoryBean.topic.firstOrNull()
            topicInfo?.run {
                if (isValid) {
                    nonNullTopicName
                } else {
                    ContextUtils.getString(R.string.none_topic)
                }
            }
        }

        val npcLabelLive =
            MutableLiveData<String>(ContextUtils.getString(R.string.memory_with_npc, npcLabel))

        // Null when the bean has no creation time. Otherwise the time is formatted with the shared
        // pattern below: year/month/day with unpadded month and day, then 24-hour time.
        val timeLabel: String? =
            memoryBean.createTimeMs?.let { createTimeMs ->
                dateFormat.format(createTimeMs)
            }

        // Keeps the like_type exposure extra in step with the like state, so later impressions
        // report the current state instead of the one at construction. This relies on getExtras()
        // returning a mutable map.
        override val likeLive = MutableLiveData(memoryBean.isLiked).apply {
            ThreadUtils.getMainHandler().post {
                observeForever { isLiked ->
                    (getExtras() as MutableMap<String, Any?>)["like_type"] = if (isLiked) "like" else "cancel_like"
                }
            }
        }

        override val likeCountLive = MutableLiveData(memoryBean.likeCount)

        // Despite its name, this maps the like count. The creator sees the exact number, and
        // others see it through TimeFormatUtils.formatCount.
        val topicTextLive = likeCountLive.map { likeCount ->
            if (memoryBean.creatorId == AccountManager.getUserInfo().userId) {
                likeCount.toString()
            } else {
                TimeFormatUtils.formatCount(likeCount)
            }
        }

        // Set once the first pre-draw check has run, so later rebinds of the same model skip the
        // ellipsis measuring.
        var expanded: Boolean = false

        // Equivalent to: not the My tab, or a public memory.
        val showBottom: Boolean =
            listType != HomeTab.My || (listType == HomeTab.My && memoryBean.isPublic)

        // Received messages belong to the NPC; all others are shown as the user's own.
        val items: List<ConversationMemoryCoverAdapter.MemoryCoverItem> =
            memoryBean.messages.map { messageDTO ->
                val message = messageDTO.toMessage("")
                // The NPC's lines carry its avatar and name (or the no-NPC label when it is gone)
                // and the rewrite mark; the user's own lines carry "Me" and no avatar.
                if (messageDTO.isReceived) {
                    val npc = memoryBean.npcInfo
                    val name = if (npc != null && npc.isVisible) {
                        npc.name.orEmpty()
                    } else {
                        ContextUtils.getString(R.string.memory_with_none_npc)
                    }

                    ConversationMemoryCoverAdapter.MemoryCoverItem(
                        avatar = npc?.avatarUrl.orEmpty(),
                        name = name,
                        msg = message?.getPreviewText()?.toString().orEmpty(),
                        isSelf = false,
                        editedByUser = message?.getExtension()?.isRewriteTypeOne() ?: false,
                    )
                } else {
                    ConversationMemoryCoverAdapter.MemoryCoverItem(
                        avatar = "",
                        name = ContextUtils.getString(R.string.my),
                        msg = message?.getPreviewText()?.toString().orEmpty(),
                        isSelf = true,
                        editedByUser = false,
                    )
                }
            }

        companion object {
            /**
             * One formatter is shared by all models.
             */
            val dateFormat = SimpleDateFormat("yyyy/M/d HH:mm", Locale.US)

        }
    }


    class MemoryItemViewHolder(
        view: View,
        private val onLikeClick: (memoryItem: MemoryItemModel) -> Unit,
        private val onMoreClick: (anchorView: View, memoryItem: MemoryItemModel) -> Unit,
        private val onItemClick: (memoryItem: MemoryItemModel) -> Unit,
        private val isNightMode: Boolean,
    ) : ImpressionViewHolder<MemoryItemModel>(view) {

        private val binding = ConversationMemoryItemBinding.bind(view)

        /**
         * Built only on first access. It shows the message cover items with stable ids.
         */
        val adapter by lazy {
            MultiTypeAdapter().apply {
                setHasStableIds(true)
                register(
                    ConversationMemoryCoverAdapter.MemoryCoverItem::class.java,
                    ConversationMemoryCoverAdapter(isNightMode)
                )
            }
        }

        init {
            // The activity becomes the lifecycle owner so the layout's LiveData bindings update.
            // The holder itself is the click callback target for onItemClicked, onLikeClicked and
            // onMoreClicked.
            binding.setLifecycleOwner(view.findActivity())
            binding.setMemoryCallback(this)
            // With no item animator, the inner list skips change animations.
            binding.memoryList.itemAnimator = null

            if (isNightMode) {
                binding.root.applyNightMode(true)
            }
        }

        /**
         * executePendingBindings applies the text at once, so the pre-draw listener measures the
         * new content and not the previous item's.
         */
        override fun onBindItem(item: MemoryItemModel) {
            binding.setMemoryListener(item)
            binding.executePendingBindings()

            if (!item.expanded) {
                // Runs once, just before the next draw, when the TextView layouts exist and
                // ellipsis counts can be read.
                OneShotPreDrawListener.add(binding.root) {
                    item.expanded = true
                    if (item.listType != HomeTab.Recommend &&
                        item.listType != HomeTab.Npc
                    ) {
                        binding.root.findViewById<TextView>(R.id.memoryItemTimeBottomTimeTv).run {
                            // The cut-off character count is taken off the end of the NPC label
                            // before it is rewrapped. For example, a 12-character label with 4
                            // characters ellipsized becomes its first 8 characters plus "...". max
                            // keeps the end index from going negative when more is cut than the
                            // label holds.
                            if (countEllipsis(this) > 0) {
                                item.npcLabelLive.value =
                                    ContextUtils.getString(
                                        R.string.memory_with_npc,
                                        item.npcLabel.substring(
                                            0,
                                            max(
                                                item.npcLabel.length - countEllipsis(this),
                                                0
                                            )
                                        ) +
                                                "..."
                                    )
                            }
                        }
                    } else {
                        binding.title.run {
                            // On Recommend and Npc, a truncated title hides the topic. Through the
                            // topicVisible observer, that also restores the full summary.
                            if (countEllipsis(this) > 0) {
                                item.topicVisible.value = false
                            }
                        }
                    }
                }
            }
        }

        fun onItemClicked() {
            // No bound model means the click is ignored.
            val item = binding.getMemoryListener() ?: return

            onItemClick(item)
        }

        fun onLikeClicked() {
            val item = binding.getMemoryListener() ?: return

            onLikeClick(item)
        }

        fun onMoreClicked() {
            val moreAnchor = binding.icon
            val item = binding.getMemoryListener() ?: return

            onMoreClick(moreAnchor, item)
        }

        /**
         * Only the first line is checked. With no layout yet, the result is 0.
         */
        private fun countEllipsis(textView: TextView): Int {
            return textView.layout?.getEllipsisCount(0) ?: 0
        }
    }
}
