/*
 * Turns NpcBean records into big list cards: each NpcCardItem works out all of its display text
 * once, at construction, and NpcCardViewHolder binds it through a data-binding layout with itself
 * as presenter. The list type picks the behaviour: BySearch highlights query characters and shows
 * author and ID, ByOwnCreated shows exact counts, and ByRecommend opens chat directly on a card
 * tap. Tags are shown by a nested MultiTypeAdapter and cut down after layout to those that fit
 * completely. Each item forwards its impression calls to its own ExposureTracker, so exposure
 * state stays with the item and not with the recycled holder.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.garsaren.glow.business.npc.api.ByOwnCreated
import com.garsaren.glow.business.npc.api.ByRecommend
import com.garsaren.glow.business.npc.api.BySearch
import com.garsaren.glow.business.npc.api.NpcListType
import com.garsaren.glow.business.npc.impl.R
import com.garsaren.glow.common.bean.npc.NpcBean
import com.garsaren.glow.common.bean.npc.NpcStatistics
import com.garsaren.glow.common.bean.npc.PageParam
import com.garsaren.glow.common.impr.ImpressionManager
import java.util.Locale

class NpcBigCardAdapter(
    private val type: NpcListType,
    private val onClickChat: (NpcBean) -> Unit,
    private val onClickMore: (NpcBean, View) -> Unit,
    private val onClickPlay: (NpcItemEvent) -> Unit,
    impressionManager: ImpressionManager
) : ImpressionAdapter<NpcBigCardAdapter.NpcCardItem, NpcBigCardAdapter.NpcCardViewHolder>(impressionManager) {
    /**
     * Every holder gets the adapter's list type and all three callbacks; attachToRoot is false
     * because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NpcCardViewHolder {
        val view = inflater.inflate(R.layout.npc_big_card_list_item, parent, false)
        return NpcCardViewHolder(view, type, onClickChat, onClickMore, onClickPlay)
    }

    class NpcTagItem(val name: String): Identifiable {
        /**
         * NpcTagItem is a plain class, so hashCode is the identity hash; two tags with the same
         * name get different ids, and each freshly mapped list gets new ids.
         */
        override val id: Long get() = hashCode().toLong()
    }

    class NpcCardItem(
        val npcBean: NpcBean,
        val type: NpcListType,
        val pageParam: PageParam,
        val commonEventParam: MutableMap<String, Any>,
        val sug: String = ""
    ) : Identifiable, NpcItemEvent, ImpressionItem {
        /**
         * Lazy, so the color is resolved only when highlightMatches first runs. The delegate is
         * declared above contentSpan because property initializers run in order and
         * highlightMatches is called during initialization.
         */
        private val highlightSpan: ForegroundColorSpan by lazy {
            ForegroundColorSpan(getColor(R.color.c32))
        }

        val npcGroupId: Long = npcBean.npcGroupId
        val npcId = npcBean.portrait
        val contentSpan: CharSequence = if (type == BySearch) highlightMatches(npcBean.name) else npcBean.name

        /**
         * Runs of two or more newlines collapse to one, e.g. "a\n\n\nb" becomes "a\nb", after the
         * ends are trimmed.
         */
        val contentText: CharSequence = npcBean.desc.trim().replace(Regex("\\n{2,}"), "\n").let {
            if (type == BySearch) highlightMatches(it) else it
        }
        val npcDescription = npcBean.prologue
        val tagCounts = npcBean.npcTone
        override val state: MutableLiveData<PlaybackState> =
            MutableLiveData(PlaybackState.Normal)
        var label: String? = null
        /** The voice fetched for the prologue (NpcItemEvent), kept in [label]. */
        override val source: String? get() = label
        override val counts: Map<String, Int> get() = tagCounts
        override val name: String get() = npcDescription
        override fun updateSource(source: String?) {
            label = source
        }
        override fun getExtras(): Map<String, Any?> = commonEventParam

        val hasContent = npcDescription.isNotEmpty()
        /**
         * Tags are allowed only when the prologue is non-empty, has text outside parentheses, and
         * npcTone has at least one entry.
         */
        val canShowTags = hasContent
                && hasTextOutsideParentheses(npcDescription)
                && npcBean.npcTone.isNotEmpty()
        val tagsLiveData: MutableLiveData<List<NpcTagItem>> = MutableLiveData(
            npcBean.tags?.map { NpcTagItem(it) } ?: emptyList())

        /**
         * Compares the author id with the logged-in user's id; this is only used for the
         * ByRecommend case of isOwnCreated.
         */
        private val isOwnNpc = npcBean.author?.id == AccountManager.getUserInfo().userId
        /**
         * This is true for every ByOwnCreated card, and for ByRecommend cards only when the author
         * id matches the current user id.
         */
        val isOwnCreated = type == ByOwnCreated || (type == ByRecommend && isOwnNpc)

        val statusBuilder: SpannableStringBuilder = SpannableStringBuilder()

        /**
         * Matches character by character, not as a substring: a character is highlighted if its
         * uppercase form appears anywhere in sug. With sug "ab", "Bob" highlights both b's and not
         * the o. An empty sug highlights nothing.
         */
        private fun highlightMatches(content: String): SpannableStringBuilder {
            val spannableString = SpannableStringBuilder(content)
            content.forEachIndexed { index, c ->
                if (sug.uppercase(Locale.getDefault()).contains(c.uppercaseChar())) {
                    // CharacterStyle.wrap makes a new wrapper for each position, because one span
                    // object can be attached to only one range.
                    spannableString.setSpan(CharacterStyle.wrap(highlightSpan), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            return spannableString
        }

        /**
         * Runs after the properties above it and before those below, so statusText, originBadge
         * and cardViewModel are not yet set here.
         */
        init {
            // Writes into the map the caller passed in, so the caller sees these keys too.
            commonEventParam["type"] = "element_view"
            if (type == BySearch) {
                commonEventParam["query"] = sug
            }
            val statistics: NpcStatistics = npcBean.npcStaticInfo
            val linkNumber = statistics.linkedUserNum
            val topicNumber = statistics.topicNum
            val memoryNumber = statistics.memoryNum
            // For search, the line is "created by" (only when the author name is non-empty) plus
            // "ID：" and displayId, joined with "_". The ID part is always present, so reduce never
            // sees an empty list. reduce appends into the first builder, which keeps its highlight
            // spans.
            val sequence = if (type == BySearch) {
                listOfNotNull(
                    npcBean.author?.name?.takeIf { it.isNotEmpty() }?.let { highlightMatches(getString(R.string.created_by_someone, it)) },
                    highlightMatches(npcBean.displayId).insert(0, "ID："),
                ).reduce { acc, part -> acc.append("_").append(part) }
            } else {
                // Otherwise the line shows linked users, topics and memories. ByOwnCreated shows
                // exact numbers, other types use formatCount, and system NPCs show "-" for linked
                // users.
                listOf(
                    getString(
                        R.string.linked_by_user_str_1,
                        if (isSystemNpc(npcBean)) "-" else (if (type == ByOwnCreated) linkNumber.toString() else TimeFormatUtils.formatCount(linkNumber))
                    ),
                    getString(
                        R.string.topic_count_str,
                        if (type == ByOwnCreated) topicNumber.toString() else TimeFormatUtils.formatCount(topicNumber))
                    ,
                    getString(
                        R.string.memory_count_str,
                        if (type == ByOwnCreated) memoryNumber.toString() else TimeFormatUtils.formatCount(memoryNumber))
                ).joinToString("_")
            }

            statusBuilder.append(sequence)

            // Each '_' separator is drawn as a divider icon
            sequence.forEachIndexed { index, c ->
                val i = index
                if (c == '_') statusBuilder.setSpan(ResourceDrawableSpan(R.drawable.common_divider_ic), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        val isOwnCreatedFlag = type == ByOwnCreated
        /**
         * Review state 1 takes priority, so a card under review shows "reviewing" even when
         * permission is granted.
         */
        val statusText = when {
            npcBean.reviewState == 1 -> getString(R.string.reviewing)
            npcBean.isPermissionGranted() -> getString(R.string.is_public)
            else -> getString(R.string.is_private)
        }

        /**
         * Starts from the mapped tag list; the view holder updates it after the tag row has been
         * laid out.
         */
        private var _isTagsEmpty: Boolean = tagsLiveData.value!!.isEmpty()
        val isTagsEmpty: Boolean
            get() = _isTagsEmpty

        fun setTagsEmpty(isTagsEmpty: Boolean) {
            this._isTagsEmpty = isTagsEmpty
        }

        /**
         * Beta is checked before official, so an author flagged as both shows the beta badge.
         */
        val originBadge = if (npcBean.author?.isBeta == true) getString(R.string.origin_beta) else if (npcBean.author?.isOfficial == true) getString(R.string.origin_official) else null

        val showOriginBadge = !originBadge.isNullOrEmpty() && !isOwnCreatedFlag

        /**
         * The group id serves as the stable id, so each NPC group keeps one identity across
         * refreshes.
         */
        override val id: Long get() = npcGroupId

        override fun getTag(): String {
            return cardViewModel.getTag()
        }

        override fun reset() {
            cardViewModel.reset()
        }

        override fun isVisible(): Boolean {
            return cardViewModel.isVisible()
        }

        override fun isLoading(): Boolean {
            return cardViewModel.isLoading()
        }

        override fun isSelected(): Boolean {
            return cardViewModel.isSelected()
        }

        override fun setDismissible(property: Boolean) {
            cardViewModel.setDismissible(property)
        }

        override fun setVisible(property: Boolean) {
            cardViewModel.setVisible(property)
        }

        /**
         * Declared after the methods that use it, which is fine because those methods are called
         * only after construction.
         */
        private val cardViewModel = ExposureTracker("npc_card_view")
    }

    class NpcCardViewHolder(view: View, private val type: NpcListType, private val onClickChat: (NpcBean) -> Unit, private val onClickMore: (NpcBean, View) -> Unit, private val onClickPlay: (NpcItemEvent) -> Unit) : ImpressionAdapter.ImpressionViewHolder<NpcCardItem>(view) {
        /**
         * The JVM name is changed so the getter made for this lazy property does not clash with
         * getTagAdapter().
         */
        @get:JvmName("lazyTagAdapter")
        private val tagAdapter: com.drakeet.multitype.MultiTypeAdapter by lazy {
            com.drakeet.multitype.MultiTypeAdapter().apply {
                setHasStableIds(true)
                register(
                    NpcTagItem::class.java,
                    LayoutItemDelegate<NpcTagItem, NpcBigCardTagItemBinding>(
                        R.layout.npc_big_card_tag_item,
                        onCreate = {
                            it.binding = NpcBigCardTagItemBinding.bind(it.itemView)
                        },
                        onBind = { holder, tag, _ ->
                            holder.binding.root.text = tag.name
                        }
                    )
                )
            }
        }
        private val binding: NpcBigCardBinding

        init {
            binding = NpcBigCardBinding.bind(view)
            // Uses the hosting activity as lifecycle owner, so LiveData bound in the layout, such
            // as tags and playback state, updates the views.
            binding.setLifecycleOwner(view.findActivity())
            binding.setPresenter(this)
            if (type == BySearch) {
                binding.avatar.setImageSize(intDpToPx(48), intDpToPx(48))
            }
            binding.npcTags.apply {
                // No item animator, so trimming the tag list redraws at once without an animation.
                itemAnimator = null
            }
        }

        override fun onBindItem(item: NpcCardItem) {
            if (!item.isTagsEmpty) {
                // Drop the tags that don't fit completely once the row has been laid out
                binding.npcTags.doOnPreDraw {
                    val lastCompletelyVisiblePosition =
                        (binding.npcTags.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
                    val lastPosition =
                        (binding.npcTags.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    if (lastCompletelyVisiblePosition != lastPosition) {
                        if (lastCompletelyVisiblePosition < item.tagsLiveData.value!!.size - 1) {
                            val refreshedList = item.tagsLiveData.value!!.subList(0, lastCompletelyVisiblePosition + 1).toList()
                            item.tagsLiveData.value = refreshedList
                        }
                    }
                    if (item.tagsLiveData.value!!.isNotEmpty()) {
                        // Once the item is marked empty, later binds skip this measuring pass
                        // altogether.
                        item.setTagsEmpty(binding.npcTags.childCount == 0)
                    } else {
                        item.setTagsEmpty(true)
                    }
                    false
                }
            }

            binding.model = item
            // Applies the new model right away, not on the next frame, so a recycled row does not
            // briefly show the previous item.
            binding.executePendingBindings()
            binding.model?.let {
                // Grey mode applies only to recommended cards while black-and-white mode is on.
                // The first five positions (indexInAll 0–4) are greyed and the rest are explicitly
                // reset.
                if (ServiceLocator.getFirst(UserService::class.java).getHomeSetting().enableBlackWhiteMode && it.type == ByRecommend) {
                    if (it.pageParam.indexInAll in 0..4) {
                        itemView.toGreyMode(true)
                    } else {
                        itemView.toGreyMode(false)
                    }
                }
            }
        }

        /**
         * Recommended cards open chat through onChatClicked; every other type hands the NPC to the
         * adapter's onClickChat callback.
         */
        fun onCardClicked() {
            binding.model?.apply {
                if (type == ByRecommend) {
                    onChatClicked()
                } else {
                    onClickChat(npcBean)
                }
            }
        }

        fun onMoreClicked(view: View) {
            if (view.isDoubleClick()) return //防抖
            binding.model?.apply {
                onClickMore(npcBean, view)
            }
        }
        fun onChatClicked() {
            binding.model?.apply {
                // The tab is read from the shared event params and falls back to "" when it is
                // missing or not a String.
                ServiceLocator.getFirst(NpcRepository3::class.java).openNpcChat(itemView.context, npcGroupId, DetailPageEventParam("home_page", commonEventParam["tab"] as? String ?: "", "npc_card"))
            }
        }
        fun onPlayClicked() {
            binding.model?.apply {
                // Passes the item itself, as NpcItemEvent, so the callback can read its state and
                // store the fetched voice via updateSource.
                onClickPlay(this)
            }
        }

        /**
         * The first call builds the tag adapter.
         */
        fun getTagAdapter(): com.drakeet.multitype.MultiTypeAdapter {
            return tagAdapter
        }
    }
}
